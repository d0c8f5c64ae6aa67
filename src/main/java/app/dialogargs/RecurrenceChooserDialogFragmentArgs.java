/*
 * Builds the recurrence chooser dialog's typed arguments from a navigation Bundle and gives them
 * value semantics. fromBundle reads currentRecurrence and editingTask as optional values that
 * default to null, and callerTag as the one required non-null value. Each optional object is read
 * only after its type is checked to be Parcelable or Serializable. equals, hashCode and toString
 * cover the three fields in the same order.
 */
package app.dialogargs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;

import app.filter.NavArgsHelper;

import hashing.HashCombiner;

import strings.ListJoiner;

import net.c306.ttsuper.task.Recurrence;
import net.c306.ttsuper.task.TodoTask;

import kotlin.jvm.internal.Intrinsics;

public final class RecurrenceChooserDialogFragmentArgs implements NavArgs {
    /**
     * Null when the bundle lacks the key or stores null under it; no default recurrence is
     * supplied.
     */
    public final Recurrence currentRecurrence;
    public final String callerTag;
    public final TodoTask editingTask;

    public RecurrenceChooserDialogFragmentArgs(Recurrence recurrence, String callerTag, TodoTask todoTask) {
        this.currentRecurrence = recurrence;
        this.callerTag = callerTag;
        this.editingTask = todoTask;
    }

    public static final RecurrenceChooserDialogFragmentArgs fromBundle(Bundle bundle) {
        Recurrence recurrence;
        TodoTask todoTask;
        if (NavArgsHelper.hasArgument(bundle, "bundle", RecurrenceChooserDialogFragmentArgs.class, "currentRecurrence")) {
            // The check runs only when hasArgument reports the key, so an absent recurrence never
            // triggers the type exception. The stored object is cast directly, so a value of
            // another type fails with ClassCastException.
            if (Parcelable.class.isAssignableFrom(Recurrence.class) || Serializable.class.isAssignableFrom(Recurrence.class)) {
                recurrence = (Recurrence) bundle.get("currentRecurrence");
            } else {
                throw new UnsupportedOperationException(ListJoiner.concat(Recurrence.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            recurrence = null;
        }
        // callerTag is checked after the recurrence, so a bad recurrence type is reported before a
        // missing caller tag.
        if (bundle.containsKey("callerTag")) {
            String string = bundle.getString("callerTag");
            if (string != null) {
                // Without an editingTask key the task is null. When the key is present, the same
                // Parcelable-or-Serializable check as for the recurrence guards the cast.
                if (bundle.containsKey("editingTask")) {
                    if (Parcelable.class.isAssignableFrom(TodoTask.class) || Serializable.class.isAssignableFrom(TodoTask.class)) {
                        todoTask = (TodoTask) bundle.get("editingTask");
                    } else {
                        throw new UnsupportedOperationException(ListJoiner.concat(TodoTask.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
                    }
                } else {
                    todoTask = null;
                }
                return new RecurrenceChooserDialogFragmentArgs(recurrence, string, todoTask);
            }
            throw new IllegalArgumentException("Argument \"callerTag\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"callerTag\" is missing and does not have an android:defaultValue");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecurrenceChooserDialogFragmentArgs)) {
            return false;
        }
        RecurrenceChooserDialogFragmentArgs recurrenceChooserDialogFragmentArgs = (RecurrenceChooserDialogFragmentArgs) obj;
        // Null-tolerant comparison: two null recurrences, or two null tasks, count as equal.
        if (!Intrinsics.areEqual(this.currentRecurrence, recurrenceChooserDialogFragmentArgs.currentRecurrence) || !Intrinsics.areEqual(this.callerTag, recurrenceChooserDialogFragmentArgs.callerTag) || !Intrinsics.areEqual(this.editingTask, recurrenceChooserDialogFragmentArgs.editingTask)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        Recurrence recurrence = this.currentRecurrence;
        int editingTaskHash = 0;
        // Worked through: with a null recurrence the first term is 0 * 31 = 0, so the hash comes
        // only from callerTag as combined here, plus the task hash. The task hash is added last
        // without another multiply by 31.
        int hash = HashCombiner.combine(this.callerTag, (recurrence == null ? 0 : recurrence.hashCode()) * 31, 31);
        TodoTask todoTask = this.editingTask;
        if (todoTask != null) {
            editingTaskHash = todoTask.hashCode();
        }
        return hash + editingTaskHash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecurrenceChooserDialogFragmentArgs(currentRecurrence=");
        sb.append(this.currentRecurrence);
        sb.append(", callerTag=");
        sb.append(this.callerTag);
        sb.append(", editingTask=");
        sb.append(this.editingTask);
        sb.append(")");
        return sb.toString();
    }
}
