/*
 * Checks that a user who chose on-device storage sees the tasks already in the database as soon as
 * the main screen starts. The test resets to a fresh process through TestHost, stores the LOCAL
 * provider choice and inserts two parsed tasks before the activity is built, so its first list
 * load can read them. It then polls the view tree, draining the main looper between sleeps,
 * because the list fills asynchronously.
 */
package net.c306.ttsuper

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.store.AppPrefs
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun localUserSeesTheTasksOfTheDatabaseOnStart() {
        val app = TestHost.start()
        // Stored before the activity is built, so MainActivity starts as a local-storage user and
        // not as a fresh install.
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        runBlocking {
            // runBlocking makes the insert finish before the activity exists.
            TaskDatabase.getTaskDao(app).insertTasks(TodoFormat.parseTasks("Buy milk +home\n(A) Call the plumber @phone", false))
        }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var texts = emptyList<String>()
        // Up to 50 rounds of idle plus a 100 ms sleep, about 5 seconds, ending early once both
        // tasks show; idle runs posted main-thread work and the sleep gives background work time.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = visibleTexts(activity.window.decorView)
            // Substring matches, so a text view holding a task's words among others still counts.
            if (texts.any { "Buy milk" in it } && texts.any { "Call the plumber" in it }) break
            Thread.sleep(100)
        }
        // The message is the last collected texts, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.any { "Buy milk" in it })
        assertTrue(texts.toString(), texts.any { "Call the plumber" in it })
    }

    /**
     * Depth-first walk in which an invisible view hides its whole subtree, because visibility is
     * checked before type; unlike a blank-filtering walk, blank texts are kept.
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
