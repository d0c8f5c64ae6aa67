/*
 * Dispatches LiveData changes to one of six UI reactions, chosen by the tag that each constructor
 * fixes together with the single object the branch casts target to. The branches toggle an app
 * bar, copy a project selection into one of two widget configuration screens, delete a saved
 * filter after a confirmation dialog, hide or show two floating buttons, and finish or continue
 * login once setup completes. Each branch casts the incoming value to the type it expects, so an
 * observer must only be attached to LiveData of that type.
 */
package observers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import databinding.WidgetConfigureTaskCountBinding;

import databinding.DialogUserDetailsBinding;

import app.filter.SavedFilterRepository;

import logging.AppLogger;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;
import net.c306.ttsuper.appWidget.TaskCountWidgetConfigureActivity;
import net.c306.ttsuper.appWidget.TaskListWidgetConfigureActivity;
import net.c306.ttsuper.filters.FiltersListFragment;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.search.SearchState;
import net.c306.ttsuper.view.ui.login.LoginActivity;

import app.projects.TagList;

import kotlin.text.StringsKt;

import viewbinding.UpdateNotesBinding;

import app.billing.model.SearchStateViewModel;
import app.billing.model.SelectionViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigObserver implements Observer {
    // Selects which of the merged observer bodies runs.
    public final int tag;
    /**
     * Activity, fragment or binding that the tag's branch acts on; its type must match the tag,
     * since onChanged casts it without checking.
     */
    public final Object target;

    @Override
    public final void onChanged(Object it) {
        int id = this.tag;
        // 0 is View.VISIBLE; together with 8 (View.GONE) it picks the app bar visibility in tag 0.
        int i = 0;
        TaskCountWidgetConfigureActivity taskCountWidgetConfigureActivity;
        switch (id) {
            case 0:
                UpdateNotesBinding binding = (UpdateNotesBinding)this.target;
                Boolean visible = (Boolean)it;

                // A null value leaves the app bar as it is; true shows it and false removes it
                // from layout.
                if (visible != null) {
                    ((AppBarLayout) binding.appBar).setVisibility(visible ? i : 8);
                }
                break;

            case 1:
                taskCountWidgetConfigureActivity = ((TaskCountWidgetConfigureActivity) this.target);
                SelectionViewModel.EditTarget target = (SelectionViewModel.EditTarget) it;

                // Acts only when the view model's taskText equals this activity's className and
                // the edit target is PROJECTS; NONE and any other target are ignored.
                if (Intrinsics.areEqual(taskCountWidgetConfigureActivity.getViewModel().taskText.getValue(),
                        taskCountWidgetConfigureActivity.className) && target != SelectionViewModel.EditTarget.NONE &&
                        target == SelectionViewModel.EditTarget.PROJECTS) {
                    taskCountWidgetConfigureActivity.projectFilter = taskCountWidgetConfigureActivity.getViewModel().getProject();
                    WidgetConfigureTaskCountBinding configBinding = taskCountWidgetConfigureActivity.binding;
                    // Reading binding before it is assigned raises an uninitialized-property
                    // exception instead of a plain null dereference.
                    if (configBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else {
                        String buttonText;
                        Button buttonProject = configBinding.projectSelectorButton;

                        // A null or empty filter means all projects; otherwise the label counts
                        // and lists them, e.g. two projects give "2 selected: " followed by
                        // toCommaSpaceSeparatedString().
                        boolean isSelectProject = taskCountWidgetConfigureActivity.projectFilter == null || taskCountWidgetConfigureActivity.projectFilter.isEmpty();
                        if (isSelectProject) {
                            buttonText = taskCountWidgetConfigureActivity.getString(R.string.filter_all_projects_selected);
                        }
                        else {
                            TagList projectFilter = taskCountWidgetConfigureActivity.projectFilter;
                            Intrinsics.checkNotNull(projectFilter);
                            int projectSelectedCount = projectFilter.size();
                            TagList projectFilter2 = taskCountWidgetConfigureActivity.projectFilter;
                            Intrinsics.checkNotNull(projectFilter2);
                            String projectList = projectFilter2.toCommaSpaceSeparatedString();

                            buttonText = projectSelectedCount + " selected: " + projectList;
                        }
                        buttonProject.setText(buttonText);
                        // The button label and the widget title are refreshed before the selection
                        // for this target is cleared in the view model.
                        taskCountWidgetConfigureActivity.updateWidgetTitle();

                        Intrinsics.checkNotNullExpressionValue(target, "it");
                        // clearSelection receives the same target that triggered this change,
                        // which here is always PROJECTS.
                        taskCountWidgetConfigureActivity.getViewModel().clearSelection(target);
                    }
                }
                break;

            case 2:
                TaskListWidgetConfigureActivity taskListWidgetConfigureActivity = (TaskListWidgetConfigureActivity) this.target;
                SelectionViewModel.EditTarget editTarget = (SelectionViewModel.EditTarget) it;

                // Same gate as tag 1 but compared against the activity's tag; the chosen projects
                // go into selectedProjects, then the project button and title are redrawn.
                if (Intrinsics.areEqual(taskListWidgetConfigureActivity.getViewModel().taskText.getValue(), taskListWidgetConfigureActivity.tag) && editTarget != SelectionViewModel.EditTarget.NONE &&
                        editTarget == SelectionViewModel.EditTarget.PROJECTS) {
                    taskListWidgetConfigureActivity.selectedProjects = taskListWidgetConfigureActivity.getViewModel().getProject();
                    taskListWidgetConfigureActivity.updateProjectButton();
                    taskListWidgetConfigureActivity.updateTitle();
                    Intrinsics.checkNotNullExpressionValue(editTarget, "it");
                    taskListWidgetConfigureActivity.getViewModel().clearSelection(editTarget);
                }
                break;

            case 3:
                FiltersListFragment filtersListFragment = (FiltersListFragment) this.target;
                ConfirmationDialog.ConfirmationResult result = (ConfirmationDialog.ConfirmationResult) it;

                // Results whose tag differs from the fragment's tag are ignored entirely,
                // including the dismiss.
                if (result != null && Intrinsics.areEqual(result.tag, filtersListFragment.tag)) {
                    // Only a confirmed result with request code 9466 deletes anything; a declined
                    // result or another code still reaches the dismiss below.
                    if (result.requestCode == 9466 && result.confirmed) {
                        Bundle bundle = result.extras;

                        if (bundle != null) {
                            // The filter to delete travels in the extras under input_search_state;
                            // a missing bundle or state skips the deletion.
                            SearchState savedState = (SearchState) bundle.getParcelable("input_search_state");

                            if (savedState != null) {
                                SavedFilterRepository savedFilterRepo = SavedFilterRepository.Companion.getInstance(filtersListFragment.requireContext());

                                // deleteFilter's return value replaces the observed savedFilters
                                // list.
                                filtersListFragment.getFilterViewModel().savedFilters.setValue(
                                        savedFilterRepo.deleteFilter(savedState));

                                String savedFilterName = savedState.getName();

                                // When the deleted filter has a non-blank name equal to the
                                // current search state's name, popSate() is called on the search
                                // view model.
                                if (!StringsKt.isBlank(savedFilterName)) {
                                    SearchState currentSearch = ((SearchStateViewModel) filtersListFragment.searchViewModel.getValue()).peekState();
                                    boolean removedSavedFilterHasBeenApplied = Intrinsics.areEqual(savedFilterName, currentSearch.getName());

                                    if (removedSavedFilterHasBeenApplied) {
                                        ((SearchStateViewModel) filtersListFragment.searchViewModel.getValue()).popSate();
                                    }
                                }
                            }
                        }
                    }

                    ((ConfirmationDialog.ConfirmationDialogController) filtersListFragment.confirmationViewModel.getValue()).dismiss();
                }
                break;

            case 4:
                DialogUserDetailsBinding projectsBinding = (DialogUserDetailsBinding)this.target;
                Boolean observedRefreshState = (Boolean) it;

                // Only true hides both buttons; false and null show them.
                if (Intrinsics.areEqual(observedRefreshState, true)) {
                    ((FloatingActionButton) projectsBinding.fabPrimary).hide();
                    ((FloatingActionButton) projectsBinding.fabSecondary).hide();
                }
                else {
                    ((FloatingActionButton) projectsBinding.fabPrimary).show();
                    ((FloatingActionButton) projectsBinding.fabSecondary).show();
                }
                break;

            default:
                LoginActivity loginActivity = (LoginActivity) this.target;
                Boolean setupComplete = (Boolean) it;

                // Nothing happens until setup is reported complete; a null provider type is then
                // handled as NONE.
                if (Intrinsics.areEqual(setupComplete, true)) {
                    StorageProvider.ProviderType providerType = loginActivity.getViewModel().provider.getValue();

                    if (providerType == null) {
                        providerType = StorageProvider.ProviderType.NONE;
                    }

                    switch (providerType) {
                        // LOCAL ends the activity with RESULT_OK, while DRIVE, DROPBOX and FILE
                        // hand over to onLoginRequested().
                        case LOCAL:
                            loginActivity.setResult(Activity.RESULT_OK);
                            loginActivity.finish();
                            break;

                        case DRIVE:
                        case DROPBOX:
                        case FILE:
                            loginActivity.onLoginRequested();
                            break;

                        case NONE:
                            // NONE only logs an error and leaves the activity open.
                            AppLogger.INSTANCE.error("Invalid state! Can't have SETUP COMPLETE with provider NONE");
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Constructors map target types to tags: 0 notes binding, 1 task count widget, 2 task list
     * widget, 3 filters list, 4 user details binding, 5 login, which falls to default.
     */
    public ConfigObserver(LoginActivity activity) {
        this.tag = 5;
        this.target = activity;
    }

    public ConfigObserver(TaskCountWidgetConfigureActivity activity) {
        this.tag = 1;
        this.target = activity;
    }

    public ConfigObserver(TaskListWidgetConfigureActivity activity) {
        this.tag = 2;
        this.target = activity;
    }

    public ConfigObserver(DialogUserDetailsBinding dialogUserDetailsBinding) {
        this.tag = 4;
        this.target = dialogUserDetailsBinding;
    }

    public ConfigObserver(FiltersListFragment filtersListFragment) {
        this.tag = 3;
        this.target = filtersListFragment;
    }

    public ConfigObserver(UpdateNotesBinding binding) {
        this.tag = 0;
        this.target = binding;
    }
}
