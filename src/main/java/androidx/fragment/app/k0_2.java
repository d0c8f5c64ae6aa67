/*
 * Wraps the children of two kinds of list row. The static factories b and d look up each required
 * child by ID under the given row view and build an instance through the private constructor. When
 * a required child is not found, they throw a NullPointerException naming it. getRoot hands back
 * the row view itself.
 */
package androidx.fragment.app;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.c306.ttsuper.R;

/**
 * View binding of the menu rows R.layout.item_overflow_menu (d) and R.layout.item_searchable_list
 * (b), kept under the short name its callers use.
 */
public final class k0_2 implements ViewBinding {
    /** The root view. */
    public final View j;
    /** The icon (item_overflow_menu only). */
    public final AppCompatImageView k;
    /** The label. */
    public final TextView l;

    /**
     * Private, so instances come only from b or d after their lookups succeed. b passes null for
     * k, so k is set only on overflow menu rows.
     */
    private k0_2(View j, AppCompatImageView k, TextView l) {
        this.j = j;
        this.k = k;
        this.l = l;
    }

    @Override
    public View getRoot() {
        return this.j;
    }

    /** Binds a row of R.layout.item_searchable_list. */
    public static k0_2 b(View rootView) {
        int id = R.id.searchable_list_item_text;
        TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text != null) {
            return new k0_2(rootView, null, text);
        }
        // Reached only when the text lookup returns null. getResourceName turns the int ID into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** Binds a row of R.layout.item_overflow_menu. */
    public static k0_2 d(View rootView) {
        int id = R.id.overflow_menu_item_icon;
        AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            // id is reassigned before each lookup, so the failure message names the icon if it is
            // absent, else the title.
            id = R.id.overflow_menu_item_title;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                return new k0_2((ConstraintLayout) rootView, icon, title);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
