/*
 * Sets up the about screen once the fragment's layout has been inflated. It looks up every
 * required child view, and if one is absent it fails with the resource name of the first absent
 * view. It then wraps the views in one binding, records that the screen was viewed, and fills each
 * header row through bindHeader before attaching its click handler. Two view models are obtained
 * lazily from the host activity's store, so they belong to the activity rather than to this
 * fragment. Any throwable raised during setup leaves onViewCreated through rethrow as the same
 * object.
 */
package net.c306.ttsuper.view.ui.info;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import app.billing.model.BottomNavDrawerViewModel;
import app.billing.model.SubscriptionViewModel;
import app.store.AppPrefs;

import databinding.AboutHeaderBinding;
import databinding.FragmentAboutAppBinding;

import listeners.AboutItemClickListener;
import listeners.WhatsNewClickListener;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import net.c306.ttsuper.R;

import observers.ActionClickListener;

/**
 * Fragment to show app info.
 */
public final class AboutAppFragment extends Fragment {

  public static final int STABLE;

  /**
   * Resolves BottomNavDrawerViewModel on its first getValue, using the activity's view-model store
   * and default factory supplied by the helper classes below, so the instance is the activity's
   * and outlives this fragment's view. onViewCreated reads its busy and hasPremiumAccess values.
   */
  public final Lazy updatesViewModel =
    FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BottomNavDrawerViewModel.class),
      new UpdatesViewModelStore(this), this::getDefaultViewModelCreationExtras,
      new UpdatesViewModelFactory(this));

  /**
   * Same lazy, activity-scoped lookup for SubscriptionViewModel, through its own store and factory
   * helpers; the view model is created only when something calls getValue on this field.
   */
  public final Lazy settingsViewModel =
    FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SubscriptionViewModel.class),
      new SettingsViewModelStore(this), this::getDefaultViewModelCreationExtras,
      new SettingsViewModelFactory(this));

  static {
    STABLE = 0;
  }

  /**
   * Passing the layout id lets Fragment's default onCreateView inflate fragment_about_app, so
   * onViewCreated receives that inflated tree and only has to find children in it.
   */
  public AboutAppFragment() {
    super(R.layout.fragment_about_app);
  }

  /**
   * Binds an about header template view with a title and an icon.
   * Bit 8 of the mask resets hasCollapsable and bit 16 resets highlightAsPrimary to false.
   */
  public static void bindHeader(AboutAppFragment af, View root,
                                String title, Drawable icon, boolean hasCollapsable,
                                boolean highlightAsPrimary, int defaultsMask) {
    // Mask value 8 forces the expand indicator off, whatever the caller passed. For example, mask
    // 24 (8 + 16) clears both flags, while mask 8 clears only this one.
    if ((defaultsMask & 8) != 0) {
      hasCollapsable = false;
    }
    if ((defaultsMask & 0x10) != 0) {
      highlightAsPrimary = false;
    }

    // Colour used to highlight title and icon.
    int titleColor = af.getResources().getColor(R.color.text_secondary_on_surface, null);

    // Each part is looked up by id and skipped when absent, so a header layout lacking its title,
    // icon or expand view is still bound without error.
    TextView tv = (AppCompatTextView) root.findViewById(R.id.about_header_template_title);
    if (tv != null) {
      tv.setText(title);
      if (highlightAsPrimary) {
        tv.setTextColor(titleColor);
      }
    }

    // When highlighting, icon is dereferenced below, so the callers check it for null before
    // calling.
    AppCompatImageView iv = (AppCompatImageView) root.findViewById(R.id.about_header_template_icon);
    if (iv != null) {
      if (highlightAsPrimary) {
        // SRC_ATOP tints the icon's opaque pixels with the title colour, and the alpha is reset to
        // fully opaque so the tint is not faded. The passed drawable object itself is changed, so
        // the caller's instance carries the tint.
        icon.setColorFilter(new PorterDuffColorFilter(titleColor, PorterDuff.Mode.SRC_ATOP));
        icon.setAlpha(255);
      }
      iv.setImageDrawable(icon);
    }

    // GONE rather than INVISIBLE, so a row without collapsible content takes no space for the
    // indicator.
    ImageView ivCollapse = (AppCompatImageView) root.findViewById(R.id.about_header_template_expand);
    if (ivCollapse != null) {
      ivCollapse.setVisibility(hasCollapsable ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle s) {
    // Everything runs in one try, so that any throwable, including the checked Exception thrown
    // when a drawable is missing, leaves through rethrow without this method declaring it.
    try {
      // missingId is set to each id just before that id is looked up. When a lookup returns null,
      // control drops out of the nested ifs to the throw below with the id of the first absent
      // view; for example, if about_rate is missing, missingId still holds R.id.about_rate there.
      int missingId = R.id.about_app_icon;
      AppCompatImageView aboutAppIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.about_app_icon);
      if (aboutAppIcon != null) {
        missingId = R.id.about_app_name;
        AppCompatTextView aboutAppName = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.about_app_name);
        if (aboutAppName != null) {
          missingId = R.id.about_feedback;
          View aboutFeedbackView = ViewBindings.findChildViewById(view, R.id.about_feedback);
          if (aboutFeedbackView != null) {
            // Included header layouts are bound into AboutHeaderBinding, so that their roots can
            // be reached later as aboutFeedback.root and so on.
            AboutHeaderBinding aboutFeedback = AboutHeaderBinding.bind(aboutFeedbackView);
            missingId = R.id.about_hero_image;
            AppCompatImageView aboutHeroImage = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.about_hero_image);
            if (aboutHeroImage != null) {
              missingId = R.id.about_new;
              View aboutNewView = ViewBindings.findChildViewById(view, R.id.about_new);
              if (aboutNewView != null) {
                AboutHeaderBinding aboutNew = AboutHeaderBinding.bind(aboutNewView);
                missingId = R.id.about_permissions;
                View aboutPermissionsView = ViewBindings.findChildViewById(view, R.id.about_permissions);
                if (aboutPermissionsView != null) {
                  AboutHeaderBinding aboutPermissions = AboutHeaderBinding.bind(aboutPermissionsView);
                  missingId = R.id.about_privacy;
                  View aboutPrivacyView = ViewBindings.findChildViewById(view, R.id.about_privacy);
                  if (aboutPrivacyView != null) {
                    AboutHeaderBinding aboutPrivacy = AboutHeaderBinding.bind(aboutPrivacyView);
                    missingId = R.id.about_rate;
                    View aboutRateView = ViewBindings.findChildViewById(view, R.id.about_rate);
                    if (aboutRateView != null) {
                      AboutHeaderBinding aboutRate = AboutHeaderBinding.bind(aboutRateView);
                      missingId = R.id.about_support_tts;
                      View aboutSupportTtsView = ViewBindings.findChildViewById(view, R.id.about_support_tts);
                      if (aboutSupportTtsView != null) {
                        AboutHeaderBinding aboutSupportTts = AboutHeaderBinding.bind(aboutSupportTtsView);
                        missingId = R.id.about_todotxt;
                        View aboutTodotxtView = ViewBindings.findChildViewById(view, R.id.about_todotxt);
                        if (aboutTodotxtView != null) {
                          AboutHeaderBinding aboutTodotxt = AboutHeaderBinding.bind(aboutTodotxtView);
                          missingId = R.id.about_todotxt_chrome_app;
                          AppCompatTextView aboutTodotxtChromeApp =
                            (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.about_todotxt_chrome_app);
                          if (aboutTodotxtChromeApp != null) {
                            missingId = R.id.about_todotxt_cli_app;
                            AppCompatTextView aboutTodotxtCliApp =
                              (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.about_todotxt_cli_app);
                            if (aboutTodotxtCliApp != null) {
                              missingId = R.id.about_todotxt_format;
                              AppCompatTextView aboutTodotxtFormat =
                                (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.about_todotxt_format);
                              if (aboutTodotxtFormat != null) {
                                missingId = R.id.about_todotxt_homepage;
                                AppCompatTextView aboutTodotxtHomepage =
                                  (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.about_todotxt_homepage);
                                if (aboutTodotxtHomepage != null) {
                                  missingId = R.id.about_version_string;
                                  AppCompatTextView aboutVersionString =
                                    (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.about_version_string);
                                  if (aboutVersionString != null) {
                                    missingId = R.id.ll_about;
                                    LinearLayoutCompat llAbout = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.ll_about);
                                    if (llAbout != null) {
                                      missingId = R.id.ll_about_todotxt;
                                      LinearLayoutCompat llAboutTodotxt =
                                        (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.ll_about_todotxt);
                                      if (llAboutTodotxt != null) {
                                        FragmentAboutAppBinding binding = new FragmentAboutAppBinding((ScrollView) view,
                                          aboutAppIcon, aboutAppName, aboutFeedback, aboutHeroImage, aboutNew,
                                          aboutPermissions, aboutPrivacy, aboutRate, aboutSupportTts, aboutTodotxt,
                                          aboutTodotxtChromeApp, aboutTodotxtCliApp, aboutTodotxtFormat,
                                          aboutTodotxtHomepage, aboutVersionString, llAbout, llAboutTodotxt);

                                        // Store that this fragment has been viewed.
                                        SharedPreferences.Editor editor =
                                          AppPrefs.factory.getInstance(view.getContext()).getPrefs().edit();
                                        // Written with apply, which updates memory at once and
                                        // writes to disk in the background. This runs before any
                                        // drawable is loaded, so the flag is saved even if a later
                                        // step throws.
                                        editor.putBoolean("key_about_app_viewed", true);
                                        editor.apply();

                                        // A fixed literal: the shown version changes only when
                                        // this line is edited.
                                        aboutVersionString.setText("4.23.3-hermione");

                                        // What's new
                                        LinearLayoutCompat newRoot = (LinearLayoutCompat) aboutNew.root;
                                        // Boolean.TRUE.equals treats a null busy value like false,
                                        // so the plain icon is shown before the LiveData holds a
                                        // value. A true value selects the marked icon and is also
                                        // passed to WhatsNewClickListener.
                                        boolean hasUpdates = Boolean.TRUE.equals(
                                          ((BottomNavDrawerViewModel) updatesViewModel.getValue()).busy.getValue());
                                        String newTitle = getString(R.string.about_title_whats_new);
                                        int newIconId = hasUpdates
                                          ? R.drawable.ic_outline_new_updates_marked
                                          : R.drawable.ic_outline_new_updates;
                                        Drawable newIcon = ContextCompat.getDrawable(newRoot.getContext(), newIconId);
                                        // A null drawable becomes a checked Exception, which the
                                        // outer catch rethrows unchanged; the same pattern repeats
                                        // for each row below.
                                        if (newIcon == null) {
                                          throw new Exception("No drawable resource");
                                        }
                                        // Mask 24 (8 + 16) clears both flags, which matches the
                                        // two false arguments: the row gets no expand arrow and no
                                        // highlight.
                                        bindHeader(this, newRoot, newTitle, newIcon, false, false, 24);
                                        newRoot.setOnClickListener(new WhatsNewClickListener(hasUpdates, this));

                                        // Support
                                        LinearLayoutCompat supportRoot = (LinearLayoutCompat) aboutSupportTts.root;
                                        String supportTitle = getString(R.string.about_title_support_tts);
                                        Drawable supportIcon =
                                          ContextCompat.getDrawable(supportRoot.getContext(), R.drawable.ic_donate_black);
                                        if (supportIcon == null) {
                                          throw new Exception("Drawable not found.");
                                        }
                                        // Highlighting follows premium access. If hasPremiumAccess
                                        // is false or not yet set, the title and icon are tinted;
                                        // if it is true, they are not. Mask 8 still clears
                                        // hasCollapsable.
                                        bindHeader(this, supportRoot, supportTitle, supportIcon, false,
                                          !Boolean.TRUE.equals(
                                            ((BottomNavDrawerViewModel) updatesViewModel.getValue()).hasPremiumAccess.getValue()),
                                          8);
                                        // Each header passes its own integer code to
                                        // AboutItemClickListener, and the listener decides what
                                        // each code opens.
                                        supportRoot.setOnClickListener(new AboutItemClickListener(this, 1));

                                        // Rate
                                        LinearLayoutCompat rateRoot = (LinearLayoutCompat) aboutRate.root;
                                        String rateTitle = getString(R.string.about_title_rate_app);
                                        Drawable rateIcon = ContextCompat.getDrawable(rateRoot.getContext(),
                                          R.drawable.ic_outline_rate_review_24px);
                                        if (rateIcon == null) {
                                          throw new Exception("Drawable not found");
                                        }
                                        bindHeader(this, rateRoot, rateTitle, rateIcon, false, false, 24);
                                        rateRoot.setOnClickListener(new AboutItemClickListener(this, 2));

                                        // Feedback
                                        LinearLayoutCompat feedbackRoot = (LinearLayoutCompat) aboutFeedback.root;
                                        String feedbackTitle = getString(R.string.about_title_feedback);
                                        Drawable feedbackIcon = ContextCompat.getDrawable(feedbackRoot.getContext(),
                                          R.drawable.ic_outline_feedback_24px);
                                        if (feedbackIcon == null) {
                                          throw new Exception("Drawable not found");
                                        }
                                        bindHeader(this, feedbackRoot, feedbackTitle, feedbackIcon, false, false, 24);
                                        feedbackRoot.setOnClickListener(new AboutItemClickListener(this, 3));

                                        // Privacy
                                        LinearLayoutCompat privacyRoot = (LinearLayoutCompat) aboutPrivacy.root;
                                        String privacyTitle = getString(R.string.about_title_privacy);
                                        Drawable privacyIcon =
                                          ContextCompat.getDrawable(privacyRoot.getContext(), R.drawable.ic_key);
                                        if (privacyIcon == null) {
                                          throw new Exception("Drawable not found");
                                        }
                                        bindHeader(this, privacyRoot, privacyTitle, privacyIcon, false, false, 24);
                                        privacyRoot.setOnClickListener(new AboutItemClickListener(this, 4));

                                        // Permissions
                                        LinearLayoutCompat permissionsRoot =
                                          (LinearLayoutCompat) aboutPermissions.root;
                                        String permissionsTitle = getString(R.string.about_title_permissions);
                                        Drawable permissionsIcon = ContextCompat.getDrawable(permissionsRoot.getContext(),
                                          R.drawable.ic_outline_info_24px);
                                        if (permissionsIcon == null) {
                                          throw new Exception("Drawable not found");
                                        }
                                        bindHeader(this, permissionsRoot, permissionsTitle, permissionsIcon,
                                          false, false, 24);
                                        permissionsRoot.setOnClickListener(new AboutItemClickListener(this, 5));

                                        // Todotxt
                                        LinearLayoutCompat todotxtRoot = (LinearLayoutCompat) aboutTodotxt.root;
                                        String todotxtTitle = getString(R.string.about_title_todotxt);
                                        Drawable todotxtIcon = ContextCompat.getDrawable(todotxtRoot.getContext(),
                                          R.drawable.ic_outline_info_24px);
                                        if (todotxtIcon == null) {
                                          throw new Exception("Drawable not found");
                                        }
                                        // Mask 16 clears only highlighting, so this is the one row
                                        // here that shows the expand arrow.
                                        bindHeader(this, todotxtRoot, todotxtTitle, todotxtIcon, true, false, 16);

                                        // Click listeners for todotxt header and links.
                                        todotxtRoot.setOnClickListener(new ActionClickListener(binding));
                                        aboutTodotxtChromeApp.setOnClickListener(new AboutItemClickListener(this, 6));
                                        aboutTodotxtFormat.setOnClickListener(new AboutItemClickListener(this, 7));
                                        aboutTodotxtHomepage.setOnClickListener(new AboutItemClickListener(this, 8));
                                        aboutTodotxtCliApp.setOnClickListener(new AboutItemClickListener(this, 0));
                                        // Returning here skips the missing-view throw that every
                                        // failed lookup falls through to.
                                        return;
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
      // Reached only when a lookup returned null. getResourceName turns missingId into the
      // readable resource name used in the message.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    } catch (Throwable t) {
      // This also catches the NullPointerException thrown just above; rethrow passes it, and every
      // other throwable, on as the same object.
      throw rethrow(t);
    }

  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the throwable is thrown as is, whatever its type. At
    // the call site T is inferred as RuntimeException, so the caller needs no throws clause. The
    // return type only lets callers write throw rethrow(t); the method never returns normally.
    throw (T) thrown;
  }

  /**
   * Supplies the activity's view-model store to createViewModelLazy. It is invoked only when the
   * lazy value is first read, not when the field is initialised during construction, and
   * requireActivity throws IllegalStateException if the fragment is not attached at that point.
   */
  private static final class UpdatesViewModelStore extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
      return this.fragment.requireActivity().getViewModelStore();
    }

    public UpdatesViewModelStore(Fragment fragment) {
      // Lambda's argument is the arity, so zero marks invoke as taking no arguments.
      super(0);
      this.fragment = fragment;
    }
  }

  /**
   * Supplies the activity's default factory, which creates BottomNavDrawerViewModel if the
   * activity's store does not hold one yet.
   */
  private static final class UpdatesViewModelFactory extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
      return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }

    public UpdatesViewModelFactory(Fragment fragment) {
      super(0);
      this.fragment = fragment;
    }
  }

  /**
   * Same store lookup as UpdatesViewModelStore, here for the settings view model; because both use
   * the same activity store, the two view models live side by side in it.
   */
  private static final class SettingsViewModelStore extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
      return this.fragment.requireActivity().getViewModelStore();
    }

    public SettingsViewModelStore(Fragment fragment) {
      super(0);
      this.fragment = fragment;
    }
  }

  /**
   * The activity's default factory for SubscriptionViewModel, with the same behaviour as
   * UpdatesViewModelFactory.
   */
  private static final class SettingsViewModelFactory extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
      return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }

    public SettingsViewModelFactory(Fragment fragment) {
      super(0);
      this.fragment = fragment;
    }
  }
}
