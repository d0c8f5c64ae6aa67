/*
 * Opens the update notes preference from a settings screen and waits for the notes fragment. It
 * checks the toolbar title and that the WebView was given HTML containing the version heading,
 * then taps the back arrow and waits for the settings to return.
 */
package net.c306.customcomponents.updatenotes

import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import net.c306.ttsuper.R
import net.c306.ttsuper.settings.SettingsHolderFragment
import net.c306.ttsuper.settings.SettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateNotesTest {
    @Test
    fun theUpdateNotesFromSettingsShowTheReleaseNotesAndGoBack() {
        val screen = SettingsScreen("Call mum")
        screen.pref<Preference>("pref_update_notes").performClick()
        // waitFor returns whether the condition became true, so a timeout fails here.
        assertTrue(screen.waitFor { screen.current() is UpdateNotesFragment })
        screen.idle()
        val notes = screen.current() as UpdateNotesFragment
        val view = notes.requireView()

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals("Update notes", toolbar.title.toString())
        // The WebView shadow records the last loadDataWithBaseURL call, so the page content can be
        // checked without rendering.
        val page = shadowOf(view.findViewById<WebView>(R.id.update_notes_web_view)!!).lastLoadDataWithBaseURL
        // The page data is the failure message, so a mismatch shows what was loaded.
        assertTrue(page.data, page.data.contains("Version 4.23.3"))

        // The toolbar's back arrow returns to the settings
        val back = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it is android.widget.ImageButton }
        // The toolbar's ImageButton child is its navigation icon, the back arrow.
        back.performClick()
        screen.idle()
        assertTrue(screen.waitFor { screen.current() is SettingsHolderFragment })
    }
}
