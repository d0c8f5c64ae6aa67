/*
 * Binds the expand icon, icon and title of one header row and exposes the row root twice, as root
 * and through getRoot. inflate builds the row and hands it to bind. bind checks the three children
 * in order and throws a NullPointerException naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.c306.ttsuper.R;

/** View binding of R.layout.about_header_template (the headers included in fragment_about_app). */
public final class AboutHeaderBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;
    /**
     * Same object as rootView, kept public for callers that read a field rather than call getRoot.
     */
    public final LinearLayoutCompat root;
    public final AppCompatImageView aboutHeaderTemplateExpand;
    public final AppCompatImageView aboutHeaderTemplateIcon;
    public final AppCompatTextView aboutHeaderTemplateTitle;

    private AboutHeaderBinding(LinearLayoutCompat rootView, AppCompatImageView aboutHeaderTemplateExpand, AppCompatImageView aboutHeaderTemplateIcon, AppCompatTextView aboutHeaderTemplateTitle) {
        this.rootView = rootView;
        this.root = rootView;
        this.aboutHeaderTemplateExpand = aboutHeaderTemplateExpand;
        this.aboutHeaderTemplateIcon = aboutHeaderTemplateIcon;
        this.aboutHeaderTemplateTitle = aboutHeaderTemplateTitle;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static AboutHeaderBinding inflate(LayoutInflater inflater) {
        // With a null parent, the layout's own root layout parameters are not applied to the row.
        return inflate(inflater, null, false);
    }

    public static AboutHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added by hand, so parent must not be null when
        // attachToParent is true; bind runs on the row in both cases.
        View root = inflater.inflate(R.layout.about_header_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also called on each included header of the about screen, so a header missing one of its
     * children fails here during that bind too.
     */
    public static AboutHeaderBinding bind(View rootView) {
        int id;
        id = R.id.about_header_template_expand;
        AppCompatImageView aboutHeaderTemplateExpand = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (aboutHeaderTemplateExpand != null) {
            id = R.id.about_header_template_icon;
            AppCompatImageView aboutHeaderTemplateIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (aboutHeaderTemplateIcon != null) {
                id = R.id.about_header_template_title;
                AppCompatTextView aboutHeaderTemplateTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (aboutHeaderTemplateTitle != null) {
                    return new AboutHeaderBinding((LinearLayoutCompat) rootView, aboutHeaderTemplateExpand, aboutHeaderTemplateIcon, aboutHeaderTemplateTitle);
                }
            }
        }
        // Reached only on a failed lookup; id names the child that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
