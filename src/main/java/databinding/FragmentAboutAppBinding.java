package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.c306.ttsuper.R;

/** View binding of R.layout.fragment_about_app. */
public final class FragmentAboutAppBinding implements ViewBinding {
    /**
     * The root is the ScrollView itself; bind casts it rather than looking it up.
     */
    private final ScrollView rootView;
    public final AppCompatImageView aboutAppIcon;
    public final AppCompatTextView aboutAppName;
    /**
     * Header fields hold bindings, not views; a header's own root is reached through that
     * binding's root or getRoot.
     */
    public final AboutHeaderBinding aboutFeedback;
    public final AppCompatImageView aboutHeroImage;
    public final AboutHeaderBinding aboutNew;
    public final AboutHeaderBinding aboutPermissions;
    public final AboutHeaderBinding aboutPrivacy;
    public final AboutHeaderBinding aboutRate;
    public final AboutHeaderBinding aboutSupportTts;
    public final AboutHeaderBinding aboutTodotxt;
    public final AppCompatTextView aboutTodotxtChromeApp;
    public final AppCompatTextView aboutTodotxtCliApp;
    public final AppCompatTextView aboutTodotxtFormat;
    public final AppCompatTextView aboutTodotxtHomepage;
    public final AppCompatTextView aboutVersionString;
    /**
     * llAbout and llAboutTodotxt are the two containers; the second is also exposed as
     * expandableLayout.
     */
    public final LinearLayoutCompat llAbout;
    public final LinearLayoutCompat llAboutTodotxt;
    /**
     * Alias of llAboutTodotxt, assigned in the constructor and never looked up on its own.
     */
    public final LinearLayoutCompat expandableLayout;

    /**
     * Public and unchecked; bind is the path that ensures every argument is non-null, so a direct
     * call must do the same.
     */
    public FragmentAboutAppBinding(ScrollView rootView, AppCompatImageView aboutAppIcon, AppCompatTextView aboutAppName, AboutHeaderBinding aboutFeedback, AppCompatImageView aboutHeroImage, AboutHeaderBinding aboutNew, AboutHeaderBinding aboutPermissions, AboutHeaderBinding aboutPrivacy, AboutHeaderBinding aboutRate, AboutHeaderBinding aboutSupportTts, AboutHeaderBinding aboutTodotxt, AppCompatTextView aboutTodotxtChromeApp, AppCompatTextView aboutTodotxtCliApp, AppCompatTextView aboutTodotxtFormat, AppCompatTextView aboutTodotxtHomepage, AppCompatTextView aboutVersionString, LinearLayoutCompat llAbout, LinearLayoutCompat llAboutTodotxt) {
        this.rootView = rootView;
        this.aboutAppIcon = aboutAppIcon;
        this.aboutAppName = aboutAppName;
        // Each header binding already holds its own root, expand icon, icon and title.
        this.aboutFeedback = aboutFeedback;
        this.aboutHeroImage = aboutHeroImage;
        this.aboutNew = aboutNew;
        this.aboutPermissions = aboutPermissions;
        this.aboutPrivacy = aboutPrivacy;
        this.aboutRate = aboutRate;
        this.aboutSupportTts = aboutSupportTts;
        this.aboutTodotxt = aboutTodotxt;
        this.aboutTodotxtChromeApp = aboutTodotxtChromeApp;
        this.aboutTodotxtCliApp = aboutTodotxtCliApp;
        this.aboutTodotxtFormat = aboutTodotxtFormat;
        this.aboutTodotxtHomepage = aboutTodotxtHomepage;
        this.aboutVersionString = aboutVersionString;
        this.llAbout = llAbout;
        this.llAboutTodotxt = llAboutTodotxt;
        // Writes llAboutTodotxt a second time, so the two fields always name one view.
        this.expandableLayout = llAboutTodotxt;
    }

    @Override
    public ScrollView getRoot() {
        // Returns the ScrollView cast in bind; after inflate, this is the freshly inflated layout.
        return this.rootView;
    }

    public static FragmentAboutAppBinding inflate(LayoutInflater inflater) {
        // Null parent, so the root layout parameters from the XML are not applied.
        return inflate(inflater, null, false);
    }

    public static FragmentAboutAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here and the view is added only afterward, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_about_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the view was attached, so attaching cannot change what is
        // found.
        return bind(root);
    }

    public static FragmentAboutAppBinding bind(View rootView) {
        int id;
        // Lookups run in this order, and id is reassigned before each one, which lets the error
        // below name the failed view.
        id = R.id.about_app_icon;
        AppCompatImageView aboutAppIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (aboutAppIcon != null) {
            id = R.id.about_app_name;
            AppCompatTextView aboutAppName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (aboutAppName != null) {
                id = R.id.about_feedback;
                // An included header is first found as a plain view by its include id, then handed
                // to AboutHeaderBinding.
                View aboutFeedbackView = ViewBindings.findChildViewById(rootView, id);
                if (aboutFeedbackView != null) {
                    // May itself throw for a missing header child; that message names the header's
                    // inner id, not about_feedback.
                    AboutHeaderBinding aboutFeedback = AboutHeaderBinding.bind(aboutFeedbackView);
                    id = R.id.about_hero_image;
                    AppCompatImageView aboutHeroImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (aboutHeroImage != null) {
                        id = R.id.about_new;
                        View aboutNewView = ViewBindings.findChildViewById(rootView, id);
                        if (aboutNewView != null) {
                            // Same pattern as the feedback header: find it, then bind it before
                            // the next id is tried.
                            AboutHeaderBinding aboutNew = AboutHeaderBinding.bind(aboutNewView);
                            id = R.id.about_permissions;
                            View aboutPermissionsView = ViewBindings.findChildViewById(rootView, id);
                            if (aboutPermissionsView != null) {
                                AboutHeaderBinding aboutPermissions = AboutHeaderBinding.bind(aboutPermissionsView);
                                id = R.id.about_privacy;
                                View aboutPrivacyView = ViewBindings.findChildViewById(rootView, id);
                                if (aboutPrivacyView != null) {
                                    AboutHeaderBinding aboutPrivacy = AboutHeaderBinding.bind(aboutPrivacyView);
                                    id = R.id.about_rate;
                                    View aboutRateView = ViewBindings.findChildViewById(rootView, id);
                                    if (aboutRateView != null) {
                                        AboutHeaderBinding aboutRate = AboutHeaderBinding.bind(aboutRateView);
                                        id = R.id.about_support_tts;
                                        View aboutSupportTtsView = ViewBindings.findChildViewById(rootView, id);
                                        if (aboutSupportTtsView != null) {
                                            AboutHeaderBinding aboutSupportTts = AboutHeaderBinding.bind(aboutSupportTtsView);
                                            id = R.id.about_todotxt;
                                            View aboutTodotxtView = ViewBindings.findChildViewById(rootView, id);
                                            if (aboutTodotxtView != null) {
                                                // Last of the seven headers; after it only plain
                                                // text views and the two containers remain.
                                                AboutHeaderBinding aboutTodotxt = AboutHeaderBinding.bind(aboutTodotxtView);
                                                id = R.id.about_todotxt_chrome_app;
                                                AppCompatTextView aboutTodotxtChromeApp = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (aboutTodotxtChromeApp != null) {
                                                    id = R.id.about_todotxt_cli_app;
                                                    AppCompatTextView aboutTodotxtCliApp = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (aboutTodotxtCliApp != null) {
                                                        id = R.id.about_todotxt_format;
                                                        AppCompatTextView aboutTodotxtFormat = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (aboutTodotxtFormat != null) {
                                                            id = R.id.about_todotxt_homepage;
                                                            AppCompatTextView aboutTodotxtHomepage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (aboutTodotxtHomepage != null) {
                                                                id = R.id.about_version_string;
                                                                AppCompatTextView aboutVersionString = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (aboutVersionString != null) {
                                                                    id = R.id.ll_about;
                                                                    // The order of lookups decides only which missing id
                                                                    // is reported, not where a view sits in the tree.
                                                                    LinearLayoutCompat llAbout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                                    if (llAbout != null) {
                                                                        id = R.id.ll_about_todotxt;
                                                                        LinearLayoutCompat llAboutTodotxt = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                                        if (llAboutTodotxt != null) {
                                                                            // Reached only after all seventeen lookups succeed
                                                                            // and all seven headers have bound; a root that is
                                                                            // not a ScrollView throws ClassCastException here.
                                                                            return new FragmentAboutAppBinding((ScrollView) rootView, aboutAppIcon, aboutAppName, aboutFeedback, aboutHeroImage, aboutNew, aboutPermissions, aboutPrivacy, aboutRate, aboutSupportTts, aboutTodotxt, aboutTodotxtChromeApp, aboutTodotxtCliApp, aboutTodotxtFormat, aboutTodotxtHomepage, aboutVersionString, llAbout, llAboutTodotxt);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: when ll_about is missing, every earlier lookup has succeeded, id still holds
        // R.id.ll_about, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
