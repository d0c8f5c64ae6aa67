/*
 * Holds the app's user settings in the default SharedPreferences store, with each method reading
 * or writing one key and turning the stored value into a typed setting. Every method reaches
 * storage through getPreferences(context), which hands StorageType.DEFAULT to the inherited store
 * lookup. Several choice settings may be stored either as a one-element string set or as a plain
 * string. Their readers try the set form first and fall back to the string form on
 * ClassCastException. restorePreferences writes those same keys back as sets.
 */
package net.c306.ttsuper.utility

import android.content.Context
import android.content.SharedPreferences
import logging.AppLogger
import net.c306.ttsuper.subscriptions.SubscriptionManager
import net.c306.ttsuper.view.ui.taskList.AppSettingsViewModel
import net.c306.ttsuper.view.ui.taskList.SwipeAction
import app.projects.TagList
import app.projects.fromFilteredList

object AppPreferences : PreferenceStore() {

    /**
     * Only ever stores true, so this method cannot turn the flag off. apply makes the new value
     * visible to isRemoveUnusedProjects at once and writes it to disk in the background.
     */
    fun setRemoveUnusedProjects(context: Context) {
        val sharedPref = getPreferences(context)
        with(sharedPref.edit()) {
            putBoolean("remove_unused_projects", true)
            apply()
        }
    }

    fun isArchiveOnComplete(context: Context): Boolean {
        return getPreferences(context).getBoolean("archive_on_complete", false)
    }

    fun getDefaultProjectContext(context: Context): TagList {
        // Blank entries are dropped before the TagList is built, and a missing key yields an empty
        // TagList rather than null.
        return getPreferences(context).getStringSet("default_project_context", null)
            ?.filter { it.isNotBlank() }
            ?.fromFilteredList() ?: TagList(emptyList())
    }

    fun getFabAppearance(context: Context): AppSettingsViewModel.SheetStyle {
        // -1 is the value passed on when the key has never been written; fromIndex decides which
        // style that gives.
        val pref = getPreferences(context).getInt("key_fab_appearance_ksfbw8g83q9hd30", -1)
        return AppSettingsViewModel.SheetStyle.Companion.fromIndex(pref)
    }

    fun getLeftSwipeAction(context: Context): SwipeAction {
        val sharedPreferences = getPreferences(context)
        // The value may be stored as a plain String, in which case reading it as a StringSet throws CCE
        val actionString = try {
            // Only the set's first element in iteration order is used; an empty set gives null and
            // so the default action below.
            sharedPreferences.getStringSet("left_swipe_action", null)?.firstOrNull()
        } catch (e: ClassCastException) {
            sharedPreferences.getString("left_swipe_action", null)
        }

        // A missing key or a key that fromKey does not recognise falls back to the default left
        // action.
        return SwipeAction.Companion.fromKey(actionString) ?: SwipeAction.DEFAULT_LEFT_SWIPE_ACTION
    }

    fun getPreferences(context: Context): SharedPreferences {
        return getPreferences(context, StorageType.DEFAULT)
    }

    fun isExperimentalRecurringTasks(context: Context): Boolean {
        return getPreferences(context).getBoolean("experimental_recurring_tasks", false)
    }

    fun isRememberAppliedFilter(context: Context): Boolean {
        return getPreferences(context).getBoolean("remember_applied_filter", false)
    }

    fun isRemoveUnusedProjects(context: Context): Boolean {
        return getPreferences(context).getBoolean("remove_unused_projects", false)
    }

    fun getRightSwipeAction(context: Context): SwipeAction {
        val sharedPreferences = getPreferences(context)
        // The value may be stored as a plain String, in which case reading it as a StringSet throws CCE
        val actionString = try {
            sharedPreferences.getStringSet(
                "right_swipe_action",
                null
            )?.firstOrNull()
        } catch (e: ClassCastException) {
            sharedPreferences.getString("right_swipe_action", null)
        }

        // Same fallback as the left swipe, but with the right-side default.
        return SwipeAction.Companion.fromKey(actionString)
            ?: SwipeAction.DEFAULT_RIGHT_SWIPE_ACTION
    }


    /**
     * Returns the stored number of the sync_frequency setting as a Long, with 60 used when the key
     * is missing or holds an empty set. For example, a set {"30"} gives 30 and a plain string "15"
     * gives 15. Only ClassCastException is caught, so a value that is not a number throws
     * NumberFormatException.
     */
    fun getSyncFrequency(context: Context): Long {
        val sharedPreferences = getPreferences(context)
        return try {
            // The value may be stored as a plain String, in which case reading it as a StringSet throws CCE
            var syncFrequencySet: Set<String> = sharedPreferences
                .getStringSet("sync_frequency", null).orEmpty()
            if (syncFrequencySet.isEmpty()) {
                syncFrequencySet = setOf("60")
            }
            syncFrequencySet.firstOrNull()!!.toLong()
        } catch (e: ClassCastException) {
            (sharedPreferences.getString("sync_frequency", "60") ?: "60").toLong()
        }
    }

    /**
     * Returns the stored theme with no subscription check; a missing key reads as DEFAULT_THEME.
     */
    fun getAppTheme(context: Context): AppSettingsViewModel.ThemeMode? {
        val sharedPref = getPreferences(context)
        return AppSettingsViewModel.ThemeMode.Companion.fromStoredString(
            sharedPref.getString(
                "app_theme",
                AppSettingsViewModel.DEFAULT_THEME.storedString
            )
        )
    }

    fun getAppThemeCode(context: Context): Int {
        val sharedPreferences = getPreferences(context)
        // Non-premium users may not use the SYSTEM theme; a stored "system" value gives
        // DEFAULT_THEME's code instead. A missing key here reads as LIGHT, unlike getAppTheme.
        val hasPremiumAccess = SubscriptionManager.getInstance(context).hasPremiumAccess()
        val defaultTheme = AppSettingsViewModel.ThemeMode.LIGHT.storedString
        val selectedTheme = AppSettingsViewModel.ThemeMode.Companion.fromStoredString(
            sharedPreferences.getString("app_theme", defaultTheme)
        )
        return if (!hasPremiumAccess && selectedTheme == AppSettingsViewModel.ThemeMode.SYSTEM) {
            AppSettingsViewModel.DEFAULT_THEME.code
        } else {
            selectedTheme.code
        }
    }

    fun isThresholdEnabled(context: Context): Boolean {
        return getPreferences(context).getBoolean("threshold_enabled", false)
    }

    /**
     * Writes each entry of the map into preferences and saves them all with a single commit; keys
     * absent from the map keep their current values. Strings for the choice keys listed below are
     * wrapped as one-element sets, matching the set-first reads above. Lists become string sets,
     * and any other value type, such as Long, Double or null, is logged and skipped.
     */
    fun restorePreferences(context: Context, map: Map<*, *>) {
        val multiChoicePreferences = listOf(
            "sync_frequency",
            "sync_file_sort_order",
            "left_swipe_action",
            "right_swipe_action",
            "notify_filter",
            "notify_snooze_duration",
            "pref_notification_style",
            "calendar_layout",
        )
        with(getPreferences(context).edit()) {
            map.entries.forEach { entry ->
                val key = entry.key.toString()
                when (val value = entry.value) {
                    is String -> {
                        if (key in multiChoicePreferences) {
                            putStringSet(
                                key,
                                setOf(value)
                            )
                        } else {
                            putString(key, value)
                        }
                    }
                    is Boolean -> {
                        putBoolean(key, value)
                    }
                    is List<*> -> putStringSet(key, value.toSet() as Set<String>)
                    is Int -> putInt(key, value)
                    else -> AppLogger.log("Unknown: $key = ${entry.value}")
                }
            }
            // commit writes synchronously, so the restored values are on disk before the method
            // returns.
            commit()
        }
    }

    fun isCompactList(context: Context): Boolean {
        return getPreferences(context).getBoolean("key_compact_list_868393483", false)
    }

    fun setDefaultProjectContext(context: Context, projects: List<String>) {
        val sharedPref = getPreferences(context)
        with(sharedPref.edit()) {
            // Duplicate names collapse in the set, and list order is not kept.
            putStringSet("default_project_context", projects.toSet())
            commit()
        }
    }

    fun isCalendarLayoutMonth(context: Context): Boolean {
        val sharedPref = getPreferences(context)
        return try {
            // The value may be stored as a plain String, in which case reading it as a StringSet throws CCE
            sharedPref
                .getStringSet("calendar_layout", null)
                ?.firstOrNull()
                ?.let { it == "month" } ?: true
        } catch (e: ClassCastException) {
            sharedPref.getString("calendar_layout", "month") == "month"
        }
    }

    enum class GroupingMode {
        GROUP,
        INDIVIDUAL
    }
}
