/*
 * Checks that one data change in the app redraws both widget kinds. Both widgets are placed with
 * the same pending filter over two local tasks, then the providers' receivers are unregistered so
 * that no broadcast reaches them on its own. A reload drops the local tasks, the loop collects the
 * recorded APPWIDGET_UPDATE broadcasts, and each is handed to a new instance of the provider class
 * it names, after which both widgets must show zero tasks.
 */
package net.c306.ttsuper.appWidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.os.Looper
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.appWidget.WidgetPrefs.PrefType
import net.c306.ttsuper.appWidget.WidgetTestSupport.app
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.utility.Utils
import net.c306.ttsuper.view.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J45: when the app changes the tasks, both kinds of widget redraw from the new data. */
@RunWith(RobolectricTestRunner::class)
class WidgetSyncTest {
    @Before fun setUp() = WidgetTestSupport.reset()
    @After fun tearDown() = WidgetTestSupport.reset()

    @Test
    fun clearingTheLocalTasksUpdatesCountAndListWidgets() {
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        WidgetTestSupport.insertTasks("Pay rent\nCall the plumber")
        // SHOW_TASK_COUNT makes the list widget's label show " (n)"; both widgets share these
        // settings.
        val pending = listOf(PrefType.IS_PENDING to Utils.TaskStatusFilter.PENDING.value, PrefType.SHOW_TASK_COUNT to true)
        val count = WidgetTestSupport.placeWidget(TaskCountWidget::class.java, R.layout.widget_task_count, pending)
        val list = WidgetTestSupport.placeWidget(TaskListWidget::class.java, R.layout.widget_task_list, pending)
        WidgetTestSupport.awaitText(count, R.id.text_task_count, "2")
        WidgetTestSupport.awaitText(list, R.id.count_task_list_widget, " (2)")

        // Robolectric hands a broadcast to every receiver whose filter matches, even one meant for
        // another component; the system delivers it only to the one named, as done below.
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<AppWidgetProvider>()
            .forEach { app.unregisterReceiver(it) }

        // Reload from the task file: the local tasks are dropped first.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.reload(activity, true, false)
        var updates = emptyList<Intent>()
        // Up to 100 rounds of 30 ms, stopping once exactly two update broadcasts, one per widget,
        // are recorded.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            updates = shadowOf(app).broadcastIntents.filter { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
            if (updates.size == 2) break
            Thread.sleep(30)
        }
        // Compared as a set, so the order in which the two broadcasts arrive does not matter.
        assertEquals(setOf(TaskCountWidget::class.java.name, TaskListWidget::class.java.name), updates.map { it.component!!.className }.toSet())
        // A new provider is made by reflection from the component named in each intent, as the
        // system delivers only to that component.
        updates.forEach { (Class.forName(it.component!!.className).getDeclaredConstructor().newInstance() as AppWidgetProvider).onReceive(app, it) }

        // With no tasks left, the count widget shows this fixed non-digit text and not "0"; the
        // list label reads " (0)".
        WidgetTestSupport.awaitText(count, R.id.text_task_count, "\uD83D\uDC4C")
        WidgetTestSupport.awaitText(list, R.id.count_task_list_widget, " (0)")
    }
}
