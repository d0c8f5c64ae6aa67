package androidx.appcompat.widget;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the one-child layouts R.layout.fragment_overflow_menu (root = the RecyclerView,
 * child = the same view) and R.layout.dialog_calendar_notice (root LinearLayout, child = the
 * notice TextView), kept under the short name its callers use.
 */
public final class a0_2 implements ViewBinding {
    /** The child view. */
    public final View j;
    /** The root view. */
    public final View k;

    public a0_2(View root, View child) {
        this.k = root;
        this.j = child;
    }

    @Override
    public View getRoot() {
        return this.k;
    }
}
