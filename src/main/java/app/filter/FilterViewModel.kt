package app.filter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.c306.ttsuper.search.SearchState

/**
 * Activity-scoped list of the saved filters, read from [SavedFilterRepository] when the view model
 * is created. filters is a read-only view of savedFilters.
 */
class FilterViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = SavedFilterRepository.getInstance(application)

    @JvmField
    val savedFilters = MutableLiveData<List<SearchState>>(repository.getSavedFilters())

    @JvmField
    val filters: LiveData<List<SearchState>> = savedFilters

    /**
     * Removes the filter from storage and publishes the list that remains.
     */
    fun delete(searchState: SearchState) {
        savedFilters.value = repository.deleteFilter(searchState)
    }
}
