/*
 * Dialog asking for a project name, prefilled from the navigation argument projectName (empty when
 * absent), with a checkbox to also add a shortcut. On the positive button the trimmed name must
 * match TagList.TAG_PATTERN and, unless it equals the initial name, must not already be in the
 * activity-scoped ProjectListViewModel's list; a failure shows an error on the field and leaves
 * the dialog open. A valid name dismisses the dialog and reports the old name, new name and
 * checkbox state to the host through OnSaveProjectListener. The binding is set in onViewCreated,
 * so onPositiveButtonClicked relies on that having run first.
 */
package net.c306.ttsuper.projects;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavArgsLazy;

import app.billing.ui.ImportTasksBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

import net.c306.ttsuper.R;

import app.projects.ProjectListViewModel;
import app.projects.SaveProjectDialogFragmentArgs;
import app.projects.TagList;

import kotlin.LazyKt;

import kotlin.text.StringsKt;

import ui.BaseDialogFragment;

public final class SaveProjectDialogFragment extends BaseDialogFragment {

    /**
     * Set in onAttach from the host context and cleared in onDetach; the save result is silently
     * dropped while it is null.
     */
    public OnSaveProjectListener listener;
    /**
     * Null until onViewCreated binds the view; each read checks it and throws
     * UninitializedPropertyAccessException if still unset.
     */
    public ImportTasksBinding binding;
    /**
     * Parses the arguments bundle into SaveProjectDialogFragmentArgs on first access, getting the
     * bundle through ArgumentsBundleGetter.
     */
    public final NavArgsLazy navArgs;
    /**
     * Computed once from navArgs, so the name compared and reported later is always the one the
     * dialog opened with, even if the field is edited.
     */
    public final Lazy initialName$delegate;
    public final Lazy projectsViewModel$delegate;

    public SaveProjectDialogFragment() {
        // Every delegate is lazy here, so none of them touches arguments or the activity until
        // first use after attachment.
        this.navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(SaveProjectDialogFragmentArgs.class), new ArgumentsBundleGetter(this));
        this.initialName$delegate = LazyKt.lazy(new InitialNameProvider());
        this.projectsViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ProjectListViewModel.class), new ProjectViewModelStore(this), this::getDefaultViewModelCreationExtras, new ProjectViewModelFactory(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Binds the view and stores the binding in one step; the layout's check box is relabelled
        // for the shortcut option.
        CheckBox addShortcut = (CheckBox) (this.binding = ImportTasksBinding.bind(view)).checkBox;
        String label = getString(R.string.label_checkbox_add_project_shortcut);
        addShortcut.setText(label);
        Context context = requireContext();
        Intrinsics.checkNotNullParameter(context, "context");
        // The check box is shown only while the activity has room for another dynamic shortcut:
        // with 4 of 4 in use the visibility becomes 8 (GONE), with 3 of 4 it becomes 0 (VISIBLE).
        ShortcutManager shortcutsManager = context.getSystemService(ShortcutManager.class);
        int currentShortcuts = shortcutsManager.getDynamicShortcuts().size();
        int maxShortcuts = shortcutsManager.getMaxShortcutCountPerActivity();
        final boolean canAddShort = currentShortcuts < maxShortcuts;
        int shortcutVisibility = canAddShort ? 0 : 8;
        addShortcut.setVisibility(shortcutVisibility);
        ImportTasksBinding currentBinding = this.binding;

        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        TextInputLayout projectNameEditorLayout = (TextInputLayout) currentBinding.inputLayout;
        projectNameEditorLayout.setHint(getString(R.string.label_project_name));
        currentBinding = this.binding;

        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        TextInputEditText editText = (TextInputEditText) currentBinding.editText;
        // Prefills the field with the initial name, which is empty when no project name was
        // passed.
        editText.setText(this.getInitialName());
    }

    @Override
    public void onPositiveButtonClicked() {
        ImportTasksBinding currentBinding = this.binding;

        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        String selectedProject = String.valueOf(((TextInputEditText) currentBinding.editText).getText());
        // Surrounding whitespace is removed before validation and before reporting, so "  Work "
        // is checked and saved as "Work".
        String selectedProject_ = StringsKt.trim(selectedProject).toString();
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        boolean createShortcut = ((CheckBox) currentBinding.checkBox).isChecked();

        TagList tagList = TagList.Companion;
        // A name not matching the pattern gets an error and nothing else happens, so the dialog
        // stays open.
        if (!TagList.TAG_PATTERN.matches(selectedProject_)) {
            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((TextInputEditText) currentBinding.editText).setError(getString(R.string.error_project_name_invalid));
        } else {
            // Keeping the initial name skips the duplicate check, since that name is already in
            // the list; with an empty initial name the check always runs for any name that passed
            // the pattern.
            if (!Intrinsics.areEqual(selectedProject_, this.getInitialName())) {
                // Scans the shared project list for an exact, case-sensitive match; a null list
                // counts as no duplicate.
                ArrayList projects = (TagList) ((ProjectListViewModel) this.projectsViewModel$delegate.getValue()).mutableProjects.getValue();
                String existingProject = null;
                if (projects != null) {
                    Iterator iterator = projects.iterator();

                    while (iterator.hasNext()) {
                        Object elem = iterator.next();
                        if (Intrinsics.areEqual((String) elem, selectedProject_)) {
                            existingProject = (String) elem;
                            break;
                        }
                    }
                }
                // A duplicate sets an error and returns before dismissing, leaving the dialog open
                // for another try.
                if (existingProject != null) {
                    ImportTasksBinding errorBinding = this.binding;
                    if (errorBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((TextInputEditText) errorBinding.editText).setError(getString(R.string.error_project_name_already_exists));
                    return;
                }
            }
            // Dismisses first, then notifies; if the listener is null because the dialog was
            // detached, the result is lost.
            this.dismiss();
            OnSaveProjectListener currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onProjectSaved(this.getInitialName(), selectedProject_, createShortcut);
            }
        }
    }

    /**
     * Returns the name the dialog was opened with, or an empty string when none was passed.
     */
    public final String getInitialName() {
        return (String) this.initialName$delegate.getValue();
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (!(context instanceof OnSaveProjectListener)) {
            throw new RuntimeException(context + " must implement SaveProjectDialogFragment.OnFragmentInteractionListener");
        } else {
            listener = (OnSaveProjectListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Clearing the reference keeps the detached dialog from holding the host context.
        super.onDetach();
        listener = null;
    }

    /**
     * oldName is the initial name (empty when none was passed), newName is the trimmed, validated
     * entry, and addShortcut is the check box state.
     */
    public interface OnSaveProjectListener {

        void onProjectSaved(String oldName, String newName, boolean addShortcut);
    }

    /**
     * Lazy initializer for initialName$delegate; a missing projectName argument becomes an empty
     * string rather than null.
     */
    private final class InitialNameProvider extends Lambda implements Function0 {
        InitialNameProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            String projectName = ((SaveProjectDialogFragmentArgs) SaveProjectDialogFragment.this.navArgs.getValue()).projectName;
            if (projectName == null) {
                projectName = "";
            }

            return projectName;
        }
    }
}
