/*
 * Handles a click in the project chooser dialog by moving the shared SelectionViewModel into
 * project editing for the calling screen. The click position is not read. The task is selected
 * first when one is given. Then the fragment's current project list, the caller tag and the
 * PROJECTS edit target are written to the view model in that order.
 */
package app.dialogargs;

import android.content.DialogInterface;

import app.billing.model.SelectionViewModel;

import app.projects.TagList;

import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.view.ui.selectorDialogs.ProjectChooserDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectChooserClickListener implements DialogInterface.OnClickListener {
    public final ProjectChooserDialogFragment fragment;
    public final String callerTag;
    public final TodoTask task;

    public ProjectChooserClickListener(TodoTask todoTask, ProjectChooserDialogFragment projectChooserDialogFragment, String callerTag) {
        this.fragment = projectChooserDialogFragment;
        this.callerTag = callerTag;
        this.task = todoTask;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        TodoTask todoTask = this.task;
        ProjectChooserDialogFragment projectChooserDialogFragment = this.fragment;
        String callerTag = this.callerTag;
        int defaultFlags = ProjectChooserDialogFragment.DEFAULT_FLAGS;
        Intrinsics.checkNotNullParameter(projectChooserDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(callerTag, "$callerTag");
        // A null task leaves the view model's current selection untouched; only a non-null task
        // replaces it, and it does so before the project state is written.
        if (todoTask != null) {
            ((SelectionViewModel) projectChooserDialogFragment.taskViewModel.getValue()).selectTask(todoTask);
        }
        SelectionViewModel viewModel = (SelectionViewModel) projectChooserDialogFragment.taskViewModel.getValue();
        TagList tagList = projectChooserDialogFragment.currentProjectList;
        if (tagList != null) {
            // Hand the current projects to the selector and open it for this caller
            viewModel.project.setValue(tagList);
            viewModel.mutableTaskText.setValue(callerTag);
            viewModel.mutableEditTarget.setValue(SelectionViewModel.EditTarget.PROJECTS);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCurrentProjectList");
            throw null;
        }
    }
}
