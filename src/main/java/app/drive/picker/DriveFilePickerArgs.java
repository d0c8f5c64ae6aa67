/*
 * Holds the single required navigation argument for the Drive picker, the file_type string.
 * fromBundle reads it from a navigation bundle and rejects a missing or null value. Equality,
 * hashing and the text form all rest on that one field.
 */
package app.drive.picker;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import app.filter.NavArgsHelper;

import strings.StringTemplateHelper;

import kotlin.jvm.internal.Intrinsics;

public final class DriveFilePickerArgs implements NavArgs {
    public final String fileType;

    public DriveFilePickerArgs(String fileType) {
        this.fileType = fileType;
    }

    public static final DriveFilePickerArgs fromBundle(Bundle bundle) {
        // A missing key and a key present with a null value both throw IllegalArgumentException,
        // each with its own message.
        if (NavArgsHelper.containsArgument(bundle, "bundle", DriveFilePickerArgs.class, "file_type")) {
            String fileType = bundle.getString("file_type");
            if (fileType == null) {
                throw new IllegalArgumentException("Argument \"file_type\" is marked as non-null but was passed a null value.");
            } else {
                return new DriveFilePickerArgs(fileType);
            }
        } else {
            throw new IllegalArgumentException("Required argument \"file_type\" is missing and does not have an android:defaultValue");
        }
    }

    @Override
    public int hashCode() {
        return this.fileType.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        boolean sameType = true;
        if (this != other) {
            boolean isArgs;
            if (other instanceof DriveFilePickerArgs) {
                isArgs = true;
            } else {
                isArgs = false;
            }

            if (isArgs) {
                // XOR with true negates the match, so different fileType values make the two
                // objects unequal.
                if (Intrinsics.areEqual(this.fileType, ((DriveFilePickerArgs)other).fileType) ^ true) {
                    sameType = false;
                }

                if (!sameType) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        // The text names the fragment args type, for example
        // DriveFilePickerFragmentArgs(fileType=task).
        return StringTemplateHelper.buildString("DriveFilePickerFragmentArgs(fileType=", this.fileType, ")");
    }
}
