/*
 * Builds the priority chooser's typed arguments from a navigation Bundle and gives them value
 * semantics. fromBundle reads priority as optional, callerTag as required and non-null, and
 * editingTask as optional, then passes all three to the constructor. equals, hashCode and toString
 * each work over the same three fields in that order, so two instances built from bundles holding
 * equal values compare equal and hash alike.
 */
package app.dialogargs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;

import app.filter.NavArgsHelper;

import hashing.HashCombiner;

import strings.ListJoiner;

import net.c306.ttsuper.task.TodoTask;

import kotlin.jvm.internal.Intrinsics;

public final class PriorityChooserFragmentArgs implements NavArgs {
    /**
     * Null when the bundle has no priority key, because fromBundle falls back to null rather than
     * to a default value.
     */
    public final String priority;
    /**
     * fromBundle never yields null here: a missing key or a null value throws
     * IllegalArgumentException before the constructor runs.
     */
    public final String callerTag;
    public final TodoTask editingTask;

    public PriorityChooserFragmentArgs(String priority, String callerTag, TodoTask editingTask) {
        this.priority = priority;
        this.callerTag = callerTag;
        this.editingTask = editingTask;
    }

    public static final PriorityChooserFragmentArgs fromBundle(Bundle bundle) {
        // Priority is optional: when NavArgsHelper.hasArgument reports no key, the field is null,
        // and a present key holding a null string also gives null without error.
        String priority = NavArgsHelper.hasArgument(bundle, "bundle", PriorityChooserFragmentArgs.class, "priority") ? bundle.getString("priority") : null;
        if (bundle.containsKey("callerTag")) {
            String string = bundle.getString("callerTag");
            if (string == null) {
                throw new IllegalArgumentException("Argument \"callerTag\" is marked as non-null but was passed a null value.");
            }
            TodoTask todoTask = null;
            if (bundle.containsKey("editingTask")) {
                if (Parcelable.class.isAssignableFrom(TodoTask.class) || Serializable.class.isAssignableFrom(TodoTask.class)) {
                    todoTask = (TodoTask) bundle.get("editingTask");
                } else {
                    throw new UnsupportedOperationException(ListJoiner.concat(TodoTask.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
                }
            }
            return new PriorityChooserFragmentArgs(priority, string, todoTask);
        }
        throw new IllegalArgumentException("Required argument \"callerTag\" is missing and does not have an android:defaultValue");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PriorityChooserFragmentArgs)) {
            return false;
        }
        PriorityChooserFragmentArgs priorityChooserFragmentArgs = (PriorityChooserFragmentArgs) obj;
        // Each field uses null-tolerant equality, so two nulls in the same slot count as equal.
        if (!Intrinsics.areEqual(this.priority, priorityChooserFragmentArgs.priority) || !Intrinsics.areEqual(this.callerTag, priorityChooserFragmentArgs.callerTag) || !Intrinsics.areEqual(this.editingTask, priorityChooserFragmentArgs.editingTask)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String priority = this.priority;
        int editingTaskHash = 0;
        // A null priority contributes 0. The priority part is multiplied by 31 before callerTag is
        // combined in, and editingTask's hash (0 when null) is added last without a further
        // multiply.
        int hash = HashCombiner.combine(this.callerTag, (priority == null ? 0 : priority.hashCode()) * 31, 31);
        TodoTask todoTask = this.editingTask;
        if (todoTask != null) {
            editingTaskHash = todoTask.hashCode();
        }
        return hash + editingTaskHash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PriorityChooserFragmentArgs(priority=");
        sb.append(this.priority);
        sb.append(", callerTag=");
        sb.append(this.callerTag);
        sb.append(", editingTask=");
        sb.append(this.editingTask);
        sb.append(")");
        return sb.toString();
    }
}
