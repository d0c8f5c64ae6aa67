/*
 * Carries the swipe action chooser's single required int argument from a navigation Bundle and
 * gives it value semantics through equals, hashCode and toString.
 */
package app.dialogargs;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import app.filter.NavArgsHelper;

import strings.StringTemplateHelper;

public final class SwipeActionChooserDialogFragmentArgs implements NavArgs {
    public final int itemTouchHelperDirection;

    public SwipeActionChooserDialogFragmentArgs(int itemTouchHelperDirection) {
        this.itemTouchHelperDirection = itemTouchHelperDirection;
    }

    /**
     * There is no default: a bundle without the key throws IllegalArgumentException, while a
     * present key is read with getInt.
     */
    public static final SwipeActionChooserDialogFragmentArgs fromBundle(Bundle bundle) {
        if (NavArgsHelper.hasArgument(bundle, "bundle", SwipeActionChooserDialogFragmentArgs.class, "itemTouchHelperDirection")) {
            return new SwipeActionChooserDialogFragmentArgs(bundle.getInt("itemTouchHelperDirection"));
        }
        throw new IllegalArgumentException("Required argument \"itemTouchHelperDirection\" is missing and does not have an android:defaultValue");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SwipeActionChooserDialogFragmentArgs)) {
            return false;
        }
        // Only the int is compared, so any two instances holding the same direction are equal.
        if (this.itemTouchHelperDirection != ((SwipeActionChooserDialogFragmentArgs) obj).itemTouchHelperDirection) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Integer.hashCode returns the value itself, so a direction of 4 hashes to 4 and equal
        // directions always share a hash.
        return Integer.hashCode(this.itemTouchHelperDirection);
    }

    public String toString() {
        return StringTemplateHelper.buildString("SwipeActionChooserDialogFragmentArgs(itemTouchHelperDirection=", this.itemTouchHelperDirection, ")");
    }
}
