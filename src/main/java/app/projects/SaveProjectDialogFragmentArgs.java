/*
 * Navigation arguments for the save-project dialog, holding a single project name that may be
 * null. fromBundle requires the "projectName" key to be present, even when its value is null.
 * equals and hashCode compare only that name.
 */
package app.projects;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;

public final class SaveProjectDialogFragmentArgs implements NavArgs {
    public final String projectName;

    public SaveProjectDialogFragmentArgs(String projectName) {
        this.projectName = projectName;
    }

    public static final SaveProjectDialogFragmentArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The bundle is given this class's loader before any value is read from it.
        bundle.setClassLoader(SaveProjectDialogFragmentArgs.class.getClassLoader());
        // The check is on the key, not the value, so a bundle with "projectName" mapped to null,
        // as FragmentClickListener builds it, passes.
        if (!bundle.containsKey("projectName")) {
            throw new IllegalArgumentException("Required argument \"projectName\" is missing and does not have an android:defaultValue");
        }
        return new SaveProjectDialogFragmentArgs(bundle.getString("projectName"));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SaveProjectDialogFragmentArgs)) {
            return false;
        }
        SaveProjectDialogFragmentArgs args = (SaveProjectDialogFragmentArgs) other;
        // areEqual tolerates null, so two instances that both have no name are equal.
        if (!Intrinsics.areEqual(this.projectName, args.projectName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String projectName = this.projectName;
        // A null name hashes to 0, which stays consistent with equals treating two null names as
        // equal.
        return projectName == null ? 0 : projectName.hashCode();
    }

    @Override
    public String toString() {
        return "SaveProjectDialogFragmentArgs(projectName=" + projectName + ")";
    }
}
