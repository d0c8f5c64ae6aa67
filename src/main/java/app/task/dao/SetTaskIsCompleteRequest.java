/*
 * A value holder naming a task by id and the completion state it should be given, with equality
 * and hashing over both fields.
 */
package app.task.dao;

public final class SetTaskIsCompleteRequest {

    public final int taskId;

    public final boolean isComplete;

    public SetTaskIsCompleteRequest(int taskId, boolean isComplete) {

        this.taskId = taskId;
        this.isComplete = isComplete;
    }

    @Override
    public String toString() {
        return "SetTaskIsCompleteRequest(taskId=" + this.taskId + ", isComplete=" + this.isComplete + ')';
    }

    @Override
    public int hashCode() {
        // The hash is taskId times 31, plus 1 when complete or 0 otherwise. For example, task 5
        // marked complete hashes to 5 times 31 plus 1, which is 156.
        int result = Integer.hashCode(this.taskId) * 31;
        boolean z = this.isComplete;
        int i = 0;
        if (z) {
            i = 1;
        }
        return result + i;
    }

    @Override
    public boolean equals( Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SetTaskIsCompleteRequest)) {
            return false;
        }
        SetTaskIsCompleteRequest setTaskIsCompleteRequest = (SetTaskIsCompleteRequest) other;
        if (this.taskId != setTaskIsCompleteRequest.taskId) {
            return false;
        }
        if (this.isComplete != setTaskIsCompleteRequest.isComplete) {
            return false;
        }
        return true;
    }
}
