/*
 * Moves a search query to the front of the stored search history: blank queries change nothing, a
 * case-insensitive match of the trimmed query is removed first, the list is cut to 50 entries and
 * the result is written back on the IO dispatcher.
 */
package app.billing.model

import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.store.AppPrefs
import app.store.SetSearchHistoryAction
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SaveSearchHistoryJob (
    private val viewModel: SearchStateViewModel,
    private val query: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null
    ) : suspend (CoroutineScope) -> Unit
{
    // Launched as a coroutine block by the task list when text filter mode ends
    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute(){
        val prefs = AppPrefs.getInstance(viewModel.context)

        if(!query.isBlank()) {
            val history = prefs.searchHistory.toMutableList()

            //Trimming the query. No duplicates are allowed (case-insensitive)
            val simplifiedQuery = query.trim().toString()
            // E.g. history ["Foo","bar"] and query " foo ": "Foo" at index 0 matches and is
            // removed, so the insert below leaves ["foo","bar"].
            val index = history.indexOfFirst { it.lowercase(Locale.ENGLISH) == simplifiedQuery.lowercase(Locale.ENGLISH) }
            if(index > -1) history.removeAt(index)

            history.add(0, simplifiedQuery)
            val newHistory = if(history.size > 50) history.take(50) else history
            withContext(Dispatchers.IO){ SetSearchHistoryAction(prefs, newHistory).run() }
        }
    }
}
