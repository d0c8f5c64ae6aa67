/*
 * Keeps the task list's floating action button in step with navigation: as a NavController
 * destination listener, it runs on each destination change and passes the fragment a visibility
 * flag computed from the new destination's id.
 */
package app.tasklist;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.ui.taskList.TaskListFragment;

/**
 * Shows the FAB only while the destination id equals the task list fragment's id; every other
 * destination hides it.
 */
public final class DestinationChangedListener implements NavController.OnDestinationChangedListener {
    public final TaskListFragment fragment;

    public DestinationChangedListener(TaskListFragment taskListFragment) {
        this.fragment = taskListFragment;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle bundle) {
        TaskListFragment this$0 = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(destination, "destination");
        // The second argument is false on every change, so the id comparison is the only input
        // that varies.
        this$0.setFabVisible(destination.getId() == R.id.taskListFragment, false);
    }
}
