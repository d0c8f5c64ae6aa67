/*
 * Holds view references for two layouts in one class. The public constructor fills the file picker
 * fields from views the caller found. bind looks up the sorting screen's six required children by
 * ID, throws on the first one not found, and builds the instance through the private constructor.
 * The other layout's fields stay null, and getRoot returns the root of the one bound.
 */
package app.billing.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.c306.ttsuper.R;

/**
 * One binding class for two layouts (the callers use this one name for both):
 * R.layout.fragment_drive_file_picker (constructor) and R.layout.fragment_sorting (bind). Only the
 * fields of the bound layout are set; the others stay null.
 */
public final class DriveFilePickerViewBinding implements ViewBinding {
    private final ViewGroup rootView;

    // fragment_drive_file_picker
    public MaterialButton buttonCancel;
    public MaterialButton buttonCreate;
    public MaterialButton buttonDone;
    public AppCompatTextView folderName;
    public ContentLoadingProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * confirmButton, emptyButton, fileList and pathText are second names for buttonDone,
     * buttonCreate, recyclerView and folderName.
     */
    public MaterialButton confirmButton;
    public MaterialButton emptyButton;
    public RecyclerView fileList;
    public AppCompatTextView pathText;

    // fragment_sorting
    public Spinner spinnerSavedSort;
    public Spinner spinner;
    public RecyclerView listSortItems;
    public MaterialButton buttonApplySorting;
    public MaterialButton buttonSaveApplySorting;
    /**
     * Kept as a plain View, so the layout may use any view type under that ID.
     */
    public View buttonResetSortingIcon;
    public Toolbar toolbar;

    /**
     * Does no lookups or null checks; what the caller passes is stored as given.
     */
    public DriveFilePickerViewBinding(FrameLayout rootView, MaterialButton buttonCancel, MaterialButton buttonCreate, MaterialButton buttonDone,
                                      AppCompatTextView folderName, ContentLoadingProgressBar progressBar, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonCreate = buttonCreate;
        this.buttonDone = buttonDone;
        this.folderName = folderName;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.confirmButton = buttonDone;
        this.emptyButton = buttonCreate;
        this.fileList = recyclerView;
        this.pathText = folderName;
    }

    /**
     * Private, so the sorting fields are set only through bind, after every lookup has succeeded.
     */
    private DriveFilePickerViewBinding(ViewGroup rootView, Spinner spinnerSavedSort, RecyclerView listSortItems, MaterialButton buttonApplySorting,
                                       MaterialButton buttonSaveApplySorting, View buttonResetSortingIcon, Toolbar toolbar) {
        this.rootView = rootView;
        this.spinnerSavedSort = spinnerSavedSort;
        // spinner refers to the same Spinner as spinnerSavedSort.
        this.spinner = spinnerSavedSort;
        this.listSortItems = listSortItems;
        this.buttonApplySorting = buttonApplySorting;
        this.buttonSaveApplySorting = buttonSaveApplySorting;
        this.buttonResetSortingIcon = buttonResetSortingIcon;
        this.toolbar = toolbar;
    }

    @Override
    public ViewGroup getRoot() {
        return this.rootView;
    }

    /** Binds R.layout.fragment_sorting. */
    public static DriveFilePickerViewBinding bind(View rootView) {
        // id tracks the ID being looked up. Lookups go in alphabetical order of the ID names and
        // stop at the first null, whose ID the code after the nested ifs reports.
        int id = R.id.button_apply_sorting;
        // If rootView is not a ViewGroup, findChildViewById returns null. This first lookup then
        // fails and the message names button_apply_sorting before the ViewGroup cast below is
        // reached.
        MaterialButton buttonApplySorting = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonApplySorting != null) {
            id = R.id.button_reset_sorting_icon;
            View buttonResetSortingIcon = ViewBindings.findChildViewById(rootView, id);
            if (buttonResetSortingIcon != null) {
                id = R.id.button_save_apply_sorting;
                MaterialButton buttonSaveApplySorting = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (buttonSaveApplySorting != null) {
                    id = R.id.list_sort_items;
                    RecyclerView listSortItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (listSortItems != null) {
                        id = R.id.spinner_saved_sort;
                        Spinner spinnerSavedSort = (Spinner) ViewBindings.findChildViewById(rootView, id);
                        if (spinnerSavedSort != null) {
                            id = R.id.toolbar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                // The ViewGroup cast cannot fail here, since a non-ViewGroup root
                                // has already failed the first lookup.
                                return new DriveFilePickerViewBinding((ViewGroup) rootView, spinnerSavedSort, listSortItems, buttonApplySorting,
                                        buttonSaveApplySorting, buttonResetSortingIcon, toolbar);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name of the failing ID. For example, if
        // list_sort_items is absent, the three button lookups pass and the message names
        // list_sort_items.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
