/*
 * Routes LiveData updates for the task-file location screen to one of nine branches, chosen by the
 * observerType given at construction. Each branch casts the value to the type of one stream
 * without checking it first. The branches read and write the fragment's binding views, its
 * pendingPath and listener, and the FilePathsViewModel returned by getTaskFileViewModel. Writes to
 * that view model's LiveData, such as fileCategory, editableLocationState, the task counts and the
 * result slots, notify whatever observes them, so one branch can set off others. Path-lookup and
 * file-creation results are consumed by setting their LiveData back to null, and the null that
 * follows is ignored.
 */
package app.taskfile;

import android.transition.TransitionManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import databinding.TaskFileLocationBinding;

import app.dropbox.tasks.CreateFileError;
import app.dropbox.tasks.CreateFileResult;
import app.dropbox.tasks.CreateFileSuccess;
import app.dropbox.tasks.GetPathResult;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import logging.AppLogger;

import java.util.Objects;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationFragment;

import android.text.TextUtils;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModelKt;

public final class TaskFileLocationObserver2 implements Observer {
    /**
     * Selects the branch in onChanged. Values 0 to 7 each have their own case, and any other value
     * falls to the confirmation-result handler in default.
     */
    public final int observerType;
    /**
     * The fragment whose binding, listener, pendingPath and view models every branch uses. It must
     * not be null, or onChanged throws at the this$0 check before touching any view.
     */
    public final TaskFileLocationFragment fragment;

    /**
     * Stores both arguments without checks. If observerType does not match the LiveData this
     * instance observes, the mismatch only shows as a ClassCastException when the first non-null
     * value arrives.
     */
    public TaskFileLocationObserver2(TaskFileLocationFragment taskFileLocationFragment, int observerType) {
        this.observerType = observerType;
        this.fragment = taskFileLocationFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Shared by the display-path branches of case 3, which each assign it just before passing
        // it to setText.
        String str;
        switch (this.observerType) {
            case 0:
                // Case 0 takes a FileStatus and drives the picker and the two choice views from
                // the status sets that contain it.
                TaskFileLocationFragment taskFileLocationFragment = this.fragment;
                TaskFileLocationActivity.FileStatus fileStatus = (TaskFileLocationActivity.FileStatus) obj;
                int i10 = TaskFileLocationFragment.initialIndex;
                Intrinsics.checkNotNullParameter(taskFileLocationFragment, "this$0");
                TaskFileLocationBinding taskFileLocationBinding2 = taskFileLocationFragment.binding;
                if (taskFileLocationBinding2 == null) {
                    // Each binding check throws an UninitializedPropertyAccessException when the
                    // fragment has no binding yet or has lost it. The throw null after it never
                    // runs.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Starts a delayed transition on the container, so the visibility and enabled
                // changes that follow are animated together.
                TransitionManager.beginDelayedTransition(taskFileLocationBinding2.container);
                TaskFileLocationActivity.StateSets stateSets = TaskFileLocationActivity.stateSets;
                // Only membership in pickerStates decides whether the picker is shown. Any status
                // outside that set hides it.
                if (TaskFileLocationActivity.pickerStates.contains(fileStatus)) {
                    TaskFileLocationBinding taskFileLocationBinding3 = taskFileLocationFragment.binding;
                    if (taskFileLocationBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding3.pickerView.show();
                } else {
                    TaskFileLocationBinding taskFileLocationBinding4 = taskFileLocationFragment.binding;
                    if (taskFileLocationBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding4.pickerView.hide();
                    // The listener is optional. The null call runs on every status outside
                    // pickerStates, even when the picker was already hidden, so a listener can
                    // receive repeated nulls.
                    FileLocationDialogListener fileLocationDialogListener = taskFileLocationFragment.listener;
                    if (fileLocationDialogListener != null) {
                        fileLocationDialogListener.onFileSelected(null);
                    }
                }
                // disabledStates is checked separately from pickerStates, so a status in both sets
                // shows the picker and also disables the choices. fileTypeView and driveFileView
                // are always enabled or disabled together.
                if (TaskFileLocationActivity.disabledStates.contains(fileStatus)) {
                    TaskFileLocationBinding taskFileLocationBinding5 = taskFileLocationFragment.binding;
                    if (taskFileLocationBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding5.fileTypeView.setEnabled(false);
                    TaskFileLocationBinding taskFileLocationBinding6 = taskFileLocationFragment.binding;
                    if (taskFileLocationBinding6 != null) {
                        taskFileLocationBinding6.driveFileView.setEnabled(false);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                TaskFileLocationBinding taskFileLocationBinding7 = taskFileLocationFragment.binding;
                if (taskFileLocationBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                taskFileLocationBinding7.fileTypeView.setEnabled(true);
                TaskFileLocationBinding taskFileLocationBinding8 = taskFileLocationFragment.binding;
                if (taskFileLocationBinding8 != null) {
                    taskFileLocationBinding8.driveFileView.setEnabled(true);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 1:
                // Case 1 shows the current file's task count under the path, or hides that line
                // when the count is null.
                TaskFileLocationFragment taskFileLocationFragment2 = this.fragment;
                Integer num = (Integer) obj;
                int i11 = TaskFileLocationFragment.initialIndex;
                Intrinsics.checkNotNullParameter(taskFileLocationFragment2, "this$0");
                TaskFileLocationBinding taskFileLocationBinding9 = taskFileLocationFragment2.binding;
                if (taskFileLocationBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TransitionManager.beginDelayedTransition(taskFileLocationBinding9.container);
                TaskFileLocationBinding taskFileLocationBinding10 = taskFileLocationFragment2.binding;
                if (taskFileLocationBinding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView textView = taskFileLocationBinding10.currentFileTaskCountText;
                if (num != null) {
                    // For a count of 3, the text is the tv_current_todo_file_task_count format
                    // filled with "3" and with the task_plural form that getQuantityString picks
                    // for quantity 3. The view is then made visible; 0 is View.VISIBLE.
                    String valueOf = String.valueOf(num);
                    textView.setText(taskFileLocationFragment2.getString(R.string.tv_current_todo_file_task_count, valueOf,
                            textView.getResources().getQuantityString(R.plurals.task_plural, num.intValue())));
                    textView.setVisibility(0);
                    return;
                }
                // On null the text is cleared as well as hidden (8 is View.GONE), so no old count
                // stays in the view.
                textView.setText("");
                textView.setVisibility(8);
                return;
            case 2:
                // Case 2 mirrors case 1 on driveFileTaskCountText and uses the same string and
                // plural resources, so both counts read the same way.
                TaskFileLocationFragment taskFileLocationFragment3 = this.fragment;
                Integer num2 = (Integer) obj;
                int i12 = TaskFileLocationFragment.initialIndex;
                Intrinsics.checkNotNullParameter(taskFileLocationFragment3, "this$0");
                TaskFileLocationBinding taskFileLocationBinding11 = taskFileLocationFragment3.binding;
                if (taskFileLocationBinding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TransitionManager.beginDelayedTransition(taskFileLocationBinding11.container);
                TaskFileLocationBinding taskFileLocationBinding12 = taskFileLocationFragment3.binding;
                if (taskFileLocationBinding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView textView2 = taskFileLocationBinding12.driveFileTaskCountText;
                if (num2 != null) {
                    String valueOf2 = String.valueOf(num2);
                    textView2.setText(taskFileLocationFragment3.getString(R.string.tv_current_todo_file_task_count, valueOf2,
                            textView2.getResources().getQuantityString(R.plurals.task_plural, num2.intValue())));
                    textView2.setVisibility(0);
                    return;
                }
                textView2.setText("");
                textView2.setVisibility(8);
                return;
            case 3:
                // Case 3 redraws the whole location panel from a TaskFileLocationState. It then
                // sets fileCategory according to whether any new path is waiting for confirmation.
                TaskFileLocationFragment taskFileLocationFragment4 = this.fragment;
                TaskFileLocationActivity.TaskFileLocationState taskFileLocationState = (TaskFileLocationActivity.TaskFileLocationState) obj;
                int i13 = TaskFileLocationFragment.initialIndex;
                Intrinsics.checkNotNullParameter(taskFileLocationFragment4, "this$0");
                TaskFileLocationBinding taskFileLocationBinding13 = taskFileLocationFragment4.binding;
                if (taskFileLocationBinding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TransitionManager.beginDelayedTransition(taskFileLocationBinding13.container);
                // A null state is replaced with a default instance so the checks below have an
                // object to read. TextUtils.isEmpty treats null and "" the same.
                if (taskFileLocationState == null) {
                    taskFileLocationState = new TaskFileLocationActivity.TaskFileLocationState(null, null, null, null, null, null, null, null, 255);
                }
                // The location section is only shown while no file is set and the provider is not local storage
                boolean showLocationSection = TextUtils.isEmpty(taskFileLocationState.archiveFilePath)
                        && TextUtils.isEmpty(taskFileLocationState.taskFilePath)
                        && TextUtils.isEmpty(taskFileLocationState.newTaskFilePath)
                        && TextUtils.isEmpty(taskFileLocationState.newArchiveFilePath)
                        && taskFileLocationFragment4.getTaskFileViewModel().selectedProvider.getValue() != StorageProvider.ProviderType.FILE;
                // The same flag drives both the section and its hint, so they always appear or
                // disappear together.
                TaskFileLocationBinding taskFileLocationBinding14 = taskFileLocationFragment4.binding;
                if (taskFileLocationBinding14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                taskFileLocationBinding14.locationSection.setVisibility(showLocationSection ? 0 : 8);
                TaskFileLocationBinding taskFileLocationBinding15 = taskFileLocationFragment4.binding;
                if (taskFileLocationBinding15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                taskFileLocationBinding15.locationHint.setVisibility(showLocationSection ? 0 : 8);
                // pendingPath remembers the last newArchiveFilePath this case has seen. For
                // example, if two states arrive with the same new archive path "abc", the first
                // launches the count and stores "abc", and the second finds the values equal and
                // skips.
                String str2 = taskFileLocationFragment4.pendingPath;
                String str3 = taskFileLocationState.newArchiveFilePath;
                if (!Intrinsics.areEqual(str2, str3)) {
                    // A count is launched only for a non-empty pending archive path under the
                    // DRIVE provider. CountDriveFilesContinuation receives that path as its
                    // fileId. For any other provider, or for an empty path, the new value is still
                    // recorded in pendingPath.
                    if (!TextUtils.isEmpty(taskFileLocationState.newArchiveFilePath) && taskFileLocationFragment4.getTaskFileViewModel().selectedProvider.getValue() == StorageProvider.ProviderType.DRIVE) {
                        FilePathsViewModel taskFileViewModel = taskFileLocationFragment4.getTaskFileViewModel();
                        // Throws a NullPointerException if getTaskFileViewModel returned null,
                        // before a coroutine is launched in its scope.
                        Objects.requireNonNull(taskFileViewModel);
                        Intrinsics.checkNotNullParameter(str3, "fileId");
                        BuildersKt.launch(ViewModelKt.getViewModelScope(taskFileViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CountDriveFilesContinuation(taskFileViewModel, str3, null));
                    }
                    taskFileLocationFragment4.pendingPath = str3;
                }
                TaskFileLocationBinding taskFileLocationBinding17 = taskFileLocationFragment4.binding;
                if (taskFileLocationBinding17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Create-files is enabled only when both current paths are set and neither new
                // path is pending. For example, taskFilePath "a" and archiveFilePath "b" with both
                // new paths empty gives true, but any non-empty newTaskFilePath turns it false.
                taskFileLocationBinding17.createFilesButton.setEnabled((TextUtils.isEmpty(taskFileLocationState.taskFilePath) || TextUtils.isEmpty(taskFileLocationState.archiveFilePath) || !TextUtils.isEmpty(taskFileLocationState.newArchiveFilePath) || !TextUtils.isEmpty(taskFileLocationState.newTaskFilePath)) ? false : true);
                if (TextUtils.isEmpty(taskFileLocationState.taskFilePath)) {
                    TaskFileLocationBinding taskFileLocationBinding18 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding18 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding18.pathText.setText(taskFileLocationFragment4.getString(R.string.tv_no_file_selected));
                    // With no task file the count is reset to null. This also lets the next state
                    // that has a task file pass the null test below and fetch a fresh count.
                    taskFileLocationFragment4.getTaskFileViewModel().currentFileTaskCount.setValue(null);
                } else {
                    TaskFileLocationBinding taskFileLocationBinding19 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding19 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView textView3 = taskFileLocationBinding19.pathText;
                    // Only the DROPBOX provider wraps the display path in the tv_file_path_prefix
                    // format. Other providers, including a null selection, show the stored display
                    // path as it is.
                    if (taskFileLocationFragment4.getTaskFileViewModel().selectedProvider.getValue() == StorageProvider.ProviderType.DROPBOX) {
                        str = taskFileLocationFragment4.getString(R.string.tv_file_path_prefix, taskFileLocationState.taskFileDisplayPath);
                    } else {
                        str = taskFileLocationState.taskFileDisplayPath;
                    }
                    textView3.setText(str);
                    // A count fetch starts only when no count is held and isSubscribed is exactly
                    // TRUE; a null isSubscribed counts as false. Once the count is non-null, later
                    // emissions skip the fetch until something sets it back to null.
                    if (taskFileLocationFragment4.getTaskFileViewModel().currentFileTaskCount.getValue() == null && Intrinsics.areEqual(taskFileLocationFragment4.getTaskFileViewModel().isSubscribed.getValue(), Boolean.TRUE)) {
                        FilePathsViewModel taskFileViewModel2 = taskFileLocationFragment4.getTaskFileViewModel();
                        Objects.requireNonNull(taskFileViewModel2);
                        BuildersKt.launch(ViewModelKt.getViewModelScope(taskFileViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CurrentFileTaskCountContinuation(taskFileViewModel2, null));
                    }
                }
                // With no pending archive path, the driveFileView chooser is shown and the label,
                // details and old text are hidden or cleared. A pending path reverses this and
                // shows the path in driveFileText.
                if (TextUtils.isEmpty(taskFileLocationState.newArchiveFilePath)) {
                    TaskFileLocationBinding taskFileLocationBinding20 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding20 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding20.driveFileLabel.setVisibility(8);
                    TaskFileLocationBinding taskFileLocationBinding21 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding21 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding21.driveFileView.setVisibility(0);
                    TaskFileLocationBinding taskFileLocationBinding22 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding22 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding22.driveFileDetails.setVisibility(8);
                    TaskFileLocationBinding taskFileLocationBinding23 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding23 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding23.driveFileText.setText("");
                } else {
                    TaskFileLocationBinding taskFileLocationBinding24 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding24 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding24.driveFileLabel.setVisibility(0);
                    TaskFileLocationBinding taskFileLocationBinding25 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding25 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding25.driveFileView.setVisibility(8);
                    TaskFileLocationBinding taskFileLocationBinding26 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding26 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding26.driveFileDetails.setVisibility(0);
                    TaskFileLocationBinding taskFileLocationBinding27 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding27 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView textView4 = taskFileLocationBinding27.driveFileText;
                    // Uses the same provider rule as the task path: a prefix for DROPBOX and the
                    // raw display path otherwise.
                    if (taskFileLocationFragment4.getTaskFileViewModel().selectedProvider.getValue() == StorageProvider.ProviderType.DROPBOX) {
                        str = taskFileLocationFragment4.getString(R.string.tv_file_path_prefix, taskFileLocationState.newArchiveFileDisplayPath);
                    } else {
                        str = taskFileLocationState.newArchiveFileDisplayPath;
                    }
                    textView4.setText(str);
                }
                // secondaryPathText shows the archive file currently in use, or the no-file text.
                // It follows the same DROPBOX prefix rule as pathText.
                if (TextUtils.isEmpty(taskFileLocationState.archiveFilePath)) {
                    TaskFileLocationBinding taskFileLocationBinding28 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding28 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding28.secondaryPathText.setText(taskFileLocationFragment4.getString(R.string.tv_no_file_selected));
                } else if (taskFileLocationFragment4.getTaskFileViewModel().selectedProvider.getValue() == StorageProvider.ProviderType.DROPBOX) {
                    TaskFileLocationBinding taskFileLocationBinding29 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding29 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding29.secondaryPathText.setText(taskFileLocationFragment4.getString(R.string.tv_file_path_prefix, taskFileLocationState.archiveFileDisplayPath));
                } else {
                    TaskFileLocationBinding taskFileLocationBinding30 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding30 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding30.secondaryPathText.setText(taskFileLocationState.archiveFileDisplayPath);
                }
                // Mirrors the archive block for the task file. A pending newTaskFilePath swaps
                // fileTypeView for its label and the details that show the new path.
                if (TextUtils.isEmpty(taskFileLocationState.newTaskFilePath)) {
                    TaskFileLocationBinding taskFileLocationBinding31 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding31 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding31.fileTypeLabel.setVisibility(8);
                    TaskFileLocationBinding taskFileLocationBinding32 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding32 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding32.fileTypeView.setVisibility(0);
                    TaskFileLocationBinding taskFileLocationBinding33 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding33 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding33.fileTypeDetails.setVisibility(8);
                    TaskFileLocationBinding taskFileLocationBinding34 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding34 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding34.fileTypeText.setText("");
                } else {
                    TaskFileLocationBinding taskFileLocationBinding35 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding35 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding35.fileTypeLabel.setVisibility(0);
                    TaskFileLocationBinding taskFileLocationBinding36 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding36 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding36.fileTypeView.setVisibility(8);
                    TaskFileLocationBinding taskFileLocationBinding37 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding37 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    taskFileLocationBinding37.fileTypeDetails.setVisibility(0);
                    TaskFileLocationBinding taskFileLocationBinding38 = taskFileLocationFragment4.binding;
                    if (taskFileLocationBinding38 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView textView5 = taskFileLocationBinding38.fileTypeText;
                    if (taskFileLocationFragment4.getTaskFileViewModel().selectedProvider.getValue() == StorageProvider.ProviderType.DROPBOX) {
                        str = taskFileLocationFragment4.getString(R.string.tv_file_path_prefix, taskFileLocationState.newTaskFileDisplayPath);
                    } else {
                        str = taskFileLocationState.newTaskFileDisplayPath;
                    }
                    textView5.setText(str);
                }
                // Any pending path forces AWAITING_FILE_CONFIRMATION. When both are cleared, the
                // status is reset to OTHER only if it was AWAITING_FILE_CONFIRMATION, so a status
                // such as PICKER_OPEN set by case 4 is left as it is.
                if (TextUtils.isEmpty(taskFileLocationState.newArchiveFilePath) && TextUtils.isEmpty(taskFileLocationState.newTaskFilePath)) {
                    if (taskFileLocationFragment4.getTaskFileViewModel().fileCategory.getValue() == TaskFileLocationActivity.FileStatus.AWAITING_FILE_CONFIRMATION) {
                        taskFileLocationFragment4.getTaskFileViewModel().fileCategory.setValue(TaskFileLocationActivity.FileStatus.OTHER);
                    }
                    return;
                } else {
                    // LiveData does not skip equal values, so fileCategory observers are notified
                    // again by every state that still has a pending path.
                    taskFileLocationFragment4.getTaskFileViewModel().fileCategory.setValue(TaskFileLocationActivity.FileStatus.AWAITING_FILE_CONFIRMATION);
                    return;
                }
            case 4:
                // Case 4 maps a Boolean onto fileCategory: true sets PICKER_OPEN and false sets
                // OTHER.
                TaskFileLocationFragment taskFileLocationFragment5 = this.fragment;
                Boolean bool = (Boolean) obj;
                int i14 = TaskFileLocationFragment.initialIndex;
                Intrinsics.checkNotNullParameter(taskFileLocationFragment5, "this$0");
                MutableLiveData<TaskFileLocationActivity.FileStatus> mutableLiveData = taskFileLocationFragment5.getTaskFileViewModel().fileCategory;
                // A null value throws a NullPointerException here instead of being treated as
                // false.
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                mutableLiveData.setValue(bool.booleanValue() ? TaskFileLocationActivity.FileStatus.PICKER_OPEN : TaskFileLocationActivity.FileStatus.OTHER);
                return;
            case 5:
                // Case 5 acts only on an exact TRUE; FALSE and null are ignored.
                TaskFileLocationFragment taskFileLocationFragment6 = this.fragment;
                Boolean bool2 = (Boolean) obj;
                int i15 = TaskFileLocationFragment.initialIndex;
                Intrinsics.checkNotNullParameter(taskFileLocationFragment6, "this$0");
                if (Intrinsics.areEqual(bool2, Boolean.TRUE)) {
                    // The flag is set back to FALSE before onCreateFilesClicked runs. An observer
                    // that registers later therefore receives FALSE as the latest value and does
                    // not start creation a second time.
                    taskFileLocationFragment6.getTaskFileViewModel().isDropboxAuthorized.setValue(Boolean.FALSE);
                    taskFileLocationFragment6.onCreateFilesClicked();
                    return;
                }
                return;
            case 6:
                // Case 6 handles a path-lookup result. An error shows a snackbar, and a success
                // stages the returned path as the new task or archive file.
                TaskFileLocationFragment taskFileLocationFragment7 = this.fragment;
                GetPathResult getPathResult = (GetPathResult) obj;
                int i16 = TaskFileLocationFragment.initialIndex;
                Intrinsics.checkNotNullParameter(taskFileLocationFragment7, "this$0");
                if (getPathResult != null) {
                    // The result is consumed first, so the null that follows reaches this case and
                    // is ignored by the check above. fileCategory leaves any picker or waiting
                    // status for OTHER, whatever the outcome.
                    taskFileLocationFragment7.getTaskFileViewModel().dropboxPathResult.setValue(null);
                    taskFileLocationFragment7.getTaskFileViewModel().fileCategory.setValue(TaskFileLocationActivity.FileStatus.OTHER);
                    if (getPathResult instanceof GetPathResult.GetPathError) {
                        taskFileLocationFragment7.showSnackbar(((GetPathResult.GetPathError) getPathResult).error, 0);
                        return;
                    }
                    GetPathResult.GetPathSuccess getPathSuccess = (GetPathResult.GetPathSuccess) getPathResult;
                    String str4 = getPathSuccess.filePath;
                    // Changes are made on the object read from locationState, or on a fresh
                    // default when it is null, and that object is then published to
                    // editableLocationState.
                    TaskFileLocationActivity.TaskFileLocationState d7 = taskFileLocationFragment7.getTaskFileViewModel().locationState.getValue();
                    if (d7 == null) {
                        d7 = new TaskFileLocationActivity.TaskFileLocationState(null, null, null, null, null, null, null, null, 255);
                    }
                    int i17 = getPathSuccess.taskCount;
                    int i18 = getPathSuccess.fileType;
                    // fileType 2321 stages a new task file and 6262 stages a new archive file. Any
                    // other type leaves d7 unchanged but still publishes it and clears
                    // isCreatingFiles.
                    if (i18 != 2321) {
                        if (i18 == 6262) {
                            // Choosing the archive file already in use only shows a short toast (0
                            // is Toast.LENGTH_SHORT) and returns. isCreatingFiles and
                            // editableLocationState are left untouched.
                            if (Intrinsics.areEqual(str4, d7.archiveFilePath)) {
                                Toast.makeText(taskFileLocationFragment7.getContext(), taskFileLocationFragment7.getString(R.string.toast_file_already_selected), 0).show();
                                return;
                            }
                            // The display path is the normalizePath form of the raw path, called
                            // with false. The raw path goes into both the new path field and the
                            // new id field.
                            d7.setNewArchiveFileDisplayPath(Utils.INSTANCE.normalizePath(str4, false));
                            d7.setNewArchiveFilePath(str4);
                            // The Dropbox path is also the id the confirmed file is stored under
                            d7.setNewArchiveFileId(str4);
                        }
                    } else {
                        // Choosing the task file already in use shows the same toast and returns
                        // early, as in the archive branch.
                        if (Intrinsics.areEqual(str4, d7.taskFilePath)) {
                            Toast.makeText(taskFileLocationFragment7.getContext(), taskFileLocationFragment7.getString(R.string.toast_file_already_selected), 0).show();
                            return;
                        }
                        d7.setNewTaskFileDisplayPath(Utils.INSTANCE.normalizePath(str4, false));
                        d7.setNewTaskFilePath(str4);
                        d7.setNewTaskFileId(str4);
                        // Only the task-file branch records the lookup's taskCount, in
                        // driveFileCount. That count belongs to the staged task file, not the
                        // current one.
                        taskFileLocationFragment7.getTaskFileViewModel().driveFileCount.setValue(Integer.valueOf(i17));
                    }
                    // isCreatingFiles is cleared before the staged state is published, so
                    // editableLocationState observers never see creation still marked as running.
                    taskFileLocationFragment7.getTaskFileViewModel().isCreatingFiles.setValue(Boolean.FALSE);
                    taskFileLocationFragment7.getTaskFileViewModel().editableLocationState.setValue(d7);
                    return;
                }
                return;
            case 7:
                TaskFileLocationFragment taskFileLocationFragment8 = this.fragment;
                CreateFileResult createFileResult = (CreateFileResult) obj;
                int i19 = TaskFileLocationFragment.initialIndex;
                Intrinsics.checkNotNullParameter(taskFileLocationFragment8, "this$0");
                // Same consume pattern as path results: null is ignored. Otherwise
                // the result is consumed with null and fileCategory goes back to OTHER before the
                // outcome is handled.
                if (createFileResult != null) {
                    taskFileLocationFragment8.getTaskFileViewModel().dropboxDetailResult.setValue(null);
                    taskFileLocationFragment8.getTaskFileViewModel().fileCategory.setValue(TaskFileLocationActivity.FileStatus.OTHER);
                    // On error the exception is logged twice, once as a message line and once as
                    // an exception, and a long toast (1 is Toast.LENGTH_LONG) is shown. The
                    // location state is not changed.
                    if (createFileResult instanceof CreateFileError) {
                        Exception exc = ((CreateFileError) createFileResult).exception;
                        String localizedMessage = exc.getLocalizedMessage();
                        AppLogger.Companion appLogger = AppLogger.Companion;
                        appLogger.log("message: " + localizedMessage + ",\n" + exc);
                        appLogger.logException(exc);
                        Toast.makeText(taskFileLocationFragment8.requireContext(), "Unable to create default files. Files may already exist, or don't have permissions.", 1).show();
                        return;
                    }
                    CreateFileSuccess createFileSuccess = (CreateFileSuccess) createFileResult;
                    // Both details must be present. If either is null, the outcome is logged and
                    // reported as empty data, and nothing is saved.
                    if (createFileSuccess.taskFileDetails != null && createFileSuccess.archiveFileDetails != null) {
                        TaskFileLocationActivity.TaskFileLocationState d10 = taskFileLocationFragment8.getTaskFileViewModel().locationState.getValue();
                        if (d10 == null) {
                            d10 = new TaskFileLocationActivity.TaskFileLocationState(null, null, null, null, null, null, null, null, 255);
                        }
                        // The provider decides which identifier becomes the path: DROPBOX uses
                        // each file's path, and DRIVE uses its id, which must be non-null or
                        // checkNotNull throws. A null or other provider leaves the current paths
                        // as they were.
                        StorageProvider.ProviderType d11 = taskFileLocationFragment8.getTaskFileViewModel().selectedProvider.getValue();
                        if (d11 != null) {
                            int i20 = d11 == StorageProvider.ProviderType.DROPBOX ? 1 : d11 == StorageProvider.ProviderType.DRIVE ? 2 : 0;
                            if (i20 == 1) {
                                d10.setTaskFilePath(createFileSuccess.taskFileDetails.path);
                                d10.setArchiveFilePath(createFileSuccess.archiveFileDetails.path);
                            } else if (i20 == 2) {
                                String str5 = createFileSuccess.taskFileDetails.id;
                                Intrinsics.checkNotNull(str5);
                                d10.setTaskFilePath(str5);
                                String str6 = createFileSuccess.archiveFileDetails.id;
                                Intrinsics.checkNotNull(str6);
                                d10.setArchiveFilePath(str6);
                            }
                        }
                        // A display path falls back to the raw path when the details carry none.
                        // For example, a null displayPath with path "/a.txt" gives "/a.txt".
                        String str7 = createFileSuccess.taskFileDetails.displayPath;
                        if (str7 == null) {
                            str7 = createFileSuccess.taskFileDetails.path;
                        }
                        d10.setTaskFileDisplayPath(str7);
                        String str8 = createFileSuccess.archiveFileDetails.displayPath;
                        if (str8 == null) {
                            str8 = createFileSuccess.archiveFileDetails.path;
                        }
                        d10.setArchiveFileDisplayPath(str8);
                        // Clearing every pending path, and pendingPath with them, leaves nothing
                        // awaiting confirmation. The new files then start with a task count of 0,
                        // and the staged drive count is cleared.
                        d10.setNewTaskFileDisplayPath("");
                        d10.setNewTaskFilePath("");
                        d10.setNewArchiveFileDisplayPath("");
                        d10.setNewArchiveFilePath("");
                        taskFileLocationFragment8.pendingPath = "";
                        taskFileLocationFragment8.getTaskFileViewModel().currentFileTaskCount.setValue(0);
                        taskFileLocationFragment8.getTaskFileViewModel().driveFileCount.setValue(null);
                        Toast.makeText(taskFileLocationFragment8.requireContext(), "New files successfully created and saved.", 0).show();
                        // isLoading and isCreatingFiles are raised before the state is published
                        // and updateFileLocations runs, so observers see work in progress from the
                        // start.
                        taskFileLocationFragment8.getTaskFileViewModel().isLoading.setValue(Boolean.TRUE);
                        taskFileLocationFragment8.getTaskFileViewModel().isCreatingFiles.setValue(Boolean.TRUE);
                        // The created files (Dropbox path or Drive id) become the files in use
                        d10.setTaskFileId(d11 == StorageProvider.ProviderType.DRIVE ? createFileSuccess.taskFileDetails.id : createFileSuccess.taskFileDetails.path);
                        // For any provider other than DRIVE, including null, both ids take the
                        // path values.
                        d10.setArchiveFileId(d11 == StorageProvider.ProviderType.DRIVE ? createFileSuccess.archiveFileDetails.id : createFileSuccess.archiveFileDetails.path);
                        taskFileLocationFragment8.getTaskFileViewModel().editableLocationState.setValue(d10);
                        // Called after editableLocationState holds d10, so the new state is
                        // already published when it runs. After that, taskFileChanged is set to
                        // TRUE and setWorking runs last.
                        FileLocationUpdatesKt.updateFileLocations(taskFileLocationFragment8.getTaskFileViewModel());
                        taskFileLocationFragment8.getTaskFileViewModel().taskFileChanged.setValue(Boolean.TRUE);
                        taskFileLocationFragment8.getTaskFileViewModel().setWorking();
                        return;
                    }
                    AppLogger.Companion.log("Empty file data returned by AsyncTask");
                    Toast.makeText(taskFileLocationFragment8.requireContext(), "Unable to create default files. Empty file data returned.", 1).show();
                    return;
                }
                return;
            default:
                // The default branch handles confirmation-dialog results, including any
                // observerType above 7.
                TaskFileLocationFragment taskFileLocationFragment9 = this.fragment;
                ConfirmationDialog.ConfirmationResult confirmationResult = (ConfirmationDialog.ConfirmationResult) obj;
                int i21 = TaskFileLocationFragment.initialIndex;
                Intrinsics.checkNotNullParameter(taskFileLocationFragment9, "this$0");
                // Null results and results whose tag differs from this fragment's tag are ignored,
                // so answers meant for other screens pass through untouched.
                if (confirmationResult != null && Intrinsics.areEqual(confirmationResult.tag, taskFileLocationFragment9.tag)) {
                    int i22 = confirmationResult.requestCode;
                    // Request code 9467 starts file creation when confirmed and does nothing when
                    // declined. Code 9471 finishes the task-file change when confirmed and clears
                    // the task-file path when declined. Any other code changes nothing.
                    if (i22 != 9467) {
                        if (i22 == 9471) {
                            if (confirmationResult.confirmed) {
                                taskFileLocationFragment9.finishFileChange(Utils.FileKind.TaskFile);
                            } else {
                                taskFileLocationFragment9.clearFilePath(Utils.FileKind.TaskFile);
                            }
                        }
                    } else if (confirmationResult.confirmed) {
                        taskFileLocationFragment9.onCreateFilesClicked();
                    }
                    // dismiss runs for every matched result, including declined answers and
                    // unknown request codes.
                    taskFileLocationFragment9.getConfirmationViewModel().dismiss();
                    return;
                }
                return;
        }
    }
}
