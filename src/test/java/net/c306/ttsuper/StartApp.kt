package net.c306.ttsuper

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.store.AppPrefs
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.DriveStandIn
import stubs.GoogleSignInStandIn
import stubs.GoogleTokenStandIn
import java.io.File
import kotlin.io.path.createTempDirectory

/**
 * The README's start command, not a test (surefire leaves it out of the test run): Robolectric is
 * the host. It starts the launcher activity with fresh app data and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GoogleSignInStandIn::class, GoogleTokenStandIn::class])
class StartApp {
    @Test
    fun start() {
        TestHost.start()
        // -Dstart.provider=LOCAL starts as a user who chose on-device storage at sign-in
        System.getProperty("start.provider")?.let {
            AppPrefs.factory.getInstance(RuntimeEnvironment.getApplication()).saveProviderType(StorageProvider.ProviderType.valueOf(it))
        }
        // -Dstart.provider=DRIVE: signed in with Google (GoogleSignInStandIn), the files todo.txt and
        // done.txt in the Drive stand-in's folder (-Dstart.drive.dir, else a new one)
        if (System.getProperty("start.provider") == "DRIVE") {
            val drive = DriveStandIn(System.getProperty("start.drive.dir")?.let { File(it) } ?: createTempDirectory("drive").toFile())
            System.setProperty("ttsuper.drive.url", drive.url)
            GoogleSignInStandIn.signIn()
            listOf("todo.txt", "done.txt").forEach { File(drive.root, it).createNewFile() }
            AppPrefs.factory.getInstance(RuntimeEnvironment.getApplication()).getPrefs().edit()
                .putString("key_dropbox_todo_file_location", "todo.txt").putString("key_dropbox_archive_file_location", "done.txt").commit()
            println("Drive stand-in at ${drive.url} on ${drive.root}")
        }
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The app may hand over to another of its screens (e.g. sign-in on a fresh install).
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (next != null && next.component != null) {
            println("MainActivity started ${next.component!!.className}")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<out Activity>
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        for (i in 0 until 20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        println("Screen: ${activity.javaClass.simpleName}, title: ${activity.title}")
        printTexts(activity.window.decorView, "  ")
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(indent + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
