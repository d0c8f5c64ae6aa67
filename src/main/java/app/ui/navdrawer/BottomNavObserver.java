/*
 * One observer class serves three drawer streams, chosen by the branch number given at
 * construction. Branch 0 ignores the value and refreshes the user header. Branch 1 expects a
 * Bitmap and shows it, rounded, as the header image. Any other number expects a Boolean and shows
 * or hides the import-tasks section. Each branch reads the fragment's binding afresh when it runs.
 */
package app.ui.navdrawer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.Observer;

import app.billing.ui.BottomNavDrawerBinding;
import app.billing.ui.ImportTasksBinding;
import databinding.UserHeaderBinding;
import logging.AppLogger;
import net.c306.ttsuper.view.ui.BottomNavDrawerFragment;

public final class BottomNavObserver implements Observer {
    // 0: storage provider changed, 1: user image loaded, otherwise: section visibility
    public final int branch;
    public final BottomNavDrawerFragment fragment;
    
    public BottomNavObserver(BottomNavDrawerFragment fragment, int n) {
        this.branch = n;
        this.fragment = fragment;
    }
    
    @Override
    public final void onChanged(Object o) {
        switch (branch) {
            case 0: {
                fragment.updateUserHeader();
                return;
            }
            case 1: {
                final Bitmap bitmap = (Bitmap) o;
                // A null bitmap leaves the current header image as it was.
                if (bitmap != null) {
                    try {
                        Resources resources = fragment.getResources();
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
                        // Round the image with a corner radius of half its height
                        float radius = bitmap.getHeight() / 2;
                        // The halving is done in int before widening to float, so an odd height
                        // rounds down: a 97-pixel bitmap gives a radius of 48.0.
                        drawable.setCornerRadius(radius);
                        BottomNavDrawerBinding binding = fragment.binding;
                        ((ImageView) ((UserHeaderBinding) binding.userHeader).userImage).setImageDrawable(drawable);
                    } catch (Exception e) {
                        // Any failure while building or setting the drawable is logged at debug
                        // level and swallowed, so the header keeps its previous image.
                        AppLogger.INSTANCE.debug("Got an exception inflating the bitmap");
                    }
                }
                return;
            }
            default: {
                final Boolean show = (Boolean) o;
                BottomNavDrawerBinding binding = fragment.binding;
                LinearLayout layout = ((ImportTasksBinding) binding.importTasks).getRoot();
                // false maps to GONE, which removes the section from layout as well as hiding it;
                // true maps to VISIBLE.
                layout.setVisibility(!show.booleanValue() ? View.GONE : View.VISIBLE);
                return;
            }
        }
    }
    
}
