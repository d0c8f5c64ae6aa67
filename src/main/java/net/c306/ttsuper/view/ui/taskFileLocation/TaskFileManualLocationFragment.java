/*
 * Lets the user type paths for the task file and the archive file, checks them, and turns
 * confirmed entries into the paths in use. onViewCreated binds the layout and hooks
 * activity-scoped FilePathsViewModel live data and the confirmation controller's result to
 * numbered ManualLocationObserver cases. It also hooks the buttons to numbered
 * ManualLocationClickListener cases. Text watchers enable a file's confirm and cancel buttons only
 * for a new path that matches pathPattern. The shared location state holds a current path and id
 * plus a pending new pair per file: resetFileLocation drops the pending pair, and
 * showFileLocationUpdated promotes it to current, then pushes the state back. The host activity
 * must implement FileLocationDialogListener.
 */
package net.c306.ttsuper.view.ui.taskFileLocation;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import databinding.FragmentTaskFileLocationManualBinding;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.Utils;

import app.taskfile.FileLocationDialogListener;
import app.taskfile.FilePathsViewModel;
import app.taskfile.ManualLocationClickListener;
import app.taskfile.ManualLocationObserver;

/**
 * Fragment to choose task file manually.
 */
public final class TaskFileManualLocationFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    public final String tag = TaskFileManualLocationFragment.class.getName();

    /**
     * Assigned in onViewCreated and null before it. showFileLocationUpdated and the text watchers
     * dereference it, so they rely on the view having been created.
     */
    public FragmentTaskFileLocationManualBinding binding;
    /**
     * Scoped to the activity's store, so the fragment sees the same FilePathsViewModel instance as
     * its activity. The lambdas run on the first getValue, which needs the fragment to be attached
     * by then.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(FilePathsViewModel.class),
            () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelCreationExtras(),
            () -> requireActivity().getDefaultViewModelProviderFactory());

    /**
     * Also activity-scoped, so a confirmation dialog using the same controller class in this
     * activity feeds the dialogResult observed below.
     */
    public final Lazy confirmationViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ConfirmationDialog.ConfirmationDialogController.class),
            () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelCreationExtras(),
            () -> requireActivity().getDefaultViewModelProviderFactory());
    public final Regex pathPattern = new Regex("^(?:/?(?:[-\\w,() ]+/{1,2})*?[-\\w,() ]+?/?)??([-\\w, ]+)\\.(txt|todo|md)$");
    /**
     * Listener to communicate with containing activity
     */
    public FileLocationDialogListener listener;

    /**
     * Constructor
     */
    public TaskFileManualLocationFragment() {
        // Passing the layout makes Fragment inflate it, so onViewCreated receives that layout's
        // root, which is cast to FrameLayout when building the binding.
        super(R.layout.fragment_task_file_location_manual);
    }

    /**
     * Binds the views first, then registers observers, click listeners and text watchers, and
     * finally sets the label of the finish button. Every later step dereferences binding, so the
     * binding must succeed first.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Look up every view of the layout; a missing one is reported by its resource name.
        FragmentTaskFileLocationManualBinding viewBinding = null;
        // id always holds the last ID looked up. Because each nested check stops at the first
        // null, id names the missing view when the chain breaks.
        int id = R.id.button_cancel_new_archive_file;
        MaterialButton buttonCancelNewArchiveFile = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (buttonCancelNewArchiveFile != null) {
            id = R.id.button_cancel_new_todo_file;
            MaterialButton buttonCancelNewTodoFile = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (buttonCancelNewTodoFile != null) {
                id = R.id.button_confirm_new_archive_file;
                MaterialButton buttonConfirmNewArchiveFile = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (buttonConfirmNewArchiveFile != null) {
                    id = R.id.button_confirm_new_todo_file;
                    MaterialButton buttonConfirmNewTodoFile = (MaterialButton) ViewBindings.findChildViewById(view, id);
                    if (buttonConfirmNewTodoFile != null) {
                        id = R.id.button_create_todotxt_files;
                        MaterialButton buttonCreateTodotxtFiles = (MaterialButton) ViewBindings.findChildViewById(view, id);
                        if (buttonCreateTodotxtFiles != null) {
                            id = R.id.button_todo_file_change_completed;
                            MaterialButton buttonTodoFileChangeCompleted = (MaterialButton) ViewBindings.findChildViewById(view, id);
                            if (buttonTodoFileChangeCompleted != null) {
                                id = R.id.edittext_archive_file_path;
                                EditText edittextArchiveFilePath = (EditText) ViewBindings.findChildViewById(view, id);
                                if (edittextArchiveFilePath != null) {
                                    id = R.id.edittext_task_file_path;
                                    EditText edittextTaskFilePath = (EditText) ViewBindings.findChildViewById(view, id);
                                    if (edittextTaskFilePath != null) {
                                        id = R.id.helper_text_create_todotxt_files;
                                        TextView helperTextCreateTodotxtFiles = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (helperTextCreateTodotxtFiles != null) {
                                            id = R.id.ll_confirm_archive_file_change;
                                            LinearLayoutCompat llConfirmArchiveFileChange = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
                                            if (llConfirmArchiveFileChange != null) {
                                                id = R.id.ll_confirm_todo_file_change;
                                                LinearLayoutCompat llConfirmTodoFileChange = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
                                                if (llConfirmTodoFileChange != null) {
                                                    id = R.id.ll_file_location_frag;
                                                    LinearLayoutCompat llFileLocationFrag = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
                                                    if (llFileLocationFrag != null) {
                                                        id = R.id.progress_bar;
                                                        ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(view, id);
                                                        if (progressBar != null) {
                                                            viewBinding = new FragmentTaskFileLocationManualBinding((FrameLayout) view,
                                                                    buttonCancelNewArchiveFile, buttonCancelNewTodoFile,
                                                                    buttonConfirmNewArchiveFile, buttonConfirmNewTodoFile,
                                                                    buttonCreateTodotxtFiles, buttonTodoFileChangeCompleted,
                                                                    edittextArchiveFilePath, edittextTaskFilePath,
                                                                    helperTextCreateTodotxtFiles, llConfirmArchiveFileChange,
                                                                    llConfirmTodoFileChange, llFileLocationFrag, progressBar);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached as null when some lookup failed. The exception names that view, so a layout
        // edit that drops or renames an ID fails here at once.
        if (viewBinding == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = viewBinding;

        // Observers use the view lifecycle, so they stop with the view and are registered again if
        // the view is recreated.
        getViewModel().locationStateLiveData.observe(getViewLifecycleOwner(), new ManualLocationObserver(this, 0));
        // Set before observer case 1 is registered, so that observer's first value is OTHER.
        getViewModel().selectedLocationType.setValue(TaskFileLocationActivity.LocationType.OTHER);
        getViewModel().selectedLocationType.observe(getViewLifecycleOwner(), new ManualLocationObserver(this, 1));
        ((ConfirmationDialog.ConfirmationDialogController) confirmationViewModel.getValue()).dialogResult.observe(getViewLifecycleOwner(), new ManualLocationObserver(this, 2));
        getViewModel().dropboxDetailResult.observe(getViewLifecycleOwner(), new ManualLocationObserver(this, 3));

        binding.buttonConfirmNewTodoFile.setOnClickListener(new ManualLocationClickListener(this, 0));
        binding.buttonConfirmNewArchiveFile.setOnClickListener(new ManualLocationClickListener(this, 1));
        binding.buttonTodoFileChangeCompleted.setOnClickListener(new ManualLocationClickListener(this, 2));
        binding.buttonCancelNewTodoFile.setOnClickListener(new ManualLocationClickListener(this, 3));
        binding.buttonCancelNewArchiveFile.setOnClickListener(new ManualLocationClickListener(this, 4));

        binding.edittextTaskFilePath.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so stray spaces neither count as text nor defeat the pattern. A null
                // Editable becomes the text "null", which has no extension and keeps the buttons
                // off.
                String todoPath = String.valueOf(s == null ? null : StringsKt.trim(s));

                boolean isEnabled = false;
                if (!StringsKt.isBlank(todoPath)) {
                    TaskFileLocationActivity.TaskFileLocationState state = getViewModel().locationStateLiveData.getValue();
                    isEnabled = !Intrinsics.areEqual(todoPath, state == null ? null : state.taskFilePath)
                            && pathPattern.matches(todoPath);
                }

                // Confirm and cancel always share one state, so cancel is offered only when there
                // is a valid pending edit.
                binding.buttonConfirmNewTodoFile.setEnabled(isEnabled);
                binding.buttonCancelNewTodoFile.setEnabled(isEnabled);
            }
        });
        binding.edittextArchiveFilePath.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same checks as the task path watcher, compared against the saved archive path
                // instead.
                String archivePath = String.valueOf(s == null ? null : StringsKt.trim(s));

                boolean isEnabled = false;
                if (!StringsKt.isBlank(archivePath)) {
                    TaskFileLocationActivity.TaskFileLocationState state = getViewModel().locationStateLiveData.getValue();
                    isEnabled = !Intrinsics.areEqual(archivePath, state == null ? null : state.archiveFilePath)
                            && pathPattern.matches(archivePath);
                }

                binding.buttonConfirmNewArchiveFile.setEnabled(isEnabled);
                binding.buttonCancelNewArchiveFile.setEnabled(isEnabled);
            }
        });

        // The continue label is used only when isSubscribed is exactly FALSE; TRUE or a null value
        // gives the plain label.
        binding.buttonTodoFileChangeCompleted.setText(getString(Intrinsics.areEqual(getViewModel().isSubscribed.getValue(), Boolean.FALSE) ? R.string.button_todo_file_changes_done_continue : R.string.button_todo_file_changes_done));

        binding.buttonCreateTodotxtFiles.setOnClickListener(new ManualLocationClickListener(this, 5));
    }

    /**
     * Clears the pending file location of the given type.
     *
     * @param fileType the type of file like a task or archive.
     */
    public void resetFileLocation(@NonNull Utils.FileKind fileType) {
        // The state object is changed in place. A null state skips every setter, and null is then
        // set on locationState.
        TaskFileLocationActivity.TaskFileLocationState state = getViewModel().locationStateLiveData.getValue();

        if (fileType == Utils.FileKind.TaskFile) {
            if (state != null) {
                state.setNewTaskFilePath("");
            }
            if (state != null) {
                state.setNewTaskFileId("");
            }
        } else {
            if (state != null) {
                state.setNewArchiveFilePath("");
            }
            if (state != null) {
                state.setNewArchiveFileId("");
            }
        }
        // The fields were changed in place, so this setValue is the step that announces the
        // cleared pending pair.
        getViewModel().locationState.setValue(state);
    }

    /**
     * Resolves the activity-scoped lazy, creating the view model on the first call. It needs the
     * fragment to be attached to an activity.
     */
    public final FilePathsViewModel getViewModel() {
        return (FilePathsViewModel) viewModel.getValue();
    }

    /**
     * called when a file location changes.
     * to confirm that the file location is updated.
     *
     * @param fileType the type of file like a task or archive.
     */
    public void showFileLocationUpdated(@NonNull Utils.FileKind fileType) {
        // A duration of -1 is Snackbar.LENGTH_SHORT.
        String message = getString(R.string.snackbar_file_location_updated);
        Snackbar.make(binding.llConfirmTodoFileChange, message, -1).show();

        TaskFileLocationActivity.TaskFileLocationState state = getViewModel().locationStateLiveData.getValue();

        if (fileType == Utils.FileKind.TaskFile) {
            if (state != null) {
                state.setTaskFilePath(state.newTaskFilePath);
                state.setTaskFileId(state.newTaskFileId);
                state.setNewTaskFilePath("");
                state.setNewTaskFileId("");
            }

            getViewModel().isLoading.setValue(Boolean.TRUE);
        } else {
            if (state != null) {
                state.setArchiveFilePath(state.newArchiveFilePath);
                state.setArchiveFileId(state.newArchiveFileId);

                state.setNewArchiveFilePath("");
                state.setNewArchiveFileId("");
            }
        }

        // Runs after the promotion, so locationState already holds the new current paths when
        // updateFileLocations and setWorking are called.
        getViewModel().isCreatingFiles.setValue(Boolean.FALSE);
        getViewModel().locationState.setValue(state);
        // The typed locations are stored as the files in use, as the picker screen does
        app.taskfile.FileLocationUpdatesKt.updateFileLocations(getViewModel());
        // Only a task file change raises taskFileChanged; an archive change leaves it as it was.
        if (fileType == Utils.FileKind.TaskFile) getViewModel().taskFileChanged.setValue(Boolean.TRUE);
        getViewModel().setWorking();

        EditText editText = fileType == Utils.FileKind.TaskFile ? binding.edittextTaskFilePath : binding.edittextArchiveFilePath;

        // Focus is cleared before hiding the keyboard, so the field does not hold focus after the
        // confirmed edit.
        editText.clearFocus();
        Context context = editText.getContext();
        Object service = context == null ? null : context.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. A missing context or service simply leaves
        // the keyboard as it is.
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 2);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement FileLocationDialogListener; any other host makes
        // attaching throw.
        this.listener = (context instanceof FileLocationDialogListener
                ? (FileLocationDialogListener) context
                : null);
        if (listener == null) {
            throw new RuntimeException(context + " must implement TaskFileLocationFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the activity it has left.
        listener = null;
    }

    /** Positions of the provider types in the create-files message: 1 is Drive, 2 is Dropbox. */
    public static final class WhenMappings {
        /**
         * Indexed by ProviderType ordinal. DRIVE maps to 1, DROPBOX to 2, and any other type to 0.
         */
        public static final int[] $EnumSwitchMapping$0;

        static {
            // Sized from values() so every ordinal has a slot, even for types left at 0.
            int[] mapping = new int[StorageProvider.ProviderType.values().length];
            mapping[StorageProvider.ProviderType.DRIVE.ordinal()] = 1;
            mapping[StorageProvider.ProviderType.DROPBOX.ordinal()] = 2;
            $EnumSwitchMapping$0 = mapping;
        }

        private WhenMappings() {
        }
    }
}
