/*
 * Watches a sync WorkManager job and mirrors its state into the activity's sync view model.
 * RUNNING sets syncing to true, and ENQUEUED sets it to true only when pendingFlag is 0. A
 * finished job shows any error or debug text from its output data, clears the syncing flag and
 * then runs the callback. A null WorkInfo or any other state changes nothing.
 */
package app.ui.navdrawer;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import java.util.Objects;

import logging.AppLogger;
import net.c306.ttsuper.view.ui.MainActivity;

public final class SyncStatusObserver implements Observer {
    public final MainActivity activity;
    public final long pendingFlag;
    public final kotlin.jvm.functions.Function0 callback;
    
    public SyncStatusObserver(MainActivity mainActivity, long l, kotlin.jvm.functions.Function0 function0) {
        this.activity = mainActivity;
        this.pendingFlag = l;
        this.callback = function0;
    }
    
    @Override
    public final void onChanged(Object o) {
        androidx.work.WorkInfo workInfo = (androidx.work.WorkInfo) o;
        androidx.work.WorkInfo.State state = workInfo == null ? null : workInfo.getState();
        if (state == androidx.work.WorkInfo.State.RUNNING) {
            activity.getSyncViewModel().setSyncing(true);
        } else if (state == androidx.work.WorkInfo.State.ENQUEUED) {
            // With pendingFlag 0, a queued job already counts as syncing. Any nonzero value leaves
            // the indicator off until the job starts running.
            activity.getSyncViewModel().setSyncing(pendingFlag == 0L);
        } else if (state != null && state.isFinished()) {
            String errorMessage = workInfo.getOutputData().getString("sync_error_message_@(he*\u00a3&y$\u00a3");
            if (errorMessage != null) {
                Toast.makeText(activity.getApplicationContext(), "Error syncing. Message: " + errorMessage, Toast.LENGTH_LONG).show();
            }
            String debugMessage = workInfo.getOutputData().getString("sync_debug_message_dakf83gf3");
            if (debugMessage != null) {
                // Comparing with Objects.equals against TRUE treats an unset or null setting as
                // false, so the debug text is then only logged.
                if (Objects.equals(activity.getSettingsViewModel().showDebugToasts.getValue(), Boolean.TRUE)) {
                    Toast.makeText(activity.getApplicationContext(), debugMessage, Toast.LENGTH_SHORT).show();
                } else {
                    AppLogger.INSTANCE.info(debugMessage);
                }
            }
            // syncing is cleared before the callback, so the callback already sees the view model
            // out of the syncing state.
            activity.getSyncViewModel().setSyncing(false);
            callback.invoke();
        }
    }
    
}
