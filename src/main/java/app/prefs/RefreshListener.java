/*
 * Handles a swipe-to-refresh gesture by setting the refreshRequested LiveData of the task list's
 * app state view model to true.
 */
package app.prefs;

import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

import net.c306.ttsuper.settings.SettingsFragment;
import net.c306.ttsuper.view.ui.taskList.TaskListFragment;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final Object settingsFragment;

    public RefreshListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    public RefreshListener(TaskListFragment taskListFragment) {
        this.settingsFragment = taskListFragment;
    }

    @Override
    public void onRefresh() {
        // onRefresh casts the held object to TaskListFragment, so it expects an instance built
        // with the TaskListFragment constructor.
        TaskListFragment taskListFragment = (TaskListFragment) this.settingsFragment;
        int i = TaskListFragment.ZERO_VALUE;
        Intrinsics.checkNotNullParameter(taskListFragment, "this$0");
        taskListFragment.getAppStateViewModel().refreshRequested.setValue(Boolean.TRUE);
    }
}
