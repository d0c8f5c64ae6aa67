/*
 * Navigation directions for the project-selection action. They carry the project names to offer, a
 * caller tag, the task being edited and whether new projects may be created. getArguments packs
 * these into a Bundle and getActionId names the action, which is what a NavController reads.
 * equals, hashCode and toString work over the same four fields.
 */
package app.tasklist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import net.c306.ttsuper.R;
import net.c306.ttsuper.task.TodoTask;

public final class ActionSelectProjectArgs implements NavDirections {
    public final String[] projects;
    public final String callerTag;
    public final TodoTask editingTask;
    public final boolean allowCreateProjects;

    public ActionSelectProjectArgs(String[] projects, String callerTag, TodoTask editingTask, boolean allowCreateProjects) {
        this.projects = projects;
        this.callerTag = callerTag;
        this.editingTask = editingTask;
        this.allowCreateProjects = allowCreateProjects;
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        result.putStringArray("projects", this.projects);
        result.putString("callerTag", this.callerTag);
        if (Parcelable.class.isAssignableFrom(TodoTask.class)) {
            result.putParcelable("editingTask", this.editingTask);
        } else if (Serializable.class.isAssignableFrom(TodoTask.class)) {
            result.putSerializable("editingTask", (Serializable) (Object) this.editingTask);
        }
        result.putBoolean("allowCreateProjects", this.allowCreateProjects);
        return result;
    }

    /**
     * Returns the resource id of the navigation action these arguments belong to.
     */
    @Override
    public int getActionId() {
        return R.id.action_selectProject;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ActionSelectProjectArgs)) {
            return false;
        } else {
            ActionSelectProjectArgs that = (ActionSelectProjectArgs) other;
            if (!Objects.equals(this.projects, that.projects)) {
                return false;
            } else if (!Objects.equals(this.callerTag, that.callerTag)) {
                return false;
            } else if (!Objects.equals(this.editingTask, that.editingTask)) {
                return false;
            } else {
                return this.allowCreateProjects == that.allowCreateProjects;
            }
        }
    }

    /**
     * Folds the fields in declaration order with the multiplier 31. A null task adds 0, and the
     * flag adds 1 when true and 0 when false.
     */
    @Override
    public int hashCode() {
        int result = Arrays.hashCode(this.projects);
        result = result * 31 + this.callerTag.hashCode();
        result = result * 31 + (this.editingTask == null ? 0 : this.editingTask.hashCode());
        result = result * 31 + (this.allowCreateProjects ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        String projectsText = Arrays.toString(this.projects);
        return "ActionSelectProject(projects=" + projectsText + ", callerTag=" + this.callerTag + ", editingTask=" + this.editingTask + ", allowCreateProjects=" + this.allowCreateProjects + ")";
    }
}
