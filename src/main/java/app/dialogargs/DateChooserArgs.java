/*
 * Holds the navigation arguments of the date chooser dialog: a date, a required caller tag and an
 * optional task being edited. fromBundle validates a Bundle and builds the object. equals,
 * hashCode and toString all work on these three fields.
 */
package app.dialogargs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;

import hashing.HashCombiner;
import app.filter.NavArgsHelper;
import strings.ListJoiner;

import net.c306.ttsuper.task.TodoTask;

public final class DateChooserArgs implements NavArgs {
    public final String callerTag;
    public final long date;
    public final TodoTask editingTask;

    public DateChooserArgs(long date, String callerTag, TodoTask todoTask) {
        this.date = date;
        this.callerTag = callerTag;
        this.editingTask = todoTask;
    }

    public static final DateChooserArgs fromBundle(Bundle bundle) {
        TodoTask todoTask;
        // A missing date becomes -1.
        long date = NavArgsHelper.hasArgument(bundle, "bundle", DateChooserArgs.class, "date") ? bundle.getLong("date") : -1L;
        // callerTag must be present and non-null; either failure throws IllegalArgumentException.
        if (!bundle.containsKey("callerTag")) {
            throw new IllegalArgumentException("Required argument \"callerTag\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("callerTag");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"callerTag\" is marked as non-null but was passed a null value.");
        }
        if (bundle.containsKey("editingTask")) {
            if (Parcelable.class.isAssignableFrom(TodoTask.class) || Serializable.class.isAssignableFrom(TodoTask.class)) {
                todoTask = (TodoTask) bundle.get("editingTask");
            } else {
                throw new UnsupportedOperationException(ListJoiner.concat(TodoTask.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            todoTask = null;
        }
        return new DateChooserArgs(date, string, todoTask);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DateChooserArgs)) {
            return false;
        }
        DateChooserArgs dateChooserArgs = (DateChooserArgs) obj;
        if (this.date != dateChooserArgs.date || !kotlin.jvm.internal.Intrinsics.areEqual(this.callerTag, dateChooserArgs.callerTag) || !kotlin.jvm.internal.Intrinsics.areEqual(this.editingTask, dateChooserArgs.editingTask)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is seeded with the date hash times 31, folds in callerTag through
        // HashCombiner.combine, then adds the task's hash, or 0 for null. It uses the same three
        // fields as equals, so equal args hash equally.
        int c = HashCombiner.combine(this.callerTag, Long.hashCode(this.date) * 31, 31);
        TodoTask todoTask = this.editingTask;
        return c + (todoTask == null ? 0 : todoTask.hashCode());
    }

    @Override
    public final String toString() {
        // The label names DateChooserDialogFragmentArgs, not this class.
        return "DateChooserDialogFragmentArgs(date=" + this.date + ", callerTag=" + this.callerTag + ", editingTask=" + this.editingTask + ")";
    }
}
