package net.c306.ttsuper.view.ui

import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J11: a LOCAL user moves to a cloud account from the main menu. */
@RunWith(RobolectricTestRunner::class)
class SignInFromLocalTest {
    @Test
    fun signInMenuItemOpensLoginAsALocalUser() {
        val screen = TaskListScreen("Buy milk")
        val activity = screen.activity
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        MainMenu.toolbarItem(activity, R.id.menu_action_main_menu)
        lateinit var row: View
        assertTrue(screen.waitFor {
            val menu = host.childFragmentManager.fragments.filterIsInstance<OverflowMenuFragment>().firstOrNull()
            val found = menu?.view?.let { find(it, R.id.menu_action_sign_in) }
            if (found != null) row = found
            found != null
        })
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        screen.waitFor { true }

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("net.c306.ttsuper.view.ui.login.LoginActivity", started.intent.component!!.className)
        assertTrue(started.intent.getBooleanExtra("net.c306.ttsuper.intent_extra_login_from_local_user", false))
    }

    private fun find(view: View, id: Int): View? = when {
        view.tag == id -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), id) }
        else -> null
    }
}
