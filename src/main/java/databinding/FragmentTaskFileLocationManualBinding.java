/*
 * Binds the manual task file location layout. bind resolves 13 required child views under a
 * FrameLayout root in a fixed order and throws a NullPointerException naming the first missing ID.
 * The public constructor stores each view under its own name and then again under six extra field
 * names, so several fields share one view object. inflate only creates the tree and defers to
 * bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.c306.ttsuper.R;

/** View binding of R.layout.fragment_task_file_location_manual. */
public final class FragmentTaskFileLocationManualBinding implements ViewBinding {
    /**
     * Root FrameLayout, returned by getRoot; no other field refers to it.
     */
    private final FrameLayout rootView;
    public final MaterialButton buttonCancelNewArchiveFile;
    public final MaterialButton buttonCancelNewTodoFile;
    public final MaterialButton buttonConfirmNewArchiveFile;
    public final MaterialButton buttonConfirmNewTodoFile;
    public final MaterialButton buttonCreateTodotxtFiles;
    public final MaterialButton buttonTodoFileChangeCompleted;
    /**
     * Both path inputs are bound with an EditText cast, so a view at these IDs that is not an
     * EditText throws ClassCastException.
     */
    public final EditText edittextArchiveFilePath;
    public final EditText edittextTaskFilePath;
    public final TextView helperTextCreateTodotxtFiles;
    public final LinearLayoutCompat llConfirmArchiveFileChange;
    public final LinearLayoutCompat llConfirmTodoFileChange;
    public final LinearLayoutCompat llFileLocationFrag;
    public final ContentLoadingProgressBar progressBar;
    /**
     * The six fields from here on have no lookup of their own. The constructor copies them from
     * other parameters, so each one aliases a view bound above.
     */
    public final MaterialButton buttonCreateFiles;
    /**
     * Assigned from buttonConfirmNewTodoFile; buttonSecondary below is assigned from
     * buttonConfirmNewArchiveFile.
     */
    public final MaterialButton buttonPrimary;
    public final MaterialButton buttonSecondary;
    public final MaterialButton buttonSave;
    /**
     * Assigned from the create-files helper text, so showing or hiding it through either field
     * affects the same view.
     */
    public final TextView emptyLocationsMessage;
    /**
     * Despite the name, not the root: it is llFileLocationFrag, a child found under the
     * FrameLayout that getRoot returns.
     */
    public final LinearLayoutCompat layoutRoot;

    /**
     * Takes 13 child views plus the root and checks none of them; only bind guarantees that they
     * are all non-null.
     */
    public FragmentTaskFileLocationManualBinding(FrameLayout rootView, MaterialButton buttonCancelNewArchiveFile, MaterialButton buttonCancelNewTodoFile, MaterialButton buttonConfirmNewArchiveFile, MaterialButton buttonConfirmNewTodoFile, MaterialButton buttonCreateTodotxtFiles, MaterialButton buttonTodoFileChangeCompleted, EditText edittextArchiveFilePath, EditText edittextTaskFilePath, TextView helperTextCreateTodotxtFiles, LinearLayoutCompat llConfirmArchiveFileChange, LinearLayoutCompat llConfirmTodoFileChange, LinearLayoutCompat llFileLocationFrag, ContentLoadingProgressBar progressBar) {
        this.rootView = rootView;
        this.buttonCancelNewArchiveFile = buttonCancelNewArchiveFile;
        this.buttonCancelNewTodoFile = buttonCancelNewTodoFile;
        this.buttonConfirmNewArchiveFile = buttonConfirmNewArchiveFile;
        this.buttonConfirmNewTodoFile = buttonConfirmNewTodoFile;
        this.buttonCreateTodotxtFiles = buttonCreateTodotxtFiles;
        this.buttonTodoFileChangeCompleted = buttonTodoFileChangeCompleted;
        this.edittextArchiveFilePath = edittextArchiveFilePath;
        this.edittextTaskFilePath = edittextTaskFilePath;
        this.helperTextCreateTodotxtFiles = helperTextCreateTodotxtFiles;
        this.llConfirmArchiveFileChange = llConfirmArchiveFileChange;
        this.llConfirmTodoFileChange = llConfirmTodoFileChange;
        this.llFileLocationFrag = llFileLocationFrag;
        this.progressBar = progressBar;
        // Each alias is set from the same parameter as its original, so reference comparisons such
        // as buttonSave == buttonTodoFileChangeCompleted hold. Changing a parameter here changes
        // both fields.
        this.buttonCreateFiles = buttonCreateTodotxtFiles;
        this.buttonPrimary = buttonConfirmNewTodoFile;
        this.buttonSecondary = buttonConfirmNewArchiveFile;
        this.buttonSave = buttonTodoFileChangeCompleted;
        this.emptyLocationsMessage = helperTextCreateTodotxtFiles;
        this.layoutRoot = llFileLocationFrag;
    }

    /**
     * The covariant return gives callers the FrameLayout type directly.
     */
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent: the root is neither attached nor given layout parameters from a container.
     */
    public static FragmentTaskFileLocationManualBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Adds the root by hand after unattached inflation; attachToParent true with a null parent
     * fails in addView.
     */
    public static FragmentTaskFileLocationManualBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_task_file_location_manual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentTaskFileLocationManualBinding bind(View rootView) {
        // id is updated before each lookup, so the exception after the chain reports the first
        // view missing in this order.
        int id;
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
                            id = R.id.button_todo_file_change_completed;
                            MaterialButton buttonTodoFileChangeCompleted = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                            if (buttonTodoFileChangeCompleted != null) {
                                // Example: a layout that has all six buttons but lacks
                                // R.id.edittext_archive_file_path stops here, and the message
                                // carries that resource name, not the task path's.
                                id = R.id.edittext_archive_file_path;
                                EditText edittextArchiveFilePath = (EditText) ViewBindings.findChildViewById(rootView, id);
                                if (edittextArchiveFilePath != null) {
                                    id = R.id.edittext_task_file_path;
                                    EditText edittextTaskFilePath = (EditText) ViewBindings.findChildViewById(rootView, id);
                                    if (edittextTaskFilePath != null) {
                                        id = R.id.helper_text_create_todotxt_files;
                                        TextView helperTextCreateTodotxtFiles = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (helperTextCreateTodotxtFiles != null) {
                                            // Both confirm layouts are looked up but get no alias,
                                            // unlike the confirm buttons.
                                            id = R.id.ll_confirm_archive_file_change;
                                            LinearLayoutCompat llConfirmArchiveFileChange = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                            if (llConfirmArchiveFileChange != null) {
                                                id = R.id.ll_confirm_todo_file_change;
                                                LinearLayoutCompat llConfirmTodoFileChange = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                if (llConfirmTodoFileChange != null) {
                                                    // llFileLocationFrag is required here and also
                                                    // exposed as layoutRoot, so dropping it from the
                                                    // layout fails bind for both fields at once.
                                                    id = R.id.ll_file_location_frag;
                                                    LinearLayoutCompat llFileLocationFrag = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                    if (llFileLocationFrag != null) {
                                                        id = R.id.progress_bar;
                                                        ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                        if (progressBar != null) {
                                                            // Reached only when all 13 lookups succeed; the root
                                                            // cast throws ClassCastException if the top view is
                                                            // not a FrameLayout.
                                                            return new FragmentTaskFileLocationManualBinding((FrameLayout) rootView, buttonCancelNewArchiveFile, buttonCancelNewTodoFile, buttonConfirmNewArchiveFile, buttonConfirmNewTodoFile, buttonCreateTodotxtFiles, buttonTodoFileChangeCompleted, edittextArchiveFilePath, edittextTaskFilePath, helperTextCreateTodotxtFiles, llConfirmArchiveFileChange, llConfirmTodoFileChange, llFileLocationFrag, progressBar);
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
        // getResourceName throws Resources.NotFoundException if id is not a known resource, so the
        // missing-view message depends on a valid ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
