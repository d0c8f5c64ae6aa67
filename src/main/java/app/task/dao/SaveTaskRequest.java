/*
 * An immutable pair of an updated task and the TaskAction to apply when saving it, with
 * value-style equality. Both parts are checked for null on construction.
 */
package app.task.dao;

import net.c306.ttsuper.database.TaskAction;

import net.c306.ttsuper.task.TodoTask;

import kotlin.jvm.internal.Intrinsics;

public final class SaveTaskRequest {

    public final TodoTask updatedTask;

    public final TaskAction action;

    public SaveTaskRequest(TodoTask todoTask, TaskAction taskAction) {
        Intrinsics.checkNotNullParameter(todoTask, "updatedTask");
        Intrinsics.checkNotNullParameter(taskAction, "action");

        this.updatedTask = todoTask;
        this.action = taskAction;
    }

    /**
     * component1 and component2 let Kotlin code destructure a request into its task and its
     * action, in that order.
     */
    public final TodoTask component1() {
        return this.updatedTask;
    }

    public final TaskAction component2() {
        return this.action;
    }

    @Override
    public String toString() {
        return "SaveTaskRequest(updatedTask=" + this.updatedTask + ", action=" + this.action + ')';
    }

    @Override
    public int hashCode() {
        // The task hash times 31 plus the action hash, consistent with equals below.
        int result = this.updatedTask.hashCode() * 31;
        return result + this.action.hashCode();
    }

    @Override
    public boolean equals( Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SaveTaskRequest)) {
            return false;
        }
        SaveTaskRequest saveTaskRequest = (SaveTaskRequest) object;
        if (!Intrinsics.areEqual(this.updatedTask, saveTaskRequest.updatedTask)) {
            return false;
        }
        // The action is compared by reference, while the task is compared through its own equals.
        if (this.action != saveTaskRequest.action) {
            return false;
        }
        return true;
    }
}
