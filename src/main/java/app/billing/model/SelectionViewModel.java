/*
 * Holds the task being selected or edited, the values picked for it (priority, project, due date,
 * recurrence) and which of them is being edited. startEditing puts a task into edit mode with the
 * TASK target. clearSelection resets the named target's value, then always sets the target back to
 * NONE and clears the selected task.
 */
package app.billing.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Date;

import app.projects.TagList;

import net.c306.ttsuper.task.Recurrence;
import net.c306.ttsuper.task.TodoTask;

public final class SelectionViewModel extends ViewModel {
    /**
     * Set by selectTask and cleared by every clearSelection call, whatever the target.
     */
    public final MutableLiveData<TodoTask> selectedTask = new MutableLiveData<>();
    public final MutableLiveData<Character> priority = new MutableLiveData<>();
    public final MutableLiveData<Recurrence> recurrence = new MutableLiveData<>();
    public final MutableLiveData<TagList> project = new MutableLiveData<>();
    public final MutableLiveData<Date> dueDate = new MutableLiveData<>();
    public final MutableLiveData<String> mutableTaskText = new MutableLiveData<>();
    public final LiveData<String> taskText = mutableTaskText;
    public final MutableLiveData<TodoTask> mutableEditingTask = new MutableLiveData<>();
    public final LiveData<TodoTask> editingTask = mutableEditingTask;
    public final MutableLiveData<Boolean> mutableTaskCompleted = new MutableLiveData<>();
    public final LiveData<Boolean> taskCompleted = mutableTaskCompleted;
    public final MutableLiveData<EditTarget> mutableEditTarget;
    public final LiveData<EditTarget> editTarget;

    public SelectionViewModel() {
        MutableLiveData<EditTarget> editTargetData = new MutableLiveData<>();
        // The edit target starts at NONE, so observers never see null.
        editTargetData.setValue(EditTarget.NONE);
        this.mutableEditTarget = editTargetData;
        this.editTarget = this.mutableEditTarget;
    }

    public final Date getDueDate() {
        return this.dueDate.getValue();
    }

    public final Character getPriority() {
        return this.priority.getValue();
    }

    public final TagList getProject() {
        return this.project.getValue();
    }

    /**
     * Example: clearSelection(DUE_DATE) clears only the due date. RECURRENCE and NONE fall to the
     * default branch, so the recurrence value is kept and only the target and selected task reset.
     * A null target throws NullPointerException at the switch.
     */
    public final void clearSelection(EditTarget target) {
        switch (target) {
            case PRIORITY:
                this.priority.setValue(null);
                break;
            case PROJECTS:
                this.project.setValue(null);
                break;
            case DUE_DATE:
                this.dueDate.setValue(null);
                break;
            case TASK:
                this.mutableEditingTask.setValue(null);
                // TASK also resets the completion flag to false, not null; the task text is left
                // as it was.
                this.mutableTaskCompleted.setValue(Boolean.FALSE);
                break;
            default:
                break;
        }
        this.mutableEditTarget.setValue(EditTarget.NONE);
        this.selectedTask.setValue(null);
    }

    /**
     * The values are set before the target, so an observer reacting to TASK on editTarget already
     * finds the task, flag and text in place.
     */
    public final void startEditing(TodoTask todoTask, Boolean completed, String text) {
        this.mutableEditingTask.setValue(todoTask);
        this.mutableTaskCompleted.setValue(completed);
        this.mutableTaskText.setValue(text);
        this.mutableEditTarget.setValue(EditTarget.TASK);
    }

    public final void selectTask(TodoTask todoTask) {
        this.selectedTask.setValue(todoTask);
    }

    public enum EditTarget {
        PRIORITY,
        PROJECTS,
        DUE_DATE,
        TASK,
        RECURRENCE,
        NONE
    }
}
