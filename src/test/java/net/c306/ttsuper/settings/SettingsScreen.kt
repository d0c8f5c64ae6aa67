package net.c306.ttsuper.settings

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.MainMenu
import net.c306.ttsuper.view.ui.taskList.TaskListScreen

/** A LOCAL user's settings screen, opened from the main menu over a list with the given lines. */
class SettingsScreen(vararg lines: String) {
    val list = TaskListScreen(*lines)
    val activity = list.activity
    val menu = MainMenu(activity)
    val fragment: SettingsFragment

    init {
        menu.click(R.id.menu_action_settings)
        val holder = current() as SettingsHolderFragment
        fragment = holder.childFragmentManager.findFragmentById(R.id.settings_container) as SettingsFragment
    }

    /** The destination on top of the main graph. */
    fun current(): Fragment? = menu.host.childFragmentManager.fragments.lastOrNull()

    fun <T : Preference> pref(key: String): T = fragment.findPreference<T>(key)!!

    fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)

    fun idle() = menu.idle()

    fun waitFor(condition: () -> Boolean) = list.waitFor(condition)
}
