/*
 * Builds the project chooser dialog's typed arguments from a navigation Bundle and gives them
 * value semantics. fromBundle validates projects first and callerTag second; both are required and
 * non-null, so a bundle missing both reports projects. editingTask is optional and
 * allowCreateProjects falls back to true. The constructor, equals, hashCode and toString all cover
 * the same four fields in the same order.
 */
package app.dialogargs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.Arrays;

import app.filter.NavArgsHelper;

import hashing.HashCombiner;

import strings.ListJoiner;

import net.c306.ttsuper.task.TodoTask;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectChooserDialogFragmentArgs implements NavArgs {
    /**
     * Project names offered by the chooser; fromBundle rejects a missing or null array but accepts
     * an empty one.
     */
    public final String[] projects;
    public final String callerTag;
    public final TodoTask editingTask;
    /**
     * True unless the bundle explicitly carries false, since an absent key defaults to true.
     */
    public final boolean allowCreateProjects;

    public ProjectChooserDialogFragmentArgs(String[] projects, String callerTag, TodoTask editingTask, boolean allowCreateProjects) {
        this.projects = projects;
        this.callerTag = callerTag;
        this.editingTask = editingTask;
        this.allowCreateProjects = allowCreateProjects;
    }

    public static final ProjectChooserDialogFragmentArgs fromBundle(Bundle bundle) {
        String[] projects;
        boolean allowCreateProjects;
        // Projects are checked before anything else, so their errors take precedence over a
        // missing or null callerTag.
        if (NavArgsHelper.hasArgument(bundle, "bundle", ProjectChooserDialogFragmentArgs.class, "projects")) {
            projects = bundle.getStringArray("projects");
            if (projects == null) {
                throw new IllegalArgumentException("Argument \"projects\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"projects\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("callerTag")) {
            String string = bundle.getString("callerTag");
            if (string != null) {
                TodoTask todoTask = null;
                if (bundle.containsKey("editingTask")) {
                    if (Parcelable.class.isAssignableFrom(TodoTask.class) || Serializable.class.isAssignableFrom(TodoTask.class)) {
                        todoTask = (TodoTask) bundle.get("editingTask");
                    } else {
                        throw new UnsupportedOperationException(ListJoiner.concat(TodoTask.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
                    }
                }
                // Example: a bundle with no allowCreateProjects key yields true, so project
                // creation is allowed by default; getBoolean is read only when the key exists.
                if (bundle.containsKey("allowCreateProjects")) {
                    allowCreateProjects = bundle.getBoolean("allowCreateProjects");
                } else {
                    allowCreateProjects = true;
                }
                return new ProjectChooserDialogFragmentArgs(projects, string, todoTask, allowCreateProjects);
            }
            throw new IllegalArgumentException("Argument \"callerTag\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"callerTag\" is missing and does not have an android:defaultValue");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProjectChooserDialogFragmentArgs)) {
            return false;
        }
        ProjectChooserDialogFragmentArgs projectChooserDialogFragmentArgs = (ProjectChooserDialogFragmentArgs) obj;
        if (!Intrinsics.areEqual(this.projects, projectChooserDialogFragmentArgs.projects) || !Intrinsics.areEqual(this.callerTag, projectChooserDialogFragmentArgs.callerTag) || !Intrinsics.areEqual(this.editingTask, projectChooserDialogFragmentArgs.editingTask) || this.allowCreateProjects != projectChooserDialogFragmentArgs.allowCreateProjects) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The array contributes by content through Arrays.hashCode (0 for null), multiplied by 31
        // before callerTag is combined in.
        int hash = HashCombiner.combine(this.callerTag, ((Arrays.hashCode(this.projects) + 0) * 31) + 0, 31);
        int editingTaskHash = 0;
        TodoTask todoTask = this.editingTask;
        if (todoTask != null) {
            editingTaskHash = todoTask.hashCode();
        }
        // After editingTask's hash (0 when null) is added, the total is multiplied by 31 and the
        // flag adds 1 for true or 0 for false. Two instances that differ only in the flag
        // therefore differ in hash by exactly 1.
        int combined = (hash + editingTaskHash) * 31;
        boolean allowCreate = this.allowCreateProjects;
        if (allowCreate) {
            allowCreate = true;
        }
        return combined + (allowCreate ? 1 : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProjectChooserDialogFragmentArgs(projects=");
        // Arrays.toString prints the names, for example [+home, +work], instead of the array's
        // identity.
        sb.append(Arrays.toString(this.projects));
        sb.append(", callerTag=");
        sb.append(this.callerTag);
        sb.append(", editingTask=");
        sb.append(this.editingTask);
        sb.append(", allowCreateProjects=");
        sb.append(this.allowCreateProjects);
        sb.append(")");
        return sb.toString();
    }
}
