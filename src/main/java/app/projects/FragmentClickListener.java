/*
 * Handles clicks for the projects list screen, with one class serving two buttons chosen by the
 * kind passed to the constructor. Kind 0 navigates to the save-project dialog with no project
 * name. Any other kind opens the clean-projects dialog in a coroutine, but only when the view
 * model currently holds at least one project.
 */
package app.projects;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;
import net.c306.ttsuper.R;
import net.c306.ttsuper.projects.ProjectsListFragment;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * 0 selects navigation to the save dialog. Every other value selects the clean dialog.
     */
    public final int kind;
    public final ProjectsListFragment fragment;

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                ProjectsListFragment fragment = this.fragment;
                int defaultFlags = ProjectsListFragment.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavController navController = NavHostFragment.findNavController(fragment);
                Bundle bundle = new Bundle();
                // The key is written even though its value is null, because
                // SaveProjectDialogFragmentArgs.fromBundle throws when "projectName" is absent.
                bundle.putString("projectName", null);
                navController.navigate(R.id.action_saveProjectDialog, bundle, null);
                break;
            }
            default: {
                ProjectsListFragment fragment = this.fragment;
                int defaultFlags = ProjectsListFragment.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                TagList projects = (TagList) fragment.getProjectsViewModel().projects.getValue();
                // When the list is null (not loaded yet) or empty, there is nothing to clean, so
                // the click does nothing.
                if (projects != null && !projects.isEmpty()) {
                    LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                    // The coroutine runs in the view lifecycle scope, so it is cancelled when the
                    // fragment's view is destroyed.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> CleanProjectsDialogCoroutineKt.cleanProjectsDialog(fragment, continuation));
                }
                break;
            }
        }
    }

    public FragmentClickListener(ProjectsListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
