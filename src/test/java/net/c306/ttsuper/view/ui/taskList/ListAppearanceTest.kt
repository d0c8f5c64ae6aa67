/*
 * Opens the list appearance sheet from MainActivity's menu over a task list backed by the LOCAL
 * provider, and checks that its controls store their settings and update the screen. The first
 * test covers the sort label, the theme gating, the task count subtitle, and the storage of
 * density, theme, floating button style and task count. The second sets premium access, picks a
 * new left swipe action in SwipeActionChooserDialogFragment, and checks that only the left
 * button's label changes. Values are read back through AppPreferences and the default
 * SharedPreferences after each idle, which lets the listeners' writes and view updates run.
 */
package net.c306.ttsuper.view.ui.taskList

import net.c306.ttsuper.view.ui.selectorDialogs.SwipeActionChooserDialogFragment
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.Switch
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.utility.AppPreferences
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.MainMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListAppearanceTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSheetStoresDensityThemeFabStyleAndTaskCount() {
        val app = TestHost.start()
        // A provider is saved before MainActivity is built, so the activity opens on the task list
        // that the sheet is shown over.
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The nav host's fragments settle before the menu is clicked.
        idle()
        MainMenu(activity).click(R.id.menu_action_list_appearance)
        val sheet = host.childFragmentManager.fragments.filterIsInstance<ListAppearanceSettingsDialog>().single()
        val view = sheet.requireView()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)

        // The current sort is named on its button; the system theme needs a subscription
        assertEquals("Default", view.findViewById<Button>(R.id.current_sort_order)!!.text.toString())
        assertFalse(view.findViewById<View>(R.id.theme_system)!!.isEnabled)

        // The list's toolbar shows the task count only while the setting is on
        val toolbar = host.childFragmentManager.fragments.filterIsInstance<TaskListFragment>().single().binding.toolbar
        // The list is empty, so the count reads 0 tasks.
        assertEquals("0 tasks", toolbar.subtitle?.toString())
        // Setting true and then false makes the last step a real change to off, whatever state the
        // switch started in, so its listener fires.
        view.findViewById<Switch>(R.id.show_task_count)!!.apply { isChecked = true; isChecked = false }
        idle()
        assertEquals(null, toolbar.subtitle)

        view.findViewById<View>(R.id.density_compact)!!.performClick()
        view.findViewById<View>(R.id.theme_dark)!!.performClick()
        // Item 1 of the spinner is stored as CORNER_ROUNDED.
        view.findViewById<Spinner>(R.id.fab_position_action)!!.setSelection(1)
        view.findViewById<Switch>(R.id.show_task_count)!!.isChecked = true
        idle()

        assertTrue(AppPreferences.isCompactList(app))
        // The theme is kept as its storedString under "app_theme" in the default preferences.
        assertEquals(AppSettingsViewModel.ThemeMode.DARK.storedString, prefs.getString("app_theme", null))
        assertEquals(AppSettingsViewModel.SheetStyle.CORNER_ROUNDED, AppPreferences.getFabAppearance(app))
        assertTrue(prefs.getBoolean("key_show_task_count_868393483", false))

        // Back to comfortable: the density is stored again
        view.findViewById<View>(R.id.density_comfortable)!!.performClick()
        idle()
        assertFalse(AppPreferences.isCompactList(app))
    }

    // A swipe action chosen for the left swipe is named on the left swipe button
    @Test
    fun aChosenSwipeActionIsNamedOnItsOwnButton() {
        val app = TestHost.start()
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Choosing swipe actions is for subscribers
        activity.drawerViewModel.mutableHasPremiumAccess.value = true
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        MainMenu(activity).click(R.id.menu_action_list_appearance)
        val view = host.childFragmentManager.fragments.filterIsInstance<ListAppearanceSettingsDialog>().single().requireView()
        val left = view.findViewById<Button>(R.id.left_swipe_action)!!
        val right = view.findViewById<Button>(R.id.right_swipe_action)!!
        // Kept to show later that choosing an action for the left swipe leaves the right label
        // alone.
        val rightBefore = right.text.toString()
        // The Java heap is collected as on a device (preference listeners are held weakly)
        System.gc()

        left.performClick()
        idle()
        val chooser = host.childFragmentManager.fragments.filterIsInstance<SwipeActionChooserDialogFragment>().single().dialog as AlertDialog
        // An action other than the one the left swipe has now
        val chosen = SwipeAction.values().first { it != AppPreferences.getLeftSwipeAction(app) && it != SwipeAction.DO_NOTHING }
        // getOrder is used as the action's row in the chooser's list, passed as both the position
        // and the id.
        val at = chosen.getOrder()
        chooser.listView.performItemClick(chooser.listView.getChildAt(at) ?: chooser.listView, at, at.toLong())
        idle()

        assertEquals(chosen, AppPreferences.getLeftSwipeAction(app))
        // The label is still updated after the gc, so the listener behind it was still held.
        assertEquals(app.getString(chosen.getDisplayStringId()), left.text.toString())
        assertEquals(rightBefore, right.text.toString())
    }
}
