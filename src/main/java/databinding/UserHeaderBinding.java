/*
 * Carries the header's root layout and its email, image and name views; the constructor only
 * stores views found elsewhere, with no lookup or null check.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The user header (nav_header) of R.layout.fragment_bottom_nav. */
public final class UserHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView userEmail;
    public final ImageView userImage;
    public final TextView userName;

    public UserHeaderBinding(ConstraintLayout rootView, TextView userEmail, ImageView userImage, TextView userName) {
        this.rootView = rootView;
        this.userEmail = userEmail;
        this.userImage = userImage;
        this.userName = userName;
    }

    /**
     * Fulfils ViewBinding by returning the ConstraintLayout passed in, so callers get the header's
     * root without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
