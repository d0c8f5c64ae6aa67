/*
 * Drives the two export choices on the settings screen: tasks saved to a document the user picks,
 * and settings shared as a JSON file. Both open the same export_file_options sheet, found by
 * exportSheet, and differ in the sheet item tapped and in how the result leaves the app.
 */
package net.c306.ttsuper.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.preference.Preference
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.ExportFileDialogFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExportTest {
    @Test
    fun exportedTasksAreSavedToTheChosenDocument() {
        val screen = SettingsScreen("(A) Call mum +family", "x 2026-01-02 Pay rent")
        screen.pref<Preference>("export_tasks").performClick()
        exportSheet(screen).requireView().findViewById<View>(R.id.item_export_to_storage)!!.performClick()
        screen.idle()

        // The create-document request is taken from Robolectric's record of started activities and
        // answered as if the user had picked a file in the cache directory.
        val request = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        assertEquals("todo.txt", request.intent.getStringExtra(Intent.EXTRA_TITLE))
        val document = File(screen.activity.cacheDir, "chosen.txt")
        // The document does not exist yet; the app creates it by writing to the returned URI.
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(document)))
        screen.idle()

        // Compared as a set of non-blank lines: both tasks are written as their full lines,
        // including priority, project and completion date, in any order.
        assertEquals(setOf("(A) Call mum +family", "x 2026-01-02 Pay rent"), document.readText().lines().filter { it.isNotBlank() }.toSet())
    }

    @Test
    fun exportedSettingsAreSharedAsAJsonFile() {
        val screen = SettingsScreen("Call mum")
        // This value is set before the export so the JSON can be checked for a known value.
        screen.prefs().edit().putBoolean("archive_on_complete", true).commit()
        screen.pref<Preference>("export_settings").performClick()
        exportSheet(screen).requireView().findViewById<View>(R.id.item_share_with_app)!!.performClick()
        screen.idle()

        // Written under files/backup and offered to other apps through the file provider
        val file = File(screen.activity.filesDir, "backup/settings.json")
        assertEquals(true, JSONObject(file.readText()).getBoolean("archive_on_complete"))
        val chooser = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream is a content URI from the app's file provider rather than the raw file path.
        assertEquals("net.c306.ttsuper.fileprovider", uri.authority)
        assertTrue(uri.toString(), uri.path!!.endsWith("settings.json"))
    }

    private fun exportSheet(screen: SettingsScreen): ExportFileDialogFragment {
        // waitFor's result is ignored; if the sheet never appears, the cast below fails the test
        // with an exception.
        screen.waitFor { screen.fragment.childFragmentManager.findFragmentByTag("export_file_options") != null }
        screen.idle()
        return screen.fragment.childFragmentManager.findFragmentByTag("export_file_options") as ExportFileDialogFragment
    }
}
