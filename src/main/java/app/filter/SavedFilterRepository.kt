/*
 * Stores saved filters and the last search state in the app's default shared preferences, through
 * one instance per process built from the application context. Saved filters live as a set of JSON
 * strings under one key. Every read decodes them and sorts them by sortOrder, and each filter
 * write rewrites the whole set, with sortOrder carrying the list order that the unordered set
 * loses.
 */
package app.filter

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.random.Random
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.utility.PreferenceStore

class SavedFilterRepository private constructor(context: Context) : PreferenceStore() {
    /**
     * Opened on first use, so constructing the repository does not touch preferences.
     */
    private val preferences: Lazy<SharedPreferences> = lazy {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun getPreferences(): SharedPreferences {
        return preferences.value
    }

    fun getSavedFilters(): List<SearchState> {
        return getPreferences()
                .getStringSet("key_saved_filters", emptySet())
                ?.map { SearchState.fromJson(it) }
                ?.sortedBy { it.sortOrder }
                ?: emptyList()
    }

    fun addFilter(searchState: SearchState): List<SearchState> {
        val sharedPreferences = getPreferences()
        val currentSavedFilters = sharedPreferences
                .getStringSet("key_saved_filters", emptySet())
                ?.map { SearchState.fromJson(it) }
                ?.sortedBy { it.sortOrder }
                ?.toMutableList()
                ?: mutableListOf()

        // A new filter goes last: with three saved filters it gets sortOrder 3.
        val indexToAdd = currentSavedFilters.size
        // An id supplied by the caller is kept; otherwise a random unused one is drawn.
        val idToUseOnAdd = if (searchState.id != null) {
            searchState.id
        } else {
            nextAvailableId(currentSavedFilters)
        }

        currentSavedFilters.add(searchState.copy(sortOrder = indexToAdd, id = idToUseOnAdd))
        // Two filters whose JSON is identical collapse into one entry here.
        val savedFilters = currentSavedFilters.map { it.toJson() }.toSet()

        sharedPreferences.edit {
            putStringSet("key_saved_filters", savedFilters)
        }

        return currentSavedFilters
    }

    fun deleteFilter(searchState: SearchState): List<SearchState> {
        val sharedPreferences = getPreferences()
        val existingFiltersList = sharedPreferences
                .getStringSet("key_saved_filters", emptySet())
                ?.map { SearchState.fromJson(it) }
                ?.sortedBy { it.sortOrder }
                ?.toMutableList()
                ?: mutableListOf()
        // A result of -1 leaves storage untouched and returns the list as read.
        val indexToRemove = indexOfFilter(searchState, existingFiltersList)

        if (indexToRemove == -1)
            return existingFiltersList

        existingFiltersList.removeAt(indexToRemove)

        val existingFiltersListSize = existingFiltersList.size
        // Only the filters after the removed one shift; removing index 1 of four renumbers the
        // former indexes 2 and 3 to 1 and 2.
        for (index in indexToRemove until existingFiltersListSize) {
            val filterState = existingFiltersList[index]
            existingFiltersList[index] = filterState.copy(sortOrder = index)
        }

        val savedFilters = existingFiltersList.map { it.toJson() }.toSet()

        sharedPreferences.edit {
            putStringSet("key_saved_filters", savedFilters)
        }

        return existingFiltersList
    }

    fun saveSearchState(searchState: SearchState) {
        val sharedPreferences = getPreferences()

        sharedPreferences.edit {
            // The last search state sits under its own key, apart from the saved filter set, and
            // each save overwrites it.
            putString("m51p0KWtIGoMXNNNCdiwIbMMbmx", searchState.toJson())
        }
    }

    // The search state saved last, or null before any was saved
    fun getSearchState(): SearchState? =
        getPreferences().getString("m51p0KWtIGoMXNNNCdiwIbMMbmx", null)?.let { SearchState.fromJson(it) }

    /**
     * Searches the stored filters by id without sorting; returns null when none matches or nothing
     * is stored.
     */
    fun getFilterById(id: Int): SearchState? {
        return getPreferences()
                .getStringSet("key_saved_filters", emptySet())
                ?.map { SearchState.fromJson(it) }
                ?.toList()
                ?.firstOrNull { it.id == id }
    }

    fun saveFilters(searchStates: List<SearchState>) {
        val sharedPreferences: SharedPreferences = getPreferences()
        // The given list order becomes sortOrder, so this is how a reordering is saved.
        val savedFilters = searchStates
                .mapIndexed { index, searchState -> searchState.copy(sortOrder = index).toJson() }
                .toSet()

        sharedPreferences.edit {
            putStringSet("key_saved_filters", savedFilters)
        }
    }

    // Matches by id, or by name when the given filter has no id
    fun indexOfFilter(searchState: SearchState, list: List<SearchState>): Int {
        val modifiedFilterState = searchState
        val isNewFilter = searchState.id == null
        for ((index, existingFilterState) in list.withIndex()) {
            if ((!isNewFilter && existingFilterState.id == modifiedFilterState.id) || (isNewFilter && existingFilterState.name == modifiedFilterState.name)) return index
        }
        return -1
    }

    // Picks a random id, retrying up to 10 times while it is already in use
    fun nextAvailableId(list: List<SearchState>? = null, counter: Int = 0): Int {
        val randomId = Random.nextInt()
        var isIdUsed = false
        list?.forEach {
            if (it.id == randomId) {
                isIdUsed = true
            }
        }
        // After 10 retries the last draw is returned as is; Random.nextInt() may give any Int,
        // negatives included.
        return if (isIdUsed && counter < 10) nextAvailableId(list, counter + 1) else randomId
    }

    companion object {
        @Volatile
        private var INSTANCE: SavedFilterRepository? = null

        /**
         * Double-checked locking: the volatile field is read without a lock, and only the first
         * caller inside the lock creates the instance.
         */
        fun getInstance(context: Context) =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: SavedFilterRepository(
                    context.applicationContext
                ).also { INSTANCE = it }
            }
    }
}
