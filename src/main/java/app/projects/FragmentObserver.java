/*
 * Reacts to LiveData updates for the projects list screen, with the kind chosen at construction.
 * Kind 0 receives a TagList and swaps it into the adapter. Any other kind receives
 * confirmation-dialog results and ignores any result whose tag differs from this fragment's tag.
 * For a matching confirmed result, request code 6071 cleans the list and 9465 opens the project
 * named in the extras. Every matching result then dismisses the dialog.
 */
package app.projects;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.projects.ProjectsListFragment;

public final class FragmentObserver implements Observer<Object> {
    public final int kind;
    public final ProjectsListFragment fragment;

    public FragmentObserver(ProjectsListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        switch (kind) {
            case 0: {
                ProjectsListFragment fragment = this.fragment;
                TagList list = (TagList) t;
                int defaultFlags = ProjectsListFragment.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ProjectsAdapter projectsAdapter = fragment.getProjectsAdapter();
                Intrinsics.checkNotNullExpressionValue(list, "list");
                // The adapter's list is replaced outright and not merged, so the full redraw that
                // follows is needed for the rows to show the new contents.
                projectsAdapter.mList = list;
                projectsAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                ProjectsListFragment fragment = this.fragment;
                ConfirmationDialog.ConfirmationResult result = (ConfirmationDialog.ConfirmationResult) t;
                int defaultFlags = ProjectsListFragment.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null result, or one raised for another fragment's dialog, is skipped entirely
                // and is not dismissed here.
                if ((result != null) && Intrinsics.areEqual(result.tag, fragment.tag)) {
                    if (result.confirmed) {
                        int requestCode = result.requestCode;

                        // For example, a confirmed result with code 6071 takes the else branch
                        // below, 9465 opens a project, and any other code only leads to dismissal.
                        if (requestCode != 6071) {
                            if (requestCode == 9465) {
                                Bundle bundle = result.extras;
                                if (bundle != null) {
                                    String projectName = bundle.getString("arg_project_name");
                                    // If the extras lack "arg_project_name" or no listener is
                                    // attached, the confirmation still dismisses the dialog but
                                    // opens nothing.
                                    if (projectName != null) {
                                        ProjectsListFragment.OnProjectInteractionListener listener = fragment.listener;
                                        if (listener != null) {
                                            listener.onProjectClicked(projectName);
                                        }
                                    }
                                }
                            }
                        } else {
                            ProjectListViewModel projectListViewModel = fragment.getProjectsViewModel();

                            // Started through the view model, not the view, via
                            // cleanList().
                            projectListViewModel.cleanList();
                        }
                    }
                    // This runs for both confirmed and declined results, and only after any action
                    // above has been started.
                    ConfirmationDialog.ConfirmationDialogController confirmationDialogController = (ConfirmationDialog.ConfirmationDialogController) fragment.dialogViewModel.getValue();
                    confirmationDialogController.dismiss();
                }
                break;
            }
        }
    }
}
