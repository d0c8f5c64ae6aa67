/*
 * Shows a feedback web form in a WebView, prefilled with the user's feedback text, build and
 * device details, and the name and email of the stored account. onViewCreated binds the three
 * required child views, builds the form URL by replacing placeholder query values, loads it, and
 * installs FeedbackWebViewClient, which hides the progress bar when a page finishes. When the host
 * is TaskFileLocationActivity, its support action bar is hidden while this view exists and shown
 * again in onDestroyView, so those two calls must stay paired.
 */
package net.c306.ttsuper.view.ui.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavArgsLazy;
import androidx.viewbinding.ViewBindings;

import app.store.AppPrefs;

import databinding.FeedbackBinding;

import navargs.FeedbackArgs;

import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.subscriptions.SubscriptionManager;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity;

import observers.ActionClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class FeedbackFragment extends Fragment {
    public FeedbackFragment() {
        super(R.layout.fragment_feedback);
    }

    /**
     * Reads FeedbackArgs from the fragment's arguments on the first getValue, and again on later
     * calls only if nothing is cached. The supplier throws IllegalStateException when the fragment
     * was created without arguments.
     */
    public final NavArgsLazy<FeedbackArgs> args =
            new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(FeedbackArgs.class), () -> {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    return arguments;
                }
                throw new IllegalStateException("Fragment " + this + " has null arguments");
            });

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The app bar is hidden only when the host is a TaskFileLocationActivity, and onDestroyView shows it
        // again for the same host.
        TaskFileLocationActivity taskFileLocationActivity = null;
        // A host of any other type, or no host, leaves the action bar untouched.
        FragmentActivity activity = getActivity();
        if (activity instanceof TaskFileLocationActivity) taskFileLocationActivity = (TaskFileLocationActivity) activity;
        if ((taskFileLocationActivity = taskFileLocationActivity) != null) {
            ActionBar drawerHelper = taskFileLocationActivity.getSupportActionBar();
            if (drawerHelper!= null) {drawerHelper.hide();}
            }
        // missingViewId always holds the ID currently being looked up, so the error after the
        // nested checks names the first view that was absent.
        int missingViewId = R.id.feedback_webview;
        WebView feedbackWebView = (WebView) ViewBindings.findChildViewById(view, R.id.feedback_webview);
        if (feedbackWebView != null) {
            missingViewId = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
            if (progressBar != null) {
                missingViewId = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                if (toolbar != null) {
                    // The binding is built only after the web view, progress bar and toolbar have
                    // all been found, and the root view is cast to CoordinatorLayout.
                    FeedbackBinding binding = new FeedbackBinding((CoordinatorLayout) view, feedbackWebView, progressBar, toolbar);

                    ((Toolbar) binding.toolbar).setNavigationOnClickListener(new ActionClickListener(this));

                    final WebView webView = (WebView) binding.webView;
                    // The form page needs JavaScript, and the lint warning for this is suppressed
                    // on the method.
                    webView.getSettings().setJavaScriptEnabled(true);
                    Context context = webView.getContext();
                    String feedback = args.getValue().feedback;
                    // A null feedback argument becomes an empty string, so encoding and
                    // replacement still produce an empty query value rather than the text null.
                    if (feedback == null) {
                        feedback = "";
                    }
                    AppPrefs appPrefs = AppPrefs.factory.getInstance(context);
                    StorageProvider.ProviderType providerType = appPrefs.getProviderType();
                    String encodedFeedback;
                    try {
                        // URLEncoder turns spaces into plus signs, so "hi there" becomes hi+there.
                        // UTF-8 is always supported, but the checked exception must still be
                        // handled.
                        encodedFeedback = URLEncoder.encode(feedback, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        // rethrow never returns normally; the throw in front only tells Java that
                        // this branch ends here.
                        throw rethrow(e);
                    }
                    // The version value is a fixed build string with the provider's enum name
                    // appended, ending in _DROPBOX for example, and the whole value is then
                    // URL-encoded.
                    String version = Uri.encode("2021.1222.4.23.3-hermione_" + providerType.name());
                    String release = Build.VERSION.RELEASE;
                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    // Both names are lowercased with the English locale, so the containment check
                    // ignores case and does not depend on the device locale.
                    String lowerModel = model.toLowerCase(Locale.ENGLISH);
                    // Example: release 12, manufacturer Acme and model X1 give 12_Acme X1, which
                    // Uri.encode turns into 12_Acme%20X1. With model Acme One the manufacturer is
                    // not added, giving 12_Acme One.
                    String lowerManufacturer = manufacturer.toLowerCase(Locale.ENGLISH);
                    // Prefix the model with the manufacturer unless the model already contains it
                    String osVersion = Uri.encode(release + "_"
                            + (!lowerModel.contains(lowerManufacturer) ? manufacturer + " " + model : model));
                    // The subscriber form is chosen for subscribed users and the general form for
                    // everyone else. Each placeholder is matched together with its surrounding =
                    // and &, so only a whole query value is replaced; every placeholder is
                    // followed by & in both templates.
                    String result = (SubscriptionManager.getInstance(context).isSubscribed()
                            ? "https://docs.google.com/forms/d/e/YOUR_SUBSCRIBER_FORM_ID/viewform?usp=pp_url&entry.1545185881=Todo.txt+for+Android&entry.1097111967=THISNAME&entry.1652780603=THISEMAIL&entry.1210432706=Only+if+I+can+find+the+time&entry.153422268=THISVERSION&entry.1834685300=THISOSVERSION&entry.1609176506=THISFEEDBACK&src=tts"
                            : "https://docs.google.com/forms/d/e/YOUR_FEEDBACK_FORM_ID/viewform?usp=pp_url&entry.1545185881=Todo.txt+for+Android&entry.1097111967=THISNAME&entry.1652780603=THISEMAIL&entry.153422268=THISVERSION&entry.984758361=Suggest+new+feature+or+improvement&entry.391219820=THISOSVERSION&entry.1609176506=THISFEEDBACK&src=tts")
                            .replace("=THISVERSION&", "=" + version + "&")
                            .replace("=THISOSVERSION&", "=" + osVersion + "&")
                            .replace("=THISFEEDBACK&", "=" + encodedFeedback + "&");
                    // Name and email come from the account stored for the current provider. A
                    // blank value leaves the field empty instead of inserting encoded whitespace.
                    Utils.UserDetails userDetails = appPrefs.getProviderAccount(providerType);
                    String url = result.replace("=THISNAME&", "=" + (StringsKt.isBlank(userDetails.displayName) ? "" : Uri.encode(userDetails.displayName)) + "&")
                            .replace("=THISEMAIL&", "=" + (StringsKt.isBlank(userDetails.email) ? "" : Uri.encode(userDetails.email)) + "&");
                    webView.loadUrl(url);
                    // The client is attached after loadUrl is called, and its onPageFinished hides
                    // the progress bar.
                    webView.setWebViewClient(new FeedbackWebViewClient(binding, this));
                    return;
                }
            }
        }
        // This is reached only when a required view is absent, and the message names the first
        // missing ID.
        String resourceName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Undoes the hide from onViewCreated for the same host before calling the superclass.
     */
    @Override
    public void onDestroyView() {
        TaskFileLocationActivity taskFileLocationActivity = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof TaskFileLocationActivity) taskFileLocationActivity = (TaskFileLocationActivity) activity;
        if ((taskFileLocationActivity = taskFileLocationActivity) != null) {
            ActionBar drawerHelper = taskFileLocationActivity.getSupportActionBar();
            if (drawerHelper!= null) {drawerHelper.show();}
            }
        super.onDestroyView();
    }

    /** Throws the given exception unchecked, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final int DEFAULT_REQUEST_CODE = 0;
}
