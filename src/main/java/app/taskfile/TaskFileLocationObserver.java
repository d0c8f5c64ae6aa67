/*
 * Observes one of two streams from the file-location activity, with kind selecting which: a
 * Boolean confirm event, or results from the confirmation dialog. On a true confirm event it
 * resets the event and passes each file whose path differs from the starting locations to the
 * activity. If a proceed is pending, it then starts the activity's follow-up coroutine in the
 * lifecycle scope. On a dialog result tagged for this activity, it finishes the activity with a
 * logout result when request 9470 is confirmed, and dismisses the dialog for every matched result.
 */
package app.taskfile;

import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleRegistry;

import androidx.lifecycle.LifecycleKt;

import logging.AppLogger;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity;

public final class TaskFileLocationObserver implements Observer {
    // 0: reacts to the confirm event, anything else: reacts to confirmation dialog results
    public final int kind;
    public final TaskFileLocationActivity activity;

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                TaskFileLocationActivity activity = this.activity;
                Boolean shouldStartMonitoring = (Boolean) obj;
                TaskFileLocationActivity.Companion companion = TaskFileLocationActivity.Companion;
                if (!shouldStartMonitoring) {
                    return;
                }
                // Setting the event back to false first keeps the same true value from being acted
                // on twice, for example when LiveData redelivers it to a new observer.
                activity.getFilePathsViewModel().confirmEvent.setValue(Boolean.FALSE);
                TaskFileLocationActivity.FileLocations uiState = activity.getFilePathsViewModel().fileLocations.getValue();
                if (uiState == null) {
                    return;
                }
                // Objects.equals treats two null paths as equal, so a path that was unset and is
                // still unset triggers no change.
                if (!java.util.Objects.equals(uiState.taskFilePath, activity.initialLocations.taskFilePath)) {
                    activity.handleFileChange(Utils.FileKind.TaskFile);
                }
                if (!java.util.Objects.equals(uiState.archiveFilePath, activity.initialLocations.archiveFilePath)) {
                    activity.handleFileChange(Utils.FileKind.ArchiveFile);
                }
                // Objects.equals also counts a null proceedPending as not pending.
                if (java.util.Objects.equals(activity.getFilePathsViewModel().proceedPending.getValue(), Boolean.TRUE)) {
                    LifecycleRegistry lifecycle = (LifecycleRegistry) activity.getLifecycle();
                    // Because the coroutine runs in the lifecycle's scope, it is cancelled when
                    // the activity is destroyed.
                    BuildersKt.launch(LifecycleKt.getCoroutineScope(lifecycle), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskFileLocationInitCoroutine(activity, null));
                    return;
                }
                return;
            default:
                TaskFileLocationActivity activity2 = this.activity;
                ConfirmationDialog.ConfirmationResult confirmationResult = (ConfirmationDialog.ConfirmationResult) obj;
                TaskFileLocationActivity.Companion companion2 = TaskFileLocationActivity.Companion;
                // Only handle results of dialogs opened by this activity
                if (confirmationResult == null || !java.util.Objects.equals(confirmationResult.tag, activity2.dialogTag)) {
                    return;
                }
                // For request 9470, only a confirmed answer logs out; a declined answer falls
                // through to the dismiss below.
                if (confirmationResult.requestCode == 9470 && confirmationResult.confirmed) {
                    Intent intent = new Intent();
                    intent.putExtra("key_changing_file_locations", activity2.getFilePathsViewModel().changingFileLocations.getValue());
                    intent.setAction("example.ttsuper.intent_extra_logout_from_file_location");
                    // Result code 0 is Activity.RESULT_CANCELED; the intent carries the logout
                    // action and the changing-file-locations flag back to the caller.
                    activity2.setResult(0, intent);
                    AppLogger.INSTANCE.debug("Cancelled file selection - logging out");
                    activity2.finish();
                }
                ((ConfirmationDialog.ConfirmationDialogController) activity2.confirmationController.getValue()).dismiss();
                return;
        }
    }

    /**
     * Any kind other than 0 makes this observer handle dialog results.
     */
    public TaskFileLocationObserver(TaskFileLocationActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }
}
