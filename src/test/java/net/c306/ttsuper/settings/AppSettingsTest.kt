package net.c306.ttsuper.settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.SwitchPreferenceCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    @Test
    fun aSwitchOnTheSettingsScreenIsStoredAndTakenUpByTheApp() {
        val screen = SettingsScreen("Call mum")
        val texts = visibleTexts(screen.fragment.requireView())
        assertEquals("Settings", screen.activity.supportActionBar!!.title.toString())
        assertFalse(screen.activity.drawerViewModel.isAutoArchive())

        val archiveOnComplete = screen.pref<SwitchPreferenceCompat>("archive_on_complete")
        assertTrue(texts.toString(), archiveOnComplete.title.toString() in texts)
        archiveOnComplete.performClick()
        screen.idle()

        assertTrue(screen.prefs().getBoolean("archive_on_complete", false))
        // The change listener passes it on: completed tasks are archived from now on
        assertTrue(screen.waitFor { screen.activity.drawerViewModel.isAutoArchive() })
    }

    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
