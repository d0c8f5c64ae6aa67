/*
 * Keeps per-widget settings in one private SharedPreferences file, keying each value as the
 * PrefType name followed by the widget id (TITLE for id 7 is stored under "TITLE7"). One
 * process-wide instance, holding the application context, reads those keys back into a
 * SearchState, either from a saved filter's JSON or from older individual keys that it migrates as
 * it goes, and writes them with a put call chosen per PrefType. Companion helpers turn a
 * SearchState into a raw SQL query run through TaskDao, build a display title, and broadcast
 * ACTION_APPWIDGET_UPDATE so placed widgets redraw.
 */
package net.c306.ttsuper.appWidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.sqlite.db.SimpleSQLiteQuery
import app.task.dao.TaskDao
import app.filter.SavedFilterRepository
import app.projects.TagList
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.search.SearchState.PriorityMatchType
import net.c306.ttsuper.sorting.SortOrder
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.utility.PreferenceStore
import net.c306.ttsuper.utility.Utils
import java.util.Locale

class WidgetPrefs private constructor(val context: Context) : PreferenceStore() {

    companion object {
        /**
         * Volatile so an instance written inside the lock is visible to threads taking the
         * unlocked fast path in getInstance.
         */
        @Volatile
        private var instance: WidgetPrefs? = null

        /**
         * Double-checked locking: the first read skips the lock once set, and the second check
         * inside the lock keeps two racing callers from each building an instance. Storing
         * applicationContext means no Activity is held for the life of the process.
         */
        fun getInstance(context: Context): WidgetPrefs {
            return instance ?: synchronized(this) {
                instance
                    ?: WidgetPrefs(
                        context.applicationContext
                    ).also { instance = it }
            }
        }

        fun queryTasks(
            dao: TaskDao,
            filterState: SearchState,
            includeDueTasks: Boolean
        ): List<TodoTask> {
            // A null, empty or whitespace sort string selects the default: completed ascending,
            // then completion date newest first, then priority, due date and created date
            // ascending. Each "X IS NULL" term puts rows lacking that value after rows that have
            // it, since false orders before true.
            val sorting = if (filterState.sortOrderString.isNullOrBlank()) {
                """
            ORDER BY
            completed ASC,
            completed_date IS NULL, date(completed_date) desc,
            priority IS NULL, priority ASC,
            due_date IS NULL, date(due_date) ASC,
            created_date IS NULL, created_date ASC
        """
            } else {
                SortOrder.parse(filterState.sortOrderString).toSortingString()
            }

            // The threshold is adjusted for includeDueTasks before the filter becomes the list
            // query, and the ORDER BY text is appended to it directly.
            val query =
                filterState.updateThreshold(includeDueTasks).toListQuery() + sorting

            return dao.queryTasks(
                SimpleSQLiteQuery(
                    query,
                )
            )
        }

        /**
         * Example: PENDING, priority "B", LESSOR, blank customText and title "Tasks" give "Pending
         * (<B) Tasks".
         */
        fun buildTitle(
            title: String,
            taskState: Utils.TaskStatusFilter,
            customText: String,
            priority: String,
            priorityMatchType: PriorityMatchType
        ): String {
            val statusText = when (taskState) {
                Utils.TaskStatusFilter.PENDING -> "Pending "
                Utils.TaskStatusFilter.COMPLETE -> "Completed "
                Utils.TaskStatusFilter.DUE -> "Due "
                else -> ""
            }

            // A blank priority drops the priority segment whatever the match type.
            val priorityText = if (priority.isNotBlank()) {
                when (priorityMatchType) {
                     PriorityMatchType.EXACT -> "($priority) "
                     PriorityMatchType.LESSOR -> "(<$priority) "
                     PriorityMatchType.GREATOR -> "(>$priority) "
                }
            } else ""

            // Non-blank custom text replaces the title; the status and priority prefixes are kept
            // either way.
            return "$statusText$priorityText${customText.ifBlank { title }}"
        }

        @JvmField val DEFAULT_ICON_STYLE = IconStyle.LIGHT.name
        /**
         * Default for the IS_PENDING key: the stored Int of TaskStatusFilter.ALL.
         */
        val DEFAULT_TASK_STATE = Utils.TaskStatusFilter.ALL.value
        private val DEFAULT_PRIORITY_MATCH = PriorityMatchType.EXACT.name

        /**
         * Broadcasts ACTION_APPWIDGET_UPDATE to TaskListWidget carrying all of its current ids, so
         * onUpdate redraws every placed list widget at once.
         */
        fun sendUpdateBroadcast(widgetPrefs: WidgetPrefs, updatePickerWidget: Boolean, widgetId: Int) {
            val appWidgetManager = AppWidgetManager.getInstance(widgetPrefs.context)
            val widgetIds = appWidgetManager
                .getAppWidgetIds(
                    ComponentName(
                        widgetPrefs.context,
                        TaskListWidget::class.java
                    )
                )
            val updateIntent = Intent(
                widgetPrefs.context,
                TaskListWidget::class.java
            )
            updateIntent.action =
                AppWidgetManager.ACTION_APPWIDGET_UPDATE
            updateIntent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds
            )
            widgetPrefs.context.sendBroadcast(updateIntent)
        }
    }

    /**
     * Kept from shrinking because names of these entries are stored as preference values.
     */
    @Keep
    enum class IconStyle {
        LIGHT,
        DARK,
        LIGHT_WITH_LABEL,
        DARK_WITH_LABEL,
        SYSTEM,
        SYSTEM_WITH_LABEL
    }

    /**
     * Each name is the key prefix, so changing an entry's name would leave values already saved
     * under it unreachable.
     */
    @Keep
    enum class PrefType {
        IS_PENDING,
        DUE_ONLY,
        TITLE,
        PROJECT,
        PROJECTS,
        PRIORITY,
        PRIORITY_MATCH_TYPE,
        ICON_STYLE,
        THEME,
        SAVED_FILTER_JSON,
        SORT_ORDER_STRING,
        SHOW_TASK_COUNT,
        USE_COMPACT_LAYOUT
    }

    /**
     * The file is opened on first access, not when the instance is built.
     */
    val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(context.getString(R.string.widget_prefs_file), Context.MODE_PRIVATE)
    }

    /**
     * Removes all keys for the id in a single edit; apply writes to disk in the background.
     */
    fun clearPrefs(widgetId: Int) {
        with(prefs.edit()) {
            PrefType.values().forEach {
                remove(it.name + widgetId)
            }
            apply()
        }
    }

    fun getInt2(widgetId: Int, prefType: PrefType, defaultValue: Int = 0): Int {
        return prefs.getInt(prefType.name + widgetId, defaultValue)
    }

    /**
     * The elvis only turns a null result into an empty string, not into defaultValue.
     */
    fun getString2(widgetId: Int, prefType: PrefType, defaultValue: String = ""): String {
        return prefs.getString(prefType.name + widgetId, defaultValue) ?: ""
    }

    /**
     * Reads with a null default so an absent key can be told apart; defaultValue, an empty TagList
     * unless given, comes back when the key is absent or parsing yields null.
     */
    fun getProjects(widgetId: Int, prefType: PrefType, defaultValue: TagList? = TagList(listOf())): TagList? {
            return prefs.getString(prefType.name + widgetId, null)?.let {
                TagList.fromString(
                    it
                )
            } ?: defaultValue
    }

    fun getBoolean2(widgetId: Int, prefType: PrefType, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(prefType.name + widgetId, defaultValue)
    }

    /**
     * A saved filter's JSON wins when present; otherwise the state is rebuilt from the individual
     * status, priority, project and due keys.
     */
    fun getSearchState(appWidgetId: Int): SearchState {
        val savedFilterJson = getString2(appWidgetId, PrefType.SAVED_FILTER_JSON, "")

        return if (savedFilterJson.isNotBlank()) {
            val fromJson = SearchState.fromJson(savedFilterJson)
            val savedFilterRepository = SavedFilterRepository.getInstance(
                context
            )
            // Look up by id first, then fall back to the saved filter with the same name
            val foundFilter: SearchState? =
                fromJson.id?.let { savedFilterRepository.getFilterById(it) } ?:
                fromJson.name.let { filterName ->
                    savedFilterRepository.getPreferences()
                        .getStringSet("key_saved_filters", emptySet())
                        ?.map { SearchState.fromJson(it) }
                        ?.toSet()
                        ?.firstOrNull { it.name == filterName }
                }
            // With no match by id or by name, the copy stored with the widget is used as is.
            foundFilter ?: fromJson
        } else {
            // Individual keys: status defaults to ALL when none is stored.
            val state = getInt2(appWidgetId, PrefType.IS_PENDING,
                WidgetPrefs.Companion.DEFAULT_TASK_STATE
            )
            val priority = getString2(appWidgetId, PrefType.PRIORITY)
            // valueOf throws IllegalArgumentException if the stored text is not an entry name;
            // with no key it defaults to EXACT.
            val priorityMatchType = PriorityMatchType.valueOf(
                getString2(
                    appWidgetId,
                    PrefType.PRIORITY_MATCH_TYPE, WidgetPrefs.Companion.DEFAULT_PRIORITY_MATCH
                )
            )

            val project = getString2(appWidgetId, PrefType.PROJECT)
            val projects = getProjects(appWidgetId, PrefType.PROJECTS)

            // An absent PROJECTS key reads as an empty TagList, so a lone PROJECT value counts
            // here and is moved under PROJECTS, after which later reads skip this branch.
            val projectInsteadOfProjects = project.isNotBlank() && projects.isNullOrEmpty()
            val projects1 = if (projectInsteadOfProjects) {
                TagList(project).also {
                    // Clear old and set new values
                    removePref(appWidgetId, PrefType.PROJECT)
                    // This write and the removal above are applied as two separate edits.
                    putPrefs(appWidgetId, listOf(
                        PrefType.PROJECTS to it
                    ))
                }
            } else {
                projects
            }

            // PENDING and DUE map to incomplete, COMPLETE to complete, and any other status to
            // null; dueOnly falls back to true only when the status is DUE.
            SearchState(
                isComplete =
                when (Utils.TaskStatusFilter.fromValue(state)) {
                    Utils.TaskStatusFilter.PENDING,
                    Utils.TaskStatusFilter.DUE -> false
                    Utils.TaskStatusFilter.COMPLETE -> true
                    else -> null
                },
                priority = if (priority.isBlank()) null else priority[0], // take first char of string
                projects = projects1,
                priorityMatchType = priorityMatchType,
                dueOnly = getBoolean2(appWidgetId, PrefType.DUE_ONLY,
                    Utils.TaskStatusFilter.fromValue(state) == Utils.TaskStatusFilter.DUE),
            )
        }
    }

    fun removePref(appWidgetId: Int, prefType: PrefType) {
        with(prefs.edit()) {
            remove(prefType.name + appWidgetId)
            apply()
        }
    }

    /**
     * A null value removes the key instead of storing it; every other value is written with the
     * put call its PrefType expects, and all changes go out in one apply.
     */
    fun putPrefs(appWidgetId: Int, prefs: List<Pair<PrefType, Any?>>) {
        with(this.prefs.edit()) {
            prefs.forEach { pref ->
                val prefType = pref.first
                val value = pref.second
                if (value == null) {
                    remove(prefType.name + appWidgetId)
                } else {
                    when (prefType) {
                        PrefType.IS_PENDING -> {
                            // Each cast throws ClassCastException if the value's type does not
                            // match its PrefType.
                            putInt(prefType.name + appWidgetId, value as Int)
                        }
                        PrefType.DUE_ONLY,
                        PrefType.USE_COMPACT_LAYOUT,
                        PrefType.SHOW_TASK_COUNT -> {
                            putBoolean(prefType.name + appWidgetId, value as Boolean)
                        }
                        PrefType.PRIORITY -> {
                            // Stored upper-cased with a fixed locale, so "b" is saved as "B" on
                            // any device, whatever its language.
                            putString(prefType.name + appWidgetId, (value as String).uppercase(Locale.US))
                        }
                        PrefType.PROJECTS ->
                            putString(prefType.name + appWidgetId, (value as TagList).toCommaSeparatedString())
                        else -> {
                            // All remaining types, such as TITLE, THEME and SAVED_FILTER_JSON,
                            // must be passed as String.
                            putString(prefType.name + appWidgetId, value as String)
                        }
                    }
                }
            }
            apply()
        }
    }

    /**
     * Sends two update broadcasts, first to TaskCountWidget and then to TaskListWidget, each
     * carrying that provider's own placed ids; an empty id array is sent when none are placed.
     */
    fun notifyAllWidgets() {
        val appWidgetIdCounts = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(
                ComponentName(
                    context,
                    TaskCountWidget::class.java
                )
            )
        val updateIntent = Intent(context, TaskCountWidget::class.java)
        updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        updateIntent.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIdCounts
        )
        context.sendBroadcast(updateIntent)

        val appWidgetIds = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(
                ComponentName(
                    context,
                    TaskListWidget::class.java
                )
            )
        val updateIntent2 = Intent(context, TaskListWidget::class.java).also {
            it.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            it.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds
            )
        }
        context.sendBroadcast(updateIntent2)
    }
}
