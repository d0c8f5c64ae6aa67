/*
 * Holds the navigation arguments of the frequent date chooser dialog: whether to show a
 * remove-date option, a date, a required caller tag and an optional task being edited. fromBundle
 * reads and validates a Bundle, using defaults for the optional values. equals, hashCode and
 * toString cover all four fields.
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

public final class FrequentDateChooserArgs implements NavArgs {
    public final String callerTag;
    public final long date;
    public final TodoTask editingTask;
    public final boolean showRemoveDate;

    public FrequentDateChooserArgs(boolean showRemoveDate, long date, String callerTag, TodoTask todoTask) {
        this.showRemoveDate = showRemoveDate;
        this.date = date;
        this.callerTag = callerTag;
        this.editingTask = todoTask;
    }

    public static final FrequentDateChooserArgs fromBundle(Bundle bundle) {
        boolean showRemoveDate;
        TodoTask todoTask;
        // Without a showRemoveDate argument, the flag defaults to false.
        if (NavArgsHelper.hasArgument(bundle, "bundle", FrequentDateChooserArgs.class, "showRemoveDate")) {
            showRemoveDate = bundle.getBoolean("showRemoveDate");
        } else {
            showRemoveDate = false;
        }
        // The date is read only if the key is present; otherwise it is -1.
        long date = bundle.containsKey("date") ? bundle.getLong("date") : -1L;
        // callerTag is required and may not be null; either failure throws
        // IllegalArgumentException.
        if (!bundle.containsKey("callerTag")) {
            throw new IllegalArgumentException("Required argument \"callerTag\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("callerTag");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"callerTag\" is marked as non-null but was passed a null value.");
        }
        // editingTask is optional and is null when the key is absent.
        if (bundle.containsKey("editingTask")) {
            if (Parcelable.class.isAssignableFrom(TodoTask.class) || Serializable.class.isAssignableFrom(TodoTask.class)) {
                todoTask = (TodoTask) bundle.get("editingTask");
            } else {
                throw new UnsupportedOperationException(ListJoiner.concat(TodoTask.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            todoTask = null;
        }
        return new FrequentDateChooserArgs(showRemoveDate, date, string, todoTask);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FrequentDateChooserArgs)) {
            return false;
        }
        FrequentDateChooserArgs frequentDateChooserArgs = (FrequentDateChooserArgs) obj;
        if (this.showRemoveDate != frequentDateChooserArgs.showRemoveDate || this.date != frequentDateChooserArgs.date || !kotlin.jvm.internal.Intrinsics.areEqual(this.callerTag, frequentDateChooserArgs.callerTag) || !kotlin.jvm.internal.Intrinsics.areEqual(this.editingTask, frequentDateChooserArgs.editingTask)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The flag counts as 1 or 0 in the hash. For example, showRemoveDate true and date 0 give
        // (0 + 1 * 31) * 31 = 961 as the seed passed with callerTag to HashCombiner.combine. The
        // task hash, or 0 for null, is then added.
        boolean z = this.showRemoveDate;
        int i = 0;
        if (z) {
            i = 1;
        }
        int c = HashCombiner.combine(this.callerTag, (Long.hashCode(this.date) + (i * 31)) * 31, 31);
        TodoTask todoTask = this.editingTask;
        return c + (todoTask == null ? 0 : todoTask.hashCode());
    }

    @Override
    public final String toString() {
        // The label names FrequentDateChooserDialogFragmentArgs rather than this class.
        return "FrequentDateChooserDialogFragmentArgs(showRemoveDate=" + this.showRemoveDate + ", date=" + this.date + ", callerTag=" + this.callerTag + ", editingTask=" + this.editingTask + ")";
    }
}
