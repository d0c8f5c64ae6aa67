/*
 * Saves a project rename through the projects view model, then keeps a pinned launcher shortcut
 * for the project in step with it. Which shortcut call runs depends on filtered and on whether a
 * shortcut for the old name is active: pin a new one, update the old one, disable it, or do
 * nothing. Each built shortcut carries an intent that reopens MainActivity filtered to newName.
 */
package net.c306.ttsuper.view.ui

import android.content.Intent
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState
import app.projects.TagList
import app.store.PinnedShortcutsKt as PinnedShortcuts

suspend fun saveProject(originalName: String, newName: String, activity: MainActivity, filtered: Boolean) {
    // Equal names skip the save entirely; onProjectDeleted runs only when the view model reports
    // that the save succeeded.
    if (originalName != newName) {
        val projectListViewModel = MainActivity.projectsViewModelOf(activity)
        val saved = projectListViewModel.saveProject(originalName, newName)
        if (saved) {
            MainActivity.onProjectDeleted(activity, null)
        }
    }

    // A blank originalName, such as "" or "  ", makes oldName equal newName, so the active check
    // looks up newName's shortcut.
    val oldName = if (!originalName.isBlank()) originalName else newName
    val applicationContext = activity.applicationContext
    val active = PinnedShortcuts.isPinnedShortcutActive(applicationContext, oldName)

    // Filtered with no active shortcut: build one for newName and ask for it to be pinned.
    if (filtered && !active) {
        val shortcutId = PinnedShortcuts.shortcutIdFor(newName)
        val iconResId = R.drawable.ic_app_icon_light
        val appIcon = PinnedShortcuts.ShortcutDetails(

            shortcutId,
            newName,
            newName,
            iconResId,
            Intent(
                activity.applicationContext,
                MainActivity::class.java
            ).apply {

                val prj = newName

                // Tapping the shortcut sends this action to this package, with a SearchState JSON
                // whose projects list holds only newName.
                action = "net.c306.ttsuper.intent_action_show_filtered"
                setPackage("net.c306.ttsuper")
                putExtra("net.c306.ttsuper.intent_extra_search_state_as_json", SearchState(
                    projects = TagList(prj)
                ).toJson())
            }
        )

        val applicationContext1 = activity.applicationContext
        PinnedShortcuts.pinShortcut(applicationContext1, appIcon)
    } else {
        // Here (filtered, active) is never (true, false): (true, true) with a changed name
        // updates, (false, true) disables, and (false, false) does nothing.
        if (filtered || !active) {
            if (filtered) {
                if (active) {
                    if (originalName != newName) {
                        val oldId = PinnedShortcuts.shortcutIdFor(oldName)
                        val newId = PinnedShortcuts.shortcutIdFor(newName)

                        val title = newName
                        val apply = PinnedShortcuts.ShortcutDetails(
                            newId,
                            title,
                            newName,
                            R.drawable.ic_app_icon_light,
                            Intent(
                                activity.applicationContext,
                                MainActivity::class.java
                            ).apply {

                                val prj = newName

                                action =
                                    "net.c306.ttsuper.intent_action_show_filtered"

                                setPackage("net.c306.ttsuper")
                                putExtra(
                                    "net.c306.ttsuper.intent_extra_search_state_as_json",
                                    SearchState(
                                        projects = TagList(prj)
                                    ).toJson()
                                )
                            }
                        )
                        val applicationContext1 = activity.applicationContext
                        // The old id finds the existing shortcut and the details carry newName's
                        // id and title, e.g. Work renamed to Office gets Office's id and title.
                        PinnedShortcuts.updateShortcut(applicationContext1, oldId, apply)
                    }
                }
            }
        } else {
            val shortcutId = PinnedShortcuts.shortcutIdFor(oldName)
            val applicationContext1 = activity.applicationContext
            PinnedShortcuts.disablePinnedShortcut(applicationContext1, shortcutId)
        }
    }
}
