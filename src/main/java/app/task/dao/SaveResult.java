/*
 * An immutable pair of a saved task and the action that requested the save, with value-style
 * toString, hashCode and equals. The constructor rejects null for either part.
 */
package app.task.dao;

import net.c306.ttsuper.database.TaskAction;

import net.c306.ttsuper.task.TodoTask;

import kotlin.jvm.internal.Intrinsics;

public final class SaveResult {

    public final TodoTask savedTask;

    public final TaskAction requestAction;

    public SaveResult(TodoTask todoTask, TaskAction taskAction) {
        Intrinsics.checkNotNullParameter(todoTask, "savedTask");
        Intrinsics.checkNotNullParameter(taskAction, "requestAction");

        this.savedTask = todoTask;
        this.requestAction = taskAction;
    }

    @Override
    public String toString() {
        return "SaveResult(savedTask=" + this.savedTask + ", requestAction=" + this.requestAction + ')';
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as the task hash times 31 plus the action hash, matching equals,
        // which checks the same two fields.
        int result = this.savedTask.hashCode() * 31;
        return result + this.requestAction.hashCode();
    }

    @Override
    public boolean equals( Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SaveResult)) {
            return false;
        }
        SaveResult savedTaskResult = (SaveResult) other;
        if (!Intrinsics.areEqual(this.savedTask, savedTaskResult.savedTask)) {
            return false;
        }
        // The action is compared by reference, so two results are equal only when they hold the
        // same TaskAction instance.
        if (this.requestAction != savedTaskResult.requestAction) {
            return false;
        }
        return true;
    }
}
