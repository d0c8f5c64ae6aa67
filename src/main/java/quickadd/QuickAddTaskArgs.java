package quickadd;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the quick add sheet. All are optional: a taskId of 0 or less with an original
 * string means no task is edited, and taskText is the filter text whose projects prefill a new
 * task.
 */
public final class QuickAddTaskArgs implements NavArgs {
    public final int taskId;
    public final String taskOriginalString;
    public final String taskText;

    public QuickAddTaskArgs(int taskId, String taskOriginalString, String taskText) {
        this.taskId = taskId;
        this.taskOriginalString = taskOriginalString;
        this.taskText = taskText;
    }

    public static QuickAddTaskArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(QuickAddTaskArgs.class.getClassLoader());
        int taskId = bundle.containsKey("task_id") ? bundle.getInt("task_id") : 0;
        String originalString = bundle.containsKey("original_string") ? bundle.getString("original_string") : null;
        String filterText = bundle.containsKey("filter_text") ? bundle.getString("filter_text") : null;
        return new QuickAddTaskArgs(taskId, originalString, filterText);
    }
}
