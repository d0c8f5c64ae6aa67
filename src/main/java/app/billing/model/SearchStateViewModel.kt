package app.billing.model

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calendar.PrefsChangeListener
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.utility.PreferenceStore
import searchhistory.SearchStateList
import app.store.AppPrefs

class SearchStateViewModel(application: Application) : AndroidViewModel(application) {

    private val historyData = MutableLiveData<SearchStateList>().apply { value = SearchStateList() }
    val history = historyData as LiveData<SearchStateList>

    @JvmField val historyChanged = MutableLiveData<Boolean>().apply { value = false }

    @JvmField val suggestionsData = MutableLiveData<List<String>?>()
    val suggestions = suggestionsData as LiveData<List<String>?>

    // Held here: SharedPreferences keeps its change listeners only weakly
    private val prefListener: PrefsChangeListener

    init {
        //Listen for changes in preferences. Needed for search history
        prefListener = PrefsChangeListener(this)
        // Suggestions start from the saved search history.
        val prefs = AppPrefs.getInstance(context)
        suggestionsData.value = prefs.searchHistory
        prefs.registerChangeListener(prefs.context, PreferenceStore.StorageType.APP_DATA, prefListener)
    }

    val context: Context
        get() = getApplication()


    /**
     * Pushes search state onto the history stack
     */
    fun pushState(searchState: SearchState){
        // The list is mutated in place and the same instance is set again so observers fire.
        // historyChanged is already true when they run.
        with(history.value?: SearchStateList()){
            add(searchState)
            historyChanged.value = true
            historyData.value = this
        }
    }

    /**
     * Clears the search history
     */
    fun clearHistory(){
        with(history.value?: SearchStateList()){
            clear()
            historyChanged.value = true
            historyData.value = this
        }
    }

    /**
     * Clears the history and adds a single searchState to it
     */
    fun replaceHistory(searchState: SearchState){
        with(history.value?: SearchStateList()){
            clear()
            add(searchState)
            historyChanged.value = true
            historyData.value = this
        }
    }

    /**
     * Shows the search state on the top of the history stack,
     * returns a default search state if there is no history (no need to check for nulls)
     */
    fun peekSate() = history.value?.lastOrNull()?: SearchState()
    fun peekState() = peekSate()

    /**
     * Pops the top of history stack and returns it as a result.
     * The only remaining item is returned without being removed.
     * Be wise and don't call it during history iteration
     */
    fun popSate(): SearchState {
        val history = history.value?: SearchStateList()
        // The bottom entry is never removed. With one item it is returned and stays; with three,
        // index 2 is removed.
        val returnVal = if(history.lastIndex > 0) history.removeAt(history.lastIndex) else history.lastOrNull()?: SearchState()
        historyChanged.value = true
        historyData.value = history
        return returnVal
    }

    /**
     * Adds new search query onto the search history stack
     */
    fun pushQuery(searchString: String){
        // The new state is a copy of the top state, changed only by the new query.
        pushState(peekSate().copy(searchString))
    }

    /**
     * Replaces search query on the top of history stack
     */
    fun replaceLastQuery(searchString: String){
        //Retrieve current state
        val newState = peekSate().copy(searchString)
        // A single entry is kept and the new state is pushed above it, so [A] becomes [A, A']
        // while [A, B] becomes [A, B']. historyChanged is not set here.
        val history = history.value?: SearchStateList()
        //Remove last item unless it's the only one
        if(history.lastIndex > 0) history.removeAt(history.lastIndex)
        //Push new state
        history.add(newState)
        historyData.value = history
    }
}
