/*
 * Reacts to view-model updates for the manual file-location screen, and the type given at
 * construction picks which stream an instance handles. Type 0 redraws from the current location
 * state: the empty-state message, the create button, the Done button and both path fields. Type 1
 * shows or hides progress and turns the two action buttons on or off. Type 2 handles this
 * fragment's confirmation answers, either starting file creation or settling a task-path change.
 * Any other type consumes the create-files result, writes the new file paths into the state,
 * publishes it and saves.
 */
package app.taskfile;

import android.transition.TransitionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;

import databinding.FragmentTaskFileLocationManualBinding;
import app.dropbox.tasks.CreateFileError;
import app.dropbox.tasks.CreateFileResult;
import app.dropbox.tasks.CreateFileSuccess;

import app.dropbox.DropboxCredentials;

import logging.AppLogger;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileManualLocationFragment;

import app.store.AppPrefs;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Typed as Object so one class can observe streams of different value types. Each branch casts obj
 * to the type its stream carries, so pairing a type with the wrong stream throws
 * ClassCastException.
 */
public final class ManualLocationObserver implements Observer<Object> {
    /**
     * 0 handles location state, 1 progress state, 2 confirmation results, and any other value
     * create-file results.
     */
    public final int type;
    public final TaskFileManualLocationFragment fragment;

    public ManualLocationObserver(TaskFileManualLocationFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (type) {
            case 0: {
                TaskFileManualLocationFragment host = fragment;
                TaskFileLocationActivity.TaskFileLocationState newState = (TaskFileLocationActivity.TaskFileLocationState) obj;

                TaskFileLocationActivity.TaskFileLocationState currentState = host.getViewModel().fileLocations.getValue();
                // A missing state is replaced by a newly built default state, so the checks below
                // still have an object to read.
                if (currentState == null) {
                    currentState = new TaskFileLocationActivity.TaskFileLocationState(null, null, null, null, null, null, null, null, 255);
                }

                // Locations count as empty only when both paths and both ids are blank. Any single
                // set value hides the empty message and the create-files button.
                boolean areLocationsEmpty = StringsKt.isBlank(currentState.archiveFilePath) && StringsKt.isBlank(
                        currentState.taskFilePath) && StringsKt.isBlank(currentState.archiveFileId) && StringsKt.isBlank(currentState.taskFileId);
                FragmentTaskFileLocationManualBinding binding = host.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                binding.emptyLocationsMessage.setVisibility(areLocationsEmpty ? View.VISIBLE : View.GONE);
                FragmentTaskFileLocationManualBinding binding2 = host.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                ((MaterialButton) binding2.buttonCreateFiles).setVisibility(areLocationsEmpty ? View.VISIBLE : View.GONE);
                FragmentTaskFileLocationManualBinding binding3 = host.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                // Done is enabled once both files are set and neither waits for confirmation
                ((MaterialButton) binding3.buttonSave).setEnabled(!StringsKt.isBlank(
                        currentState.taskFilePath) && !StringsKt.isBlank(currentState.archiveFilePath) && StringsKt.isBlank(
                        currentState.newTaskFileId) && StringsKt.isBlank(currentState.newArchiveFileId));
                FragmentTaskFileLocationManualBinding binding4 = host.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                // Changes made to views under layoutRoot after this call are animated rather than
                // applied abruptly.
                TransitionManager.beginDelayedTransition((LinearLayoutCompat) binding4.layoutRoot);
                // Blank or missing paths clear the fields, so no earlier text is left behind.
                TaskFileLocationActivity.TaskFileLocationState it = host.getViewModel().fileLocations.getValue();
                FragmentTaskFileLocationManualBinding binding5 = host.binding;
                if (binding5 == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                ((EditText) binding5.edittextTaskFilePath).setText(
                        it != null && it.taskFilePath != null && !StringsKt.isBlank(it.taskFilePath) ? it.taskFilePath : "");
                FragmentTaskFileLocationManualBinding binding6 = host.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                ((EditText) binding6.edittextArchiveFilePath).setText(
                        it != null && it.archiveFilePath != null && !StringsKt.isBlank(it.archiveFilePath) ? it.archiveFilePath : "");
                break;
            }
            case 1: {
                TaskFileManualLocationFragment host = fragment;
                TaskFileLocationActivity.ProgressState it = (TaskFileLocationActivity.ProgressState) obj;
                FragmentTaskFileLocationManualBinding binding = host.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                TransitionManager.beginDelayedTransition((LinearLayoutCompat) binding.layoutRoot);
                // The two sets are checked independently: the progress bar depends only on
                // LOADING_STATES, and button enabling depends only on BUSY_STATES.
                if (TaskFileLocationActivity.LOADING_STATES.contains(it)) {
                    FragmentTaskFileLocationManualBinding binding2 = host.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) binding2.progressBar;
                    // ContentLoadingProgressBar delays showing and keeps a shown bar up for a
                    // minimum time, so very short loading states do not flash.
                    contentLoadingProgressBar.show();
                } else {
                    FragmentTaskFileLocationManualBinding binding2 = host.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ContentLoadingProgressBar contentLoadingProgressBar2 = (ContentLoadingProgressBar) binding2.progressBar;
                    contentLoadingProgressBar2.hide();
                }
                // While busy, both buttons are disabled so no second action can start during the
                // current one.
                if (TaskFileLocationActivity.BUSY_STATES.contains(it)) {
                    FragmentTaskFileLocationManualBinding binding3 = host.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((MaterialButton) binding3.buttonPrimary).setEnabled(false);
                    FragmentTaskFileLocationManualBinding binding4 = host.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((MaterialButton) binding4.buttonSecondary).setEnabled(false);
                } else {
                    FragmentTaskFileLocationManualBinding binding5 = host.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((MaterialButton) binding5.buttonPrimary).setEnabled(true);
                    FragmentTaskFileLocationManualBinding binding6 = host.binding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((MaterialButton) binding6.buttonSecondary).setEnabled(true);
                }
                break;
            }
            case 2: {
                TaskFileManualLocationFragment host = fragment;
                ConfirmationDialog.ConfirmationResult response = (ConfirmationDialog.ConfirmationResult) obj;
                // Results with another tag belong to other dialogs. They are ignored and not
                // dismissed here.
                if (response != null && Intrinsics.areEqual(response.tag, host.tag)) {
                    // The codes match the dialogs opened by ManualLocationClickListener: 9467 for
                    // creating default files and 9471 for replacing the task path. Any other code
                    // only dismisses.
                    switch (response.requestCode) {
                        case 9467:
                            if (response.confirmed) {
                                // Credentials are read from app preferences at the moment of
                                // confirming.
                                DropboxCredentials credentials = AppPrefs.factory.getInstance(
                                        host.requireContext()).getAuthState();
                                // && binds tighter than ||, so this reads: credentials present, or
                                // (access token non-null and non-blank). Either is enough to start
                                // creating files.
                                if (credentials.credentials != null || credentials.accessToken != null && !StringsKt.isBlank(
                                        credentials.accessToken)) {
                                    // Progress is set to CREATING_FILES before the request, and
                                    // the create-file branch below sets it back to OTHER when a
                                    // result arrives.
                                    host.getViewModel().progressState.setValue(TaskFileLocationActivity.ProgressState.CREATING_FILES);
                                    host.getViewModel().createDefaultFiles(credentials);
                                } else {
                                    Toast.makeText(host.requireContext(),
                                            "Couldn't connect to Dropbox. Please sign-in again.",
                                            Toast.LENGTH_LONG).show();
                                    AppLogger.log.debug("No access token");
                                }
                            }
                            break;
                        case 9471:
                            if (response.confirmed) {
                                host.showFileLocationUpdated(Utils.FileKind.TaskFile);
                            } else {
                                // Declining calls resetFileLocation for the task file, because the
                                // click listener already wrote the new manual path into the state
                                // before asking.
                                host.resetFileLocation(Utils.FileKind.TaskFile);
                            }
                            break;
                    }

                    // Any answer for this fragment's tag dismisses the dialog, whatever its
                    // request code and whether or not it was confirmed.
                    ConfirmationDialog.ConfirmationDialogController confirmationDialogController = (ConfirmationDialog.ConfirmationDialogController) host.confirmationViewModel.getValue();
                    confirmationDialogController.dismiss();
                }
                break;
            }
            default: {
                TaskFileManualLocationFragment host = fragment;
                CreateFileResult result = (CreateFileResult) obj;
                // This branch posts null itself to reset the event, and that post comes back here;
                // the null check ignores it.
                if (result == null) return;

                // Clearing the result first keeps a stored result from being handled twice.
                // Progress returns to OTHER on both failure and success.
                host.getViewModel().createFilesResult.setValue(null); // Reset event
                host.getViewModel().progressState.setValue(TaskFileLocationActivity.ProgressState.OTHER);
                if (result instanceof CreateFileError) {
                    CreateFileError e = (CreateFileError) result;
                    AppLogger.LoggerHandle loggerHandle = AppLogger.log;
                    loggerHandle.debug("message: " + e.exception.getLocalizedMessage() + ",\n" + e.exception);

                    loggerHandle.error(e.exception);
                    Toast.makeText(host.requireContext(),
                            "Unable to create default files. Files may already exist, or don't have permissions.",
                            Toast.LENGTH_LONG).show();
                } else {
                    CreateFileSuccess success = (CreateFileSuccess) result;
                    // Both file details are required. If either is missing, nothing is written and
                    // only a toast is shown.
                    if (success.taskFileDetails == null || success.archiveFileDetails == null) {
                        AppLogger.log.debug("Empty file data returned by AsyncTask");
                        Toast.makeText(host.requireContext(),
                                "Unable to create default files. Empty file data returned.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        TaskFileLocationActivity.TaskFileLocationState currentState = host.getViewModel().fileLocations.getValue();
                        if (currentState == null) {
                            currentState = new TaskFileLocationActivity.TaskFileLocationState(null, null, null, null, null, null, null, null, 255);
                        }

                        currentState.setTaskFileProviderPath(success.taskFileDetails.path);
                        // The display path falls back to the provider path when no display path is
                        // given.
                        currentState.setTaskFileDisplayPath(success.taskFileDetails.displayPath == null ? success.taskFileDetails.path : success.taskFileDetails.displayPath);
                        // The manual path and backup are cleared so the created file replaces any
                        // typed path.
                        currentState.setTaskFileManualPath("");
                        currentState.setTaskFileBackup("");

                        // Index 0 is set with the selection cleared.
                        host.getViewModel().fileIndex.setValue(0);
                        host.getViewModel().selection.setValue(null);

                        currentState.setArchiveFileProviderPath(success.archiveFileDetails.path);
                        currentState.setArchiveFileDisplayPath(success.archiveFileDetails.displayPath == null ? success.archiveFileDetails.path : success.archiveFileDetails.displayPath);
                        currentState.setArchiveFileManualPath("");
                        currentState.setArchiveFileBackup("");

                        // Both flags and the new state are set before saveFileLocations is called,
                        // so every value this branch changes is in place when the save runs.
                        host.getViewModel().filesCreated.setValue(true);
                        host.getViewModel().locationsChanged.setValue(true);

                        host.getViewModel().newFileLocations.setValue(currentState);
                        host.getViewModel().saveFileLocations();
                    }
                }
            }
        }
    }
}
