package net.c306.ttsuper.view.ui

import app.store.AppPrefs
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J10: sign out from the main screen (confirmation 9470). */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    @Test
    fun confirmedSignOutDropsTheTasksAndOpensSignIn() {
        val screen = TaskListScreen("Buy milk", "Call mum")
        val activity = screen.activity
        val prefs = AppPrefs.factory.getInstance(activity)

        activity.confirmationViewModel.dialogResult.value =
            ConfirmationDialog.ConfirmationResult(true, 9470, null, activity.TAG)

        assertTrue(screen.waitFor { screen.dbTasks().isEmpty() && prefs.providerType == StorageProvider.ProviderType.NONE })
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("net.c306.ttsuper.view.ui.login.LoginActivity", started.intent.component!!.className)
    }
}
