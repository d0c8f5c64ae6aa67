/*
 * Holds the root, icon and text views of a navigation item layout after they are found by id in an
 * inflated view tree. The two static factories, bind and bindNavMenu, each look up a different
 * pair of child ids. Each passes its own variant number, 0 or 1, to the constructor, which stores
 * it in layoutVariant. If either child is absent, both factories throw NullPointerException naming
 * the first id not found, so a caller never receives a half-filled binding.
 */
package app.billing.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import net.c306.ttsuper.R;

public final class NavItemBinding {
    public final LinearLayout rootLayout;
    public final ImageView iconView;
    public final TextView textView;
    /**
     * label and icon hold the same TextView and ImageView as textView and iconView, since the
     * constructor assigns both pairs from the same arguments.
     */
    public final TextView label;
    public final ImageView icon;
    public final int layoutVariant;

    public NavItemBinding(LinearLayout rootView, ImageView iconView, TextView textView, int layoutVariant) {
        this.layoutVariant = layoutVariant;
        this.label = textView;
        this.icon = iconView;
        // Both branches assign the same views, so layoutVariant only records which factory built
        // the binding and does not change any stored field.
        switch (layoutVariant) {
            case 1:
                this.rootLayout = rootView;
                this.iconView = iconView;
                this.textView = textView;
                break;
            default:
                this.rootLayout = rootView;
                this.iconView = iconView;
                this.textView = textView;
                break;
        }
    }

    /**
     * Returns rootLayout for every variant.
     */
    public LinearLayout getRoot() {
        switch (this.layoutVariant) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }

    public static NavItemBinding bind(View rootView) {
        int id;
        // id is moved forward before each lookup so that a null result reports the id that failed;
        // for example, an icon that is present with its text missing reports item_text.
        id = R.id.item_icon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.item_icon);
        if (iconView != null) {
            id = R.id.item_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.item_text);
            if (textView != null) {
                // rootView is cast to LinearLayout, so a root of any other type throws
                // ClassCastException here.
                return new NavItemBinding((LinearLayout) rootView, iconView, textView, 0);
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Same lookup as bind but with the nav menu ids, and the result is tagged with variant 1.
     */
    public static NavItemBinding bindNavMenu(View rootView) {
        int id;
        id = R.id.nav_menu_item_icon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.nav_menu_item_icon);
        if (iconView != null) {
            id = R.id.nav_menu_item_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.nav_menu_item_text);
            if (textView != null) {
                return new NavItemBinding((LinearLayout) rootView, iconView, textView, 1);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
