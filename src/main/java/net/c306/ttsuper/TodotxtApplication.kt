/*
 * At process start this applies the saved night mode, registers the due-task notification channel,
 * and then runs two migration chains. Each chain compares a version number stored in its own
 * SharedPreferences store against the hard-coded current version. The preferences chain converts
 * several string settings into string sets. The internals chain runs cumulative steps: it merges
 * default project and context, prunes them, schedules subscription sync, and records a first-use
 * time. Each chain then stores the current version so its steps do not rerun. defaultScope is a
 * main-thread coroutine scope built only when first read.
 */
package net.c306.ttsuper

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import logging.AppLogger
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.subscriptions.sync.SubsSyncWorker
import net.c306.ttsuper.utility.AppPreferences
import app.projects.ProjectUtils
import app.store.AppPrefs
import app.store.DateFormatSettingsHolder
import kotlinx.coroutines.MainScope
import java.util.Date

class TodotxtApplication : Application() {

    /**
     * App wide default scope, created on first use.
     */
    val defaultScope by lazy { MainScope() }

    override fun onCreate() {
        super.onCreate()

        // Application.onCreate runs before any activity, so the first screen already uses the
        // stored theme.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.getAppThemeCode(applicationContext))

        val name: CharSequence = applicationContext.getString(R.string.notify_channel_name_due_tasks)
        val description = applicationContext.getString(R.string.notify_channel_description_due_tasks)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Creating a channel with an id that is already registered does not add a second channel,
        // so this is repeated on every start.
        val channel = NotificationChannel("due_tasks_notify_channel_id", name, importance)
        channel.description = description
        channel.setShowBadge(true)

        // Register this with Notification manager
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        // initialise AppInternals
        val prefs = AppPrefs.factory.getInstance(applicationContext)
        val settingsStore = DateFormatSettingsHolder.getInstance(applicationContext)
        // A value of -1 means the key was never written.
        val internalsVersion = prefs.sharedPreferences.getInt("appInternalsUpgraded", -1);
        val prefsVersion = settingsStore.sharedPreferences.getInt("upgradedPrefsVersion", -1)

        // Each step below runs only when the stored version is lower than its threshold. For
        // example, a stored 20198 runs the 20217 and 20235 steps and skips the earlier ones.
        val currentVersion = 20527

        // Process upgrade specific to preferences provided by Android.
        if (prefsVersion < currentVersion) {
            AppLogger.info("OnUpgrade: Upgrade preferences")

            // Prepare new preferences
            val newEditor = settingsStore.sharedPreferences.edit()

            // Process StringSet migrations.
            for (key in listOf(
                "sync_frequency",
                "sync_file_sort_order",
                "left_swipe_action",
                "right_swipe_action",
                "notify_filter",
                "notify_snooze_duration",
                "pref_notification_style",
                "calendar_layout"
            )) {
                // Read old preference
                try {
                    // getString throws ClassCastException if the key already holds a string set,
                    // so converted keys keep their set. A missing value leaves the key removed
                    // with nothing put back.
                    val old = settingsStore.sharedPreferences.getString(key, null)
                    newEditor.remove(key)
                    if (old != null) {
                        // For example, the value "30" is stored as {"30"}.
                        newEditor.putStringSet(key, setOf(old))
                    }
                } catch (e: ClassCastException) {
                    continue // already upgraded / default.
                }
            }

            // Save the new prefs
            newEditor.putInt("upgradedPrefsVersion", currentVersion)
            // commit writes synchronously, so the converted values are saved before the upgrade
            // steps below read settings.
            newEditor.commit()
        }

        // Process upgrades for the app internals.
        if (internalsVersion == -1) {
            // Must be a new install.
            val editor = prefs.sharedPreferences.edit()
            // New installs are stamped as current and skip every upgrade step, including the
            // first-use timestamp.
            editor.putInt("appInternalsUpgraded", currentVersion)
            editor.apply()
        } else if (internalsVersion >= currentVersion) {
            AppLogger.info("onUpgrade: Already upgraded")
        } else {
            AppLogger.info("onUpgrade: Checking and applying any required upgrades")

            // The steps are cumulative and run in ascending order, so a very old install passes
            // through all of them.
            if (internalsVersion < 20197) {
                AppLogger.info("OnUpgrade: Combining default project and default context setting")
                val uiPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                val prevProject = uiPrefs.getString("default_project", null)
                val prevContext = uiPrefs.getString("default_context", null)

                // For example, context "@home" with project "" gives {"@home"}. The set is empty
                // if both values are null or blank.
                val projContextList = listOfNotNull(prevContext, prevProject).filterNot { it.isNullOrBlank() }
                val defaultProjectContext: Set<String> =
                    if (prevContext == null && prevProject == null) emptySet() else projContextList.toSet()

                val editor = uiPrefs.edit()
                editor.remove("default_project")
                editor.remove("default_context")
                editor.putStringSet("default_project_context", defaultProjectContext)
                editor.commit()
            }

            if (internalsVersion < 20198) {
                AppLogger.info("OnUpgrade: If default project is not in projects, set default project to ''")
                val projects = ProjectUtils.getAvailableProjects(applicationContext, false)
                val defProjCtx = AppPreferences.getDefaultProjectContext(applicationContext)
                val newDefProjCtx = ArrayList<String>()
                // Every entry of the combined set, context or project, is kept only if the project
                // list contains it.
                for (proj in defProjCtx) {
                    if (projects.contains(proj)) {
                        newDefProjCtx.add(proj)
                    }
                }

                AppPreferences.setDefaultProjectContext(applicationContext, newDefProjCtx)
            }

            if (internalsVersion < 20217) {
                AppLogger.info("OnUpgrade: Add subscriptions sync")
                // This queues one immediate sync run and one recurring schedule.
                SubsSyncWorker.enqueueOneTime()
                SubsSyncWorker.enqueuePeriodic()
            }

            // Add first use date.
            if (internalsVersion < 20235
                && prefs.sharedPreferences.getLong("key_first_use_timestamp_kfh82hqdnqidg2", -1) == -1L
            ) {
                // Only users on local storage, or with both todo and archive locations set,
                // are treated as having used the app.
                val notDropsyncUser = (prefs.providerType == StorageProvider.ProviderType.LOCAL)
                val userFillupTodoAndArchiveFileName = !(prefs.getDropboxTodoLocation().isBlank()
                        || prefs.getDropboxArchiveLocation().isBlank())

                if (userFillupTodoAndArchiveFileName || notDropsyncUser) {
                    AppLogger.info("OnUpgrade: Save install timestamp")
                    // Milliseconds since the epoch.
                    val timeStamp: Long = Date().time

                    val editor = prefs.sharedPreferences.edit();
                    editor.putLong("key_first_use_timestamp_kfh82hqdnqidg2", timeStamp);
                    editor.apply();
                }
            }

            // Store current version to values.
            val editor = prefs.sharedPreferences.edit()
            // This is written after all the steps, and apply saves it asynchronously.
            editor.putInt("appInternalsUpgraded", currentVersion)
            editor.apply()
        }
    }
}
