package net.c306.ttsuper.appWidget

import net.c306.ttsuper.TestHost
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.os.Looper
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import app.todo.TodoFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.database.TaskDatabase
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared by the widget tests: tasks in the DB, a widget placed on the home screen, its views. */
internal object WidgetTestSupport {
    val app get() = RuntimeEnvironment.getApplication()
    val manager: AppWidgetManager get() = AppWidgetManager.getInstance(app)

    /** Each test starts as a fresh process of the app. */
    fun reset() {
        TestHost.start()
    }

    fun insertTasks(text: String) = runBlocking(Dispatchers.IO) {
        TaskDatabase.getTaskDao(app).insertTasks(TodoFormat.parseTasks(text, false))
    }

    /**
     * The host adds the widget, its settings are stored as the configure screen stores them, and
     * the widget gets its APPWIDGET_UPDATE.
     */
    fun placeWidget(provider: Class<out AppWidgetProvider>, layout: Int, settings: List<Pair<WidgetPrefs.PrefType, Any?>>): Int {
        val id = shadowOf(manager).createWidget(provider, layout)
        // Let the first update, made before the settings exist, finish first (it replaces the
        // bare layout the host starts with).
        val bare = lastRemoteViews(id)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (lastRemoteViews(id) !== bare) break
            Thread.sleep(30)
        }
        WidgetPrefs.getInstance(app).putPrefs(id, settings)
        shadowOf(manager).getAppWidgetProviderFor(id).onUpdate(app, manager, intArrayOf(id))
        return id
    }

    fun field(o: Any, name: String): Any? {
        var c: Class<*>? = o.javaClass
        while (c != null) {
            c.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(o) }
            c = c.superclass
        }
        error("no $name in ${o.javaClass}")
    }

    /** What the app last passed to updateAppWidget for this widget (kept by Robolectric's shadow). */
    fun lastRemoteViews(id: Int): RemoteViews? =
        (field(shadowOf(manager), "widgetInfos") as Map<*, *>)[id]?.let { field(it, "lastRemoteViews") as RemoteViews? }

    fun view(id: Int): View = shadowOf(manager).getViewFor(id)

    fun text(id: Int, viewId: Int): String = view(id).findViewById<TextView>(viewId)!!.text.toString()

    /** The widget redraws in a coroutine (DB work off the main thread); wait for the text. */
    fun awaitText(id: Int, viewId: Int, expected: String) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (text(id, viewId) == expected) return
            Thread.sleep(30)
        }
        assertEquals(expected, text(id, viewId))
    }
}
