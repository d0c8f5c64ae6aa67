package net.c306.ttsuper.view.ui.info

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.MainMenu
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutAppTest {
    @Test
    fun aboutShowsTheVersionAndItsLinksAndLeavesTheMenuOnceSeen() {
        val screen = TaskListScreen("Call mum")
        val menu = MainMenu(screen.activity)
        menu.click(R.id.menu_action_about_app)
        // The screen just opened is the last of the nav host's child fragments; the cast fails if
        // navigation went anywhere else.
        val about = menu.host.childFragmentManager.fragments.last() as AboutAppFragment
        val view = about.requireView()

        assertEquals("4.23.3-hermione", view.findViewById<TextView>(R.id.about_version_string)!!.text.toString())
        assertEquals(about.getString(R.string.app_name), view.findViewById<TextView>(R.id.about_app_name)!!.text.toString())
        assertTrue(listOf(R.id.about_hero_image, R.id.about_app_icon).all { view.findViewById<ImageView>(it)!!.drawable != null })
        // Opening the screen alone sets key_about_app_viewed; that flag is what removes the menu
        // entry at the end.
        assertTrue(AppPrefs.factory.getInstance(screen.activity).getPrefs().getBoolean("key_about_app_viewed", false))

        // The todo.txt header opens its links; the homepage link goes to the browser
        val links = view.findViewById<View>(R.id.ll_about_todotxt)!!
        view.findViewById<View>(R.id.about_todotxt)!!.performClick()
        assertEquals(View.VISIBLE, links.visibility)
        view.findViewById<View>(R.id.about_todotxt_homepage)!!.performClick()
        // Robolectric records the started intent instead of opening a browser; nextStartedActivity
        // takes it off the queue.
        val opened = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://todotxt.org/", opened.dataString)

        // Seen once, it is no longer offered in the main menu
        menu.host.navController.popBackStack()
        menu.idle()
        assertFalse(R.id.menu_action_about_app in MainMenu(screen.activity).rows())
    }

    // J54: Send feedback on the About screen opens the feedback form
    @Test
    fun sendFeedbackOpensTheFeedbackForm() {
        val screen = TaskListScreen("Call mum")
        AppPrefs.factory.getInstance(screen.activity).getPrefs().edit().putString("dropbox_email", "ann+todo@example.com").commit()
        val menu = MainMenu(screen.activity)
        menu.click(R.id.menu_action_about_app)
        val about = menu.host.childFragmentManager.fragments.last() as AboutAppFragment
        about.requireView().findViewById<View>(R.id.about_feedback)!!.performClick()
        menu.idle()
        assertTrue(menu.host.childFragmentManager.fragments.last() is FeedbackFragment)
        // The account's email is filled in as written ("+" would read as a space)
        val form = (menu.host.childFragmentManager.fragments.last() as FeedbackFragment).requireView().findViewById<android.webkit.WebView>(R.id.feedback_webview)!!
        // The stored value's plus sign must appear as %2B and its at sign as %40, followed by &,
        // so the whole value reached the form as one query parameter.
        assertTrue(shadowOf(form).lastLoadedUrl, shadowOf(form).lastLoadedUrl.contains("=ann%2Btodo%40example.com&"))
    }
}
