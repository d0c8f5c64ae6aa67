package net.c306.ttsuper.view.ui.taskFileLocation;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;

import java.util.EnumSet;
import java.util.Set;

import app.dropbox.DropboxBaseActivity;
import app.store.AppPrefs;
import app.taskfile.FileLocationDialogListener;
import app.taskfile.TaskFileLocationObserver;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import logging.AppLogger;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.Utils;

/**
 * Lets the user choose the task and archive files. Started for a result by LoginActivity; hosts
 * the file location navigation graph (location, manual location, Drive picker, confirmation and
 * feedback screens). The model types below are shared with FilePathsViewModel and the fragments.
 */
public final class TaskFileLocationActivity extends DropboxBaseActivity
        implements FileLocationDialogListener {

    public static final Companion Companion = new Companion();

    public static final StateSets stateSets = new StateSets();

    // File states in which the picker is shown, and in which the file views are disabled
    public static final Set<FileStatus> pickerStates = EnumSet.of(FileStatus.PICKER_OPEN);
    public static final Set<FileStatus> disabledStates =
            EnumSet.of(FileStatus.PICKER_OPEN, FileStatus.AWAITING_FILE_CONFIRMATION);

    // Progress states that show the progress bar, and that block the buttons
    public static final Set<ProgressState> LOADING_STATES = EnumSet.of(ProgressState.CREATING_FILES);
    public static final Set<ProgressState> BUSY_STATES = EnumSet.of(ProgressState.CREATING_FILES);

    /** Tag of the confirmation dialogs this activity opens; results with another tag are ignored. */
    public final String dialogTag = TaskFileLocationActivity.class.getName();

    public final Lazy viewModel$delegate = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(TaskFileLocationViewModel.class),
            this::getViewModelStore, this::getDefaultViewModelProviderFactory);

    public final Lazy confirmationController = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(ConfirmationDialog.ConfirmationDialogController.class),
            this::getViewModelStore, this::getDefaultViewModelProviderFactory);

    /** The locations stored when the screen opened, to tell which files were changed. */
    public FileLocations initialLocations = new FileLocations(null, null, null, null, null, null, null, null, 255);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_file_location);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppPrefs appPrefs = AppPrefs.factory.getInstance(getApplicationContext());
        initialLocations.taskFilePath = appPrefs.getDropboxTodoLocation();
        initialLocations.archiveFilePath = appPrefs.getDropboxArchiveLocation();
        if (getViewModel().fileLocations.getValue() == null) {
            getViewModel().fileLocations.setValue(initialLocations);
        }

        getViewModel().confirmEvent.observe(this, new TaskFileLocationObserver(this, 0));
        ((ConfirmationDialog.ConfirmationDialogController) confirmationController.getValue())
                .dialogResult.observe(this, new TaskFileLocationObserver(this, 1));
    }

    public final TaskFileLocationViewModel getViewModel() {
        return (TaskFileLocationViewModel) viewModel$delegate.getValue();
    }

    public final TaskFileLocationViewModel getFilePathsViewModel() {
        return getViewModel();
    }

    @Override
    public StorageProvider.ProviderType getProviderType() {
        return AppPrefs.factory.getInstance(getApplicationContext()).getProviderType();
    }

    @Override
    public void onAuthChecked() {
    }

    /**
     * Stores the chosen location of [fileKind] as the one in use, and marks the locations as
     * changed for the result handed back to the caller.
     */
    public final void handleFileChange(Utils.FileKind fileKind) {
        FileLocations locations = getViewModel().fileLocations.getValue();
        if (locations == null) {
            return;
        }
        AppPrefs appPrefs = AppPrefs.factory.getInstance(getApplicationContext());
        if (fileKind == Utils.FileKind.TaskFile) {
            appPrefs.saveDropboxTodoLocation(locations.taskFilePath);
            initialLocations.taskFilePath = locations.taskFilePath;
        } else {
            appPrefs.getPrefs().edit().putString("key_dropbox_archive_file_location", locations.archiveFilePath).apply();
            initialLocations.archiveFilePath = locations.archiveFilePath;
        }
        getViewModel().changingFileLocations.setValue(Boolean.TRUE);
    }

    public final void setResultCode(int resultCode) {
        setResult(resultCode);
    }

    @Override
    public void onIndexChanged(int index) {
        AppLogger.INSTANCE.debug("File location index: " + index);
    }

    @Override
    public void onFileSelected(String taskFilepath) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(taskFilepath);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final class StateSets {
        private StateSets() {
        }
    }

    /** Shared state of this screen, scoped to the activity. */
    public static final class TaskFileLocationViewModel extends ViewModel {
        public final MutableLiveData<Boolean> confirmEvent = new MutableLiveData<>(false);
        public final MutableLiveData<FileLocations> fileLocations = new MutableLiveData<>();
        public final MutableLiveData<Boolean> proceedPending = new MutableLiveData<>(false);
        public final MutableLiveData<Boolean> changingFileLocations = new MutableLiveData<>(false);
        public final MutableSharedFlow<LocationType> locationType = SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
    }

    public enum FileStatus {
        OTHER, PICKER_OPEN, AWAITING_FILE_CONFIRMATION
    }

    public enum LoadingState {
        OTHER, PICKER_OPEN, FETCHING_DATA, CREATING_FILES
    }

    public enum ProgressState {
        OTHER, CREATING_FILES
    }

    public enum TaskFileCategory {
        OTHER
    }

    public enum LocationType {
        OTHER
    }

    /**
     * Task and archive file locations: the ones in use and the newly chosen ones, each as an id
     * (path, URI or Drive file id) and a path shown to the user. Null arguments become "".
     */
    public static class TaskFileLocationState {
        public String taskFilePath;
        public String archiveFilePath;
        public String newTaskFilePath;
        public String newArchiveFilePath;
        public String taskFileId;
        public String archiveFileId;
        public String newTaskFileId;
        public String newArchiveFileId;

        public TaskFileLocationState() {
            this(null, null, null, null, null, null, null, null, 255);
        }

        public TaskFileLocationState(String taskFilePath, String archiveFilePath, String newTaskFilePath,
                                     String newArchiveFilePath, String taskFileId, String archiveFileId,
                                     String newTaskFileId, String newArchiveFileId, int defaultsMask) {
            this.taskFilePath = orEmpty(taskFilePath, defaultsMask, 1);
            this.archiveFilePath = orEmpty(archiveFilePath, defaultsMask, 2);
            this.newTaskFilePath = orEmpty(newTaskFilePath, defaultsMask, 4);
            this.newArchiveFilePath = orEmpty(newArchiveFilePath, defaultsMask, 8);
            this.taskFileId = orEmpty(taskFileId, defaultsMask, 16);
            this.archiveFileId = orEmpty(archiveFileId, defaultsMask, 32);
            this.newTaskFileId = orEmpty(newTaskFileId, defaultsMask, 64);
            this.newArchiveFileId = orEmpty(newArchiveFileId, defaultsMask, 128);
        }

        private static String orEmpty(String value, int defaultsMask, int bit) {
            return (defaultsMask & bit) != 0 || value == null ? "" : value;
        }

        public final void setTaskFilePath(String taskFilePath) {
            this.taskFilePath = taskFilePath;
        }

        public final void setArchiveFilePath(String archiveFilePath) {
            this.archiveFilePath = archiveFilePath;
        }

        public final void setNewTaskFilePath(String newTaskFilePath) {
            this.newTaskFilePath = newTaskFilePath;
        }

        public final void setNewArchiveFilePath(String newArchiveFilePath) {
            this.newArchiveFilePath = newArchiveFilePath;
        }

        public final void setTaskFileId(String taskFileId) {
            this.taskFileId = taskFileId;
        }

        public final void setArchiveFileId(String archiveFileId) {
            this.archiveFileId = archiveFileId;
        }

        public final void setNewTaskFileId(String newTaskFileId) {
            this.newTaskFileId = newTaskFileId;
        }

        public final void setNewArchiveFileId(String newArchiveFileId) {
            this.newArchiveFileId = newArchiveFileId;
        }

        @Override
        public String toString() {
            return "TaskFileLocationState(taskFilePath=" + taskFilePath + ", archiveFilePath=" + archiveFilePath
                    + ", newTaskFilePath=" + newTaskFilePath + ", newArchiveFilePath=" + newArchiveFilePath
                    + ", taskFileId=" + taskFileId + ", archiveFileId=" + archiveFileId
                    + ", newTaskFileId=" + newTaskFileId + ", newArchiveFileId=" + newArchiveFileId + ")";
        }
    }

    /** The locations as the activity tracks them; same fields as TaskFileLocationState. */
    public static final class FileLocations extends TaskFileLocationState {
        public FileLocations(String taskFilePath, String archiveFilePath, String newTaskFilePath,
                             String newArchiveFilePath, String taskFileId, String archiveFileId,
                             String newTaskFileId, String newArchiveFileId, int defaultsMask) {
            super(taskFilePath, archiveFilePath, newTaskFilePath, newArchiveFilePath, taskFileId,
                    archiveFileId, newTaskFileId, newArchiveFileId, defaultsMask);
        }
    }
}
