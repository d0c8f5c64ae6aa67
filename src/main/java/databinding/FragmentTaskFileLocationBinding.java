/*
 * Binds the task file location layout by resolving 23 required child views under a FrameLayout
 * root and handing a subset of them to the TaskFileLocationBinding superclass. inflate creates the
 * tree unattached and defers to bind. bind looks the views up one by one in a fixed order and
 * stops at the first absent one with a NullPointerException that names its ID. Only when all are
 * found does it build the binding, whose constructor first forwards 17 views to the superclass and
 * then fills its own public fields with all 23.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.c306.ttsuper.R;

/** View binding of R.layout.fragment_task_file_location. */
public final class FragmentTaskFileLocationBinding extends TaskFileLocationBinding implements ViewBinding {
    /**
     * Top-level FrameLayout; it is not forwarded to the superclass and is only reachable through
     * getRoot.
     */
    private final FrameLayout rootView;
    /**
     * The four cancel and confirm buttons, llFileLocationFrag and scrollView2 are the six views
     * held only as fields here; the superclass constructor receives none of them.
     */
    public final MaterialButton buttonCancelNewArchiveFile;
    public final MaterialButton buttonCancelNewTodoFile;
    public final MaterialButton buttonConfirmNewArchiveFile;
    public final MaterialButton buttonConfirmNewTodoFile;
    public final MaterialButton buttonCreateTodotxtFiles;
    public final MaterialButton buttonPickNewArchiveFile;
    public final MaterialButton buttonPickNewTodoFile;
    public final MaterialButton buttonTodoFileChangeCompleted;
    /**
     * Not the root: a ConstraintLayout found under the FrameLayout root, and the first argument to
     * the superclass constructor.
     */
    public final ConstraintLayout clFileLocationScreen;
    /**
     * The helper text goes to the superclass right after the create button, as its eighth
     * argument; the create button is the seventh.
     */
    public final TextView helperTextCreateTodotxtFiles;
    /**
     * The confirm layouts are forwarded but the confirm and cancel buttons are not;
     * llConfirmTodoFileChange is the 13th superclass argument and llConfirmArchiveFileChange the
     * 16th.
     */
    public final LinearLayoutCompat llConfirmArchiveFileChange;
    public final LinearLayoutCompat llConfirmTodoFileChange;
    public final LinearLayoutCompat llFileLocationFrag;
    public final LinearLayoutCompat llNewArchiveTxt;
    public final LinearLayoutCompat llNewTodoTxt;
    /**
     * A ContentLoadingProgressBar, also forwarded to the superclass as its second argument.
     */
    public final ContentLoadingProgressBar progressBar;
    /**
     * Looked up by R.id.scrollView2, the one ID here not in snake case; bind requires it like
     * every other view.
     */
    public final NestedScrollView scrollView2;
    /**
     * The current paths are arguments 10 (task) and 11 (archive) of the superclass call.
     */
    public final TextView tvCurrentArchiveFilePath;
    public final TextView tvCurrentTaskFilePath;
    /**
     * The two task-count text views are forwarded to the superclass back to back, current first,
     * as its fifth and sixth arguments.
     */
    public final TextView tvCurrentTaskFileTaskCount;
    public final TextView tvNewArchiveFilePath;
    public final TextView tvNewTaskFilePath;
    public final TextView tvNewTaskFileTaskCount;

    /**
     * Public, so code can build an instance from views it found itself. The constructor does no
     * null checks, so the non-null guarantee holds only for instances made by bind.
     */
    public FragmentTaskFileLocationBinding(FrameLayout rootView, MaterialButton buttonCancelNewArchiveFile, MaterialButton buttonCancelNewTodoFile, MaterialButton buttonConfirmNewArchiveFile, MaterialButton buttonConfirmNewTodoFile, MaterialButton buttonCreateTodotxtFiles, MaterialButton buttonPickNewArchiveFile, MaterialButton buttonPickNewTodoFile, MaterialButton buttonTodoFileChangeCompleted, ConstraintLayout clFileLocationScreen, TextView helperTextCreateTodotxtFiles, LinearLayoutCompat llConfirmArchiveFileChange, LinearLayoutCompat llConfirmTodoFileChange, LinearLayoutCompat llFileLocationFrag, LinearLayoutCompat llNewArchiveTxt, LinearLayoutCompat llNewTodoTxt, ContentLoadingProgressBar progressBar, NestedScrollView scrollView2, TextView tvCurrentArchiveFilePath, TextView tvCurrentTaskFilePath, TextView tvCurrentTaskFileTaskCount, TextView tvNewArchiveFilePath, TextView tvNewTaskFilePath, TextView tvNewTaskFileTaskCount) {
        // Java requires the super call to come first, so the 17 forwarded views go up before any
        // field here is set. The argument order follows the superclass constructor, not this
        // parameter list. Several arguments share a type, such as the TextViews, so swapping two
        // of them would still compile and would pass the wrong views.
        super(clFileLocationScreen, progressBar, buttonPickNewTodoFile, buttonPickNewArchiveFile,
                tvCurrentTaskFileTaskCount, tvNewTaskFileTaskCount, buttonCreateTodotxtFiles,
                helperTextCreateTodotxtFiles, buttonTodoFileChangeCompleted, tvCurrentTaskFilePath,
                tvCurrentArchiveFilePath, llNewTodoTxt, llConfirmTodoFileChange, tvNewTaskFilePath,
                llNewArchiveTxt, llConfirmArchiveFileChange, tvNewArchiveFilePath);
        // From here on each parameter is stored once under its own name, with no aliases.
        this.rootView = rootView;
        this.buttonCancelNewArchiveFile = buttonCancelNewArchiveFile;
        this.buttonCancelNewTodoFile = buttonCancelNewTodoFile;
        this.buttonConfirmNewArchiveFile = buttonConfirmNewArchiveFile;
        this.buttonConfirmNewTodoFile = buttonConfirmNewTodoFile;
        this.buttonCreateTodotxtFiles = buttonCreateTodotxtFiles;
        this.buttonPickNewArchiveFile = buttonPickNewArchiveFile;
        // Fields are assigned in parameter order, not superclass order; every parameter, including
        // those already forwarded, lands in the field of the same name.
        this.buttonPickNewTodoFile = buttonPickNewTodoFile;
        this.buttonTodoFileChangeCompleted = buttonTodoFileChangeCompleted;
        this.clFileLocationScreen = clFileLocationScreen;
        this.helperTextCreateTodotxtFiles = helperTextCreateTodotxtFiles;
        this.llConfirmArchiveFileChange = llConfirmArchiveFileChange;
        this.llConfirmTodoFileChange = llConfirmTodoFileChange;
        this.llFileLocationFrag = llFileLocationFrag;
        this.llNewArchiveTxt = llNewArchiveTxt;
        this.llNewTodoTxt = llNewTodoTxt;
        this.progressBar = progressBar;
        this.scrollView2 = scrollView2;
        this.tvCurrentArchiveFilePath = tvCurrentArchiveFilePath;
        this.tvCurrentTaskFilePath = tvCurrentTaskFilePath;
        this.tvCurrentTaskFileTaskCount = tvCurrentTaskFileTaskCount;
        this.tvNewArchiveFilePath = tvNewArchiveFilePath;
        this.tvNewTaskFilePath = tvNewTaskFilePath;
        this.tvNewTaskFileTaskCount = tvNewTaskFileTaskCount;
    }

    /**
     * Covariant override: returns the FrameLayout type, so callers need no cast.
     */
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, leaving the caller to decide where the root goes.
     */
    public static FragmentTaskFileLocationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached and adds the root only on request, so bind receives the same complete
     * tree either way; attachToParent true needs a non-null parent.
     */
    public static FragmentTaskFileLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_task_file_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentTaskFileLocationBinding bind(View rootView) {
        // Each step sets id before its lookup, so after any failed check id holds the ID of the
        // first missing view in this fixed order.
        int id;
        // Lookups run in alphabetical ID order, so when several views are missing the error names
        // the earliest one. For example, if both cancel buttons are missing, the error reports
        // button_cancel_new_archive_file.
        id = R.id.button_cancel_new_archive_file;
        MaterialButton buttonCancelNewArchiveFile = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonCancelNewArchiveFile != null) {
            id = R.id.button_cancel_new_todo_file;
            MaterialButton buttonCancelNewTodoFile = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancelNewTodoFile != null) {
                id = R.id.button_confirm_new_archive_file;
                MaterialButton buttonConfirmNewArchiveFile = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (buttonConfirmNewArchiveFile != null) {
                    id = R.id.button_confirm_new_todo_file;
                    MaterialButton buttonConfirmNewTodoFile = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                    if (buttonConfirmNewTodoFile != null) {
                        id = R.id.button_create_todotxt_files;
                        MaterialButton buttonCreateTodotxtFiles = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                        if (buttonCreateTodotxtFiles != null) {
                            id = R.id.button_pick_new_archive_file;
                            MaterialButton buttonPickNewArchiveFile = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                            if (buttonPickNewArchiveFile != null) {
                                id = R.id.button_pick_new_todo_file;
                                MaterialButton buttonPickNewTodoFile = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                if (buttonPickNewTodoFile != null) {
                                    id = R.id.button_todo_file_change_completed;
                                    MaterialButton buttonTodoFileChangeCompleted = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                    if (buttonTodoFileChangeCompleted != null) {
                                        id = R.id.cl_file_location_screen;
                                        // The ConstraintLayout is looked up as a child too, so it
                                        // must sit below the root rather than be the root.
                                        ConstraintLayout clFileLocationScreen = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (clFileLocationScreen != null) {
                                            id = R.id.helper_text_create_todotxt_files;
                                            TextView helperTextCreateTodotxtFiles = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (helperTextCreateTodotxtFiles != null) {
                                                // IDs shared with the manual layout are the same R
                                                // constants, but each bind searches only under its
                                                // own root, so the two layouts do not interfere.
                                                id = R.id.ll_confirm_archive_file_change;
                                                LinearLayoutCompat llConfirmArchiveFileChange = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                if (llConfirmArchiveFileChange != null) {
                                                    id = R.id.ll_confirm_todo_file_change;
                                                    LinearLayoutCompat llConfirmTodoFileChange = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                    if (llConfirmTodoFileChange != null) {
                                                        id = R.id.ll_file_location_frag;
                                                        LinearLayoutCompat llFileLocationFrag = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                        if (llFileLocationFrag != null) {
                                                            id = R.id.ll_new_archive_txt;
                                                            LinearLayoutCompat llNewArchiveTxt = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                            if (llNewArchiveTxt != null) {
                                                                id = R.id.ll_new_todo_txt;
                                                                LinearLayoutCompat llNewTodoTxt = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                                if (llNewTodoTxt != null) {
                                                                    id = R.id.progress_bar;
                                                                    // The cast requires this ID to be a
                                                                    // ContentLoadingProgressBar in the layout; a plain
                                                                    // ProgressBar there would throw ClassCastException,
                                                                    // not the missing-view error.
                                                                    ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                    if (progressBar != null) {
                                                                        id = R.id.scrollView2;
                                                                        NestedScrollView scrollView2 = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (scrollView2 != null) {
                                                                            id = R.id.tv_current_archive_file_path;
                                                                            TextView tvCurrentArchiveFilePath = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvCurrentArchiveFilePath != null) {
                                                                                id = R.id.tv_current_task_file_path;
                                                                                TextView tvCurrentTaskFilePath = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvCurrentTaskFilePath != null) {
                                                                                    id = R.id.tv_current_task_file_task_count;
                                                                                    TextView tvCurrentTaskFileTaskCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvCurrentTaskFileTaskCount != null) {
                                                                                        id = R.id.tv_new_archive_file_path;
                                                                                        TextView tvNewArchiveFilePath = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvNewArchiveFilePath != null) {
                                                                                            id = R.id.tv_new_task_file_path;
                                                                                            TextView tvNewTaskFilePath = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvNewTaskFilePath != null) {
                                                                                                id = R.id.tv_new_task_file_task_count;
                                                                                                TextView tvNewTaskFileTaskCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvNewTaskFileTaskCount != null) {
                                                                                                    // Reached only after all 23 lookups succeed, so
                                                                                                    // every field of an instance made by bind is
                                                                                                    // non-null; the root must be a FrameLayout, or the
                                                                                                    // cast throws.
                                                                                                    return new FragmentTaskFileLocationBinding((FrameLayout) rootView, buttonCancelNewArchiveFile, buttonCancelNewTodoFile, buttonConfirmNewArchiveFile, buttonConfirmNewTodoFile, buttonCreateTodotxtFiles, buttonPickNewArchiveFile, buttonPickNewTodoFile, buttonTodoFileChangeCompleted, clFileLocationScreen, helperTextCreateTodotxtFiles, llConfirmArchiveFileChange, llConfirmTodoFileChange, llFileLocationFrag, llNewArchiveTxt, llNewTodoTxt, progressBar, scrollView2, tvCurrentArchiveFilePath, tvCurrentTaskFilePath, tvCurrentTaskFileTaskCount, tvNewArchiveFilePath, tvNewTaskFilePath, tvNewTaskFileTaskCount);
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
        // Example: if the first eight buttons are present but no view has
        // R.id.cl_file_location_screen, id still holds that ID and its resource name ends the
        // message. getResourceName itself throws if the ID is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
