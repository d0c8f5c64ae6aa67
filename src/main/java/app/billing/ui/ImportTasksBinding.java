/*
 * Puts several small layouts behind one binding type. bind inspects the given view and builds
 * either the imported-tasks list binding or the name-input dialog binding. The public constructors
 * cover the bottom navigation user header, the saved-sort editor and a drawer row. Several views
 * are reachable under more than one field name, and each constructor writes the same view into
 * every alias it fills. Fields other than the root are not final and can be reassigned after
 * construction.
 */
package app.billing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.c306.ttsuper.R;

/**
 * One binding class for several layouts (the callers use this one name for all of them):
 * R.layout.fragment_import_tasks_list and R.layout.dialog_name_input (bind), the user header of
 * R.layout.fragment_bottom_nav, R.layout.fragment_edit_saved_sort, and a drawer row. Only the
 * fields of the bound layout are set; the others stay null.
 */
public final class ImportTasksBinding implements ViewBinding {
    /**
     * Typed as View because the header constructor passes a ConstraintLayout while the others pass
     * a LinearLayout. getRoot casts it back.
     */
    private final View rootView;

    // fragment_import_tasks_list
    public RecyclerView recyclerviewImportedTasks;
    /**
     * Same view as recyclerviewImportedTasks; the list constructor fills both.
     */
    public RecyclerView recyclerView;
    public Button buttonCancel;
    public Button buttonImport;
    public AppCompatTextView titleView;

    // dialog_name_input (project, sort order, filter and reward code names)
    public CheckBox checkBox;
    /**
     * Same CheckBox as checkBox; only the case of the name differs.
     */
    public CheckBox checkbox;
    public TextInputLayout inputLayout;
    /**
     * The dialog constructor sets nameLayout and filterNameLayout to the same TextInputLayout as
     * inputLayout.
     */
    public TextInputLayout nameLayout;
    public TextInputLayout filterNameLayout;
    public TextInputEditText editText;
    /**
     * Filled by two constructors: the dialog one stores editText here and the saved-sort one
     * stores nameText here. Which view it holds therefore depends on the layout that was bound.
     */
    public TextInputEditText nameInput;
    public TextInputEditText filterName;
    public TextInputEditText inputField;

    // user header of fragment_bottom_nav
    public ConstraintLayout headerLayout;
    public TextView userEmail;
    public ImageView userImage;
    public TextView userName;

    // fragment_edit_saved_sort
    public Button saveButton;
    public TextInputEditText nameText;
    public RecyclerView sortItemsList;
    public Toolbar toolbar;

    /** A drawer row: only the root. */
    public ImportTasksBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    /** The user header of fragment_bottom_nav. */
    public ImportTasksBinding(ConstraintLayout rootView, ConstraintLayout headerLayout, TextView userEmail, ImageView userImage, TextView userName) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.userEmail = userEmail;
        this.userImage = userImage;
        this.userName = userName;
    }

    /** fragment_edit_saved_sort. */
    public ImportTasksBinding(LinearLayout rootView, Button saveButton, TextInputEditText nameText, RecyclerView sortItems, Toolbar toolbar) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.nameText = nameText;
        // Also exposes nameText as nameInput, so code that reads nameInput works for the sort
        // editor as it does for the name dialog.
        this.nameInput = nameText;
        this.sortItemsList = sortItems;
        this.toolbar = toolbar;
    }

    /**
     * Private: only bind creates the list binding.
     */
    private ImportTasksBinding(LinearLayout rootView, RecyclerView recyclerviewImportedTasks, Button buttonCancel, Button buttonImport, AppCompatTextView titleView) {
        this.rootView = rootView;
        this.recyclerviewImportedTasks = recyclerviewImportedTasks;
        this.recyclerView = recyclerviewImportedTasks;
        this.buttonCancel = buttonCancel;
        this.buttonImport = buttonImport;
        this.titleView = titleView;
    }

    /**
     * Private: only bind creates the dialog binding. One edit text fills four field names, and one
     * input layout fills three.
     */
    private ImportTasksBinding(LinearLayout rootView, CheckBox checkBox, TextInputLayout inputLayout, TextInputEditText editText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.checkbox = checkBox;
        this.inputLayout = inputLayout;
        this.nameLayout = inputLayout;
        this.filterNameLayout = inputLayout;
        this.editText = editText;
        this.nameInput = editText;
        this.filterName = editText;
        this.inputField = editText;
    }

    /**
     * Casts the stored root to LinearLayout, the root type of bind's two layouts and of the
     * drawer-row and sort constructors.
     */
    @Override
    public LinearLayout getRoot() {
        return (LinearLayout) this.rootView;
    }

    /** Binds R.layout.fragment_import_tasks_list or R.layout.dialog_name_input, whichever the view is. */
    public static ImportTasksBinding bind(View rootView) {
        // The layout is chosen by whether recyclerview_imported_tasks is present, and the else
        // branch assumes the name dialog. A list layout that lacked its RecyclerView would
        // therefore be checked as a dialog and reported by check_box.
        int id;
        RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerview_imported_tasks);
        if (list != null) {
            id = R.id.button_cancel;
            Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel != null) {
                id = R.id.button_import;
                Button buttonImport = (Button) ViewBindings.findChildViewById(rootView, id);
                if (buttonImport != null) {
                    id = R.id.title_view;
                    AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        return new ImportTasksBinding((LinearLayout) rootView, list, buttonCancel, buttonImport, titleView);
                    }
                }
            }
        } else {
            // Example: a dialog view with check_box and input_layout but no input_field leaves id
            // at R.id.input_field, so the exception names input_field.
            id = R.id.check_box;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox != null) {
                id = R.id.input_layout;
                TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                if (inputLayout != null) {
                    id = R.id.input_field;
                    TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                    if (editText != null) {
                        return new ImportTasksBinding((LinearLayout) rootView, checkBox, inputLayout, editText);
                    }
                }
            }
        }
        // id was set just before the failed lookup in whichever branch ran, so the name given is
        // that of the first missing view in that branch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
