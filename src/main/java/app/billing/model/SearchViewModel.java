/*
 * Holds the search screen's state: the query text, whether it is non-blank, selected flags and the
 * results list. setSearchQuery keeps the query and the flag in step.
 */
package app.billing.model;

import kotlin.text.StringsKt;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import net.c306.ttsuper.task.TodoTask;

public final class SearchViewModel extends ViewModel {
    public final MutableLiveData<Boolean> hasSearchQuery;
    public final MutableLiveData<String> searchQuery;
    public final MutableLiveData<List<Boolean>> selectedFlags;
    public final MutableLiveData<List<TodoTask>> mutableSearchResults;
    public final LiveData<List<TodoTask>> searchResults;

    public SearchViewModel() {
        MutableLiveData<Boolean> hasSearchQueryData = new MutableLiveData<>();
        hasSearchQueryData.setValue(Boolean.FALSE);
        this.hasSearchQuery = hasSearchQueryData;
        MutableLiveData<String> searchQueryData = new MutableLiveData<>();
        // Starts with an empty query and the flag false, the same pair setSearchQuery("") would
        // produce.
        searchQueryData.setValue("");
        this.searchQuery = searchQueryData;
        this.selectedFlags = new MutableLiveData<>();
        this.mutableSearchResults = new MutableLiveData<>();
        this.searchResults = this.mutableSearchResults;
    }

    public final void setSearchQuery(String str) {
        this.searchQuery.setValue(str);
        // null, "" and whitespace such as "  " all count as no query, while "a b" counts as one.
        // Writing searchQuery directly would leave this flag stale.
        this.hasSearchQuery.setValue(!(str == null || StringsKt.isBlank(str)));
    }
}
