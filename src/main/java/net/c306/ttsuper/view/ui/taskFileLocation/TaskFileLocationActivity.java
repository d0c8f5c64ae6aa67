package net.c306.ttsuper.view.ui.taskFileLocation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.os.BundleKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;

import java.util.EnumSet;
import java.util.Set;

import app.dropbox.DropboxBaseActivity;
import app.store.AppPrefs;
import app.taskfile.FileLocationDialogListener;
import app.taskfile.FilePathsViewModel;
import app.taskfile.TaskFileLocationObserver;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import logging.AppLogger;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFilePickerFragment;

/**
 * Lets the user choose the task and archive files. Started for a result by LoginActivity; hosts
 * the file location navigation graph (location, manual location, Drive picker, confirmation and
 * feedback screens). The model types below are shared with FilePathsViewModel and the fragments.
 */
public final class TaskFileLocationActivity extends DropboxBaseActivity
        implements FileLocationDialogListener, DriveFilePickerFragment.TitleChangeListener {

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
        // The location screens start from the signed-in provider and the stored locations
        FilePathsViewModel filePathsViewModel = new ViewModelProvider(this).get(FilePathsViewModel.class);
        if (savedInstanceState == null) {
            filePathsViewModel.selectedProvider.setValue(getProviderType());
            TaskFileLocationState state = new TaskFileLocationState(initialLocations.taskFilePath, initialLocations.archiveFilePath,
                    null, null, initialLocations.taskFilePath, initialLocations.archiveFilePath, null, null, 0);
            filePathsViewModel.locationState.setValue(state);
        }
        // Once a task file is chosen and applied, the caller gets an OK result
        filePathsViewModel.taskFileChanged.observe(this, changed -> {
            if (Boolean.TRUE.equals(changed)) {
                getViewModel().changingFileLocations.setValue(Boolean.TRUE);
                Intent intent = new Intent();
                intent.putExtra("key_changing_file_locations", Boolean.TRUE);
                setResult(RESULT_OK, intent);
            }
        });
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
        // -1 is the manual location screen's "Done"
        if (index == -1) {
            finish();
        }
    }

    /** Starts the Dropbox sign-in again; DropboxBaseActivity completes it when this screen resumes. */
    @Override
    public void requestDropboxLogin(int index) {
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("TodoTxtSuper/0.0").build();
        Auth.startOAuth2PKCE(this, "YOUR_APP_KEY", requestConfig);
    }

    @Override
    public void onFileSelected(String taskFilepath) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(taskFilepath);
        }
    }

    /** The Drive picker names the file it is choosing in the title. */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * Leaving the file choice (back on the location screen) signs out, once confirmed (9470):
     * TaskFileLocationObserver hands the caller the log-out result.
     */
    @Override
    public void onBackPressed() {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.file_location_nav_host_fragment);
        if (host == null || host.getNavController().getCurrentDestination() == null
                || host.getNavController().getCurrentDestination().getId() != R.id.taskFileLocationFragment) {
            super.onBackPressed();
            return;
        }
        ConfirmationDialog.ConfirmationDialogArgs args = new ConfirmationDialog.ConfirmationDialogArgs(dialogTag, 9470,
                getString(R.string.dialog_title_sign_out), getString(R.string.dialog_message_sign_out),
                getString(R.string.button_sign_out), getString(R.string.string_cancel), null, null);
        host.getNavController().navigate(R.id.confirmationDialogFileLocation, BundleKt.bundleOf(new Pair<>("confirmation_arguments", args)));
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
        public final MutableSharedFlow<ProgressState> locationType = SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
    }

    /**
     * Status of the file location screen. Also reached under the name LoadingState, which holds the
     * same constants.
     */
    public enum FileStatus {
        OTHER, PICKER_OPEN, FETCHING_DATA, CREATING_FILES, AWAITING_FILE_CONFIRMATION
    }

    /** The FileStatus constants under the name the location fragment uses. */
    public static final class LoadingState {
        public static final FileStatus OTHER = FileStatus.OTHER;
        public static final FileStatus PICKER_OPEN = FileStatus.PICKER_OPEN;
        public static final FileStatus FETCHING_DATA = FileStatus.FETCHING_DATA;
        public static final FileStatus CREATING_FILES = FileStatus.CREATING_FILES;

        private LoadingState() {
        }
    }

    /** Progress of the manual location screen (creating files or idle). */
    public enum ProgressState {
        OTHER, CREATING_FILES
    }

    public enum TaskFileCategory {
        OTHER
    }

    /** The ProgressState constants under the name the manual location screen sets first. */
    public static final class LocationType {
        public static final ProgressState OTHER = ProgressState.OTHER;

        private LocationType() {
        }
    }

    /**
     * Task and archive file locations: the ones in use and the newly chosen ones, each as an id
     * (path, URI or Drive file id) and a path shown to the user. Null arguments become "".
     */
    public static class FileLocations {
        public String taskFilePath;
        public String archiveFilePath;
        public String newTaskFilePath;
        public String newArchiveFilePath;
        public String taskFileId;
        public String archiveFileId;
        public String newTaskFileId;
        public String newArchiveFileId;

        public FileLocations() {
            this(null, null, null, null, null, null, null, null, 255);
        }

        public FileLocations(String taskFilePath, String archiveFilePath, String newTaskFilePath,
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

        // The shown paths as the older location screens name them, and the backups of the stored
        // files kept while a typed path replaces them
        public String taskFileDisplayPath = "";
        public String archiveFileDisplayPath = "";
        public String newTaskFileDisplayPath = "";
        public String newArchiveFileDisplayPath = "";
        public String taskFileBackup = "";
        public String archiveFileBackup = "";

        /** Sets the shown path of the task file in use. */
        public final void setTaskFileDisplayPath(String displayPath) {
            this.taskFileDisplayPath = displayPath;
            this.taskFilePath = displayPath;
        }

        public final void setArchiveFileDisplayPath(String displayPath) {
            this.archiveFileDisplayPath = displayPath;
            this.archiveFilePath = displayPath;
        }

        public final void setNewTaskFileDisplayPath(String displayPath) {
            this.newTaskFileDisplayPath = displayPath;
            this.newTaskFilePath = displayPath;
        }

        public final void setNewArchiveFileDisplayPath(String displayPath) {
            this.newArchiveFileDisplayPath = displayPath;
            this.newArchiveFilePath = displayPath;
        }

        /** Sets the provider path (Dropbox path or Drive id) of the task file in use. */
        public final void setTaskFileProviderPath(String providerPath) {
            this.taskFileId = providerPath;
        }

        public final void setArchiveFileProviderPath(String providerPath) {
            this.archiveFileId = providerPath;
        }

        /** A typed path becomes the pending new file, as path and as id; "" clears it. */
        public final void setTaskFileManualPath(String manualPath) {
            this.newTaskFilePath = manualPath;
            this.newTaskFileId = manualPath;
        }

        public final void setArchiveFileManualPath(String manualPath) {
            this.newArchiveFilePath = manualPath;
            this.newArchiveFileId = manualPath;
        }

        public final void setTaskFileBackup(String backup) {
            this.taskFileBackup = backup;
        }

        public final void setArchiveFileBackup(String backup) {
            this.archiveFileBackup = backup;
        }

        /** The archive counterparts of setTaskFileId and setTaskFilePath. */
        public final void setFileId(String fileId) {
            this.archiveFileId = fileId;
        }

        public final void setFilePath(String filePath) {
            this.archiveFilePath = filePath;
        }

        @Override
        public String toString() {
            return "TaskFileLocationState(taskFilePath=" + taskFilePath + ", archiveFilePath=" + archiveFilePath
                    + ", newTaskFilePath=" + newTaskFilePath + ", newArchiveFilePath=" + newArchiveFilePath
                    + ", taskFileId=" + taskFileId + ", archiveFileId=" + archiveFileId
                    + ", newTaskFileId=" + newTaskFileId + ", newArchiveFileId=" + newArchiveFileId + ")";
        }
    }

    /** The location state the view models publish; same fields as FileLocations. */
    public static class TaskFileLocationState extends FileLocations {
        public TaskFileLocationState() {
            super();
        }

        public TaskFileLocationState(String taskFilePath, String archiveFilePath, String newTaskFilePath,
                                     String newArchiveFilePath, String taskFileId, String archiveFileId,
                                     String newTaskFileId, String newArchiveFileId, int defaultsMask) {
            super(taskFilePath, archiveFilePath, newTaskFilePath, newArchiveFilePath, taskFileId,
                    archiveFileId, newTaskFileId, newArchiveFileId, defaultsMask);
        }

        /** A copy of [other] with the same locations. */
        public TaskFileLocationState(FileLocations other) {
            this(other.taskFilePath, other.archiveFilePath, other.newTaskFilePath, other.newArchiveFilePath,
                    other.taskFileId, other.archiveFileId, other.newTaskFileId, other.newArchiveFileId, 0);
        }
    }
}
