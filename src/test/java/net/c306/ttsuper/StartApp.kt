package net.c306.ttsuper

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.store.AppPrefs
import app.store.GsonHolder
import com.dropbox.core.oauth.DbxCredential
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
import stubs.DropboxStandIn
import stubs.GoogleSignInStandIn
import stubs.GoogleTokenStandIn
import java.io.File
import java.nio.file.Files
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
        // -Dstart.provider=DROPBOX: a Dropbox user (a token and the files /todo/todo.txt, /todo/done.txt stored as
        // sign-in stores them) against stubs/DropboxStandIn on 127.0.0.1, its files in -Dstart.dropbox.dir (else a new folder)
        if (System.getProperty("start.provider") == "DROPBOX") {
            val dir = File(System.getProperty("start.dropbox.dir") ?: Files.createTempDirectory("dropbox").toString())
            System.setProperty("ttsuper.dropbox.url", DropboxStandIn(dir).start().url)
            println("Dropbox stand-in: ${System.getProperty("ttsuper.dropbox.url")}, files in $dir")
            val prefs = AppPrefs.factory.getInstance(RuntimeEnvironment.getApplication())
            prefs.saveDropboxTodoLocation("/todo/todo.txt")
            prefs.getPrefs().edit().putString("key_dropbox_archive_file_location", "/todo/done.txt").putString("s7pLb89BdfcjGW",
                GsonHolder.instance.gson.toJson(DbxCredential("start-token", System.currentTimeMillis() + 3600_000, null, null), DbxCredential::class.java)).commit()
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
