package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import app.filter.SavedFilterRepository
import logging.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.c306.ttsuper.R
import net.c306.ttsuper.appWidget.WidgetPrefs
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.notify.NotificationIntentsService
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.sorting.SortOrder
import net.c306.ttsuper.subscriptions.SubscriptionManager
import net.c306.ttsuper.utility.AppPreferences

class NotifyTasksJob(private val service: NotificationIntentsService) {

    suspend fun run() {
        val appContext = service.applicationContext
        // Only premium users get their chosen saved filter. Everyone else always gets the plain
        // due-tasks search.
        val searchState = if (SubscriptionManager.getInstance(appContext).hasPremiumAccess()) {
            // Load the saved filter chosen for notifications
            val preferences = PreferenceManager.getDefaultSharedPreferences(appContext.applicationContext)
            // This id is used when no notify_filter preference is stored.
            var savedFilterId: String? = "filter_due_tasks_SJGKSHKQWQJ_KJHKKJW34434"
            try {
                // The preference may be stored as a string set, where the first entry is used, or
                // as a plain string. Reading a plain string this way throws ClassCastException.
                val stringSet = preferences.getStringSet("notify_filter", null)
                if (!stringSet.isNullOrEmpty()) {
                    savedFilterId = stringSet.first()
                }
            } catch (e: ClassCastException) {
                // Value is stored as a plain string instead of a string set
                savedFilterId = preferences.getString("notify_filter", "filter_due_tasks_SJGKSHKQWQJ_KJHKKJW34434")
            }
            if (savedFilterId != null) {
                var searchState = SavedFilterRepository.getInstance(
                    appContext
                ).getSavedFilters().find {
                    // Ids are compared as strings. A deleted or unknown filter falls back to the
                    // due search.
                    it.id?.toString() == savedFilterId
                }
                searchState ?: SearchState(SearchState.SpinnerState.DUE)
            } else {
                SearchState(SearchState.SpinnerState.DUE)
            }
        } else {
            SearchState(SearchState.SpinnerState.DUE)
        }
        // This is an equals comparison. Only a state equal to a fresh DUE state gets due-first
        // ordering, and saved filters get the default order.
        val sortOrder = when(searchState) {
            SearchState(SearchState.SpinnerState.DUE) -> {
                SortOrder.DUE_FIRST_SORT_ORDER.toStoredString()
            }

            else -> {
                SortOrder.DEFAULT_SORT_ORDER.toStoredString()
            }
        }
        // Only the query uses the sort order. The notification jobs below still get the original
        // searchState.
        val dueSearchState = searchState.copy(sortOrder = sortOrder)

        // Query local database on background thread
        val tasks = withContext(Dispatchers.IO) {
            val taskDao = TaskDatabase.getTaskDao(appContext)
            WidgetPrefs.queryTasks(taskDao, dueSearchState, AppPreferences.isThresholdEnabled(appContext))
                .toList()
        }

        // No channel is created and no notification is posted when nothing matches.
        if (tasks.isEmpty()) {
            AppLogger.info("No due tasks")
            return
        }

        val channelId = "due_tasks_notify_channel_id"
        val channelName = appContext.getString(R.string.notify_channel_name_due_tasks)
        val channelDescription = appContext.getString(R.string.notify_channel_description_due_tasks)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(channelId, channelName, importance).apply {
            description = channelDescription
            setShowBadge(true)
        }
        val notificationManager =
            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        val builder = NotificationManagerCompat.from(appContext)
        val stylePreferences = PreferenceManager.getDefaultSharedPreferences(appContext.applicationContext)
        // Same string-set-or-string storage as notify_filter. A missing value, or anything other
        // than "individual", gives grouped notifications.
        val notificationStyle = try {
            val stringSet = stylePreferences.getStringSet("pref_notification_style", null)
            if (stringSet.isNullOrEmpty()) null else stringSet.first()
        } catch (e: ClassCastException) {
            stylePreferences.getString("pref_notification_style", null)
        }
        when (notificationStyle) {
            "individual" -> {
                withContext(Dispatchers.Default) {
                    TaskNotificationsContinuation(
                        tasks,
                        service,
                        searchState,
                        builder
                    ).invoke()
                }
            }

            else -> {
                withContext(Dispatchers.Default) {
                    GroupNotificationJob(
                        tasks,
                        service,
                        searchState,
                        builder
                    ).showGroupNotificationForTasks()
                }
            }
        }
    }
}
