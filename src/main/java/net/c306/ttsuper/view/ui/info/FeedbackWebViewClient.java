/*
 * Handles navigation inside the feedback WebView. URLs that start with one fixed prefix are handed
 * to an external activity, and the progress bar is hidden whenever a page finishes loading.
 */
package net.c306.ttsuper.view.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import databinding.FeedbackBinding;

import kotlin.text.StringsKt;

public final class FeedbackWebViewClient extends WebViewClient {
    public final FeedbackBinding binding;
    public final FeedbackFragment fragment;

    public FeedbackWebViewClient(FeedbackBinding binding, FeedbackFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final Uri requestUrl = request == null ? null : request.getUrl();
        final String url = requestUrl == null ? null : requestUrl.toString();
        // The prefix check ignores case. A null request or URL falls through to the default
        // handling.
        final boolean loadInCustomTabs = url != null && StringsKt.startsWith(url, "https://developer.example/apps", true);
        if (loadInCustomTabs) {
            Fragment fragment = this.fragment;
            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
            // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task. Returning true keeps the
            // WebView from loading the URL itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Hides the progress bar from the bound layout each time a page finishes, including pages
     * reached by later navigation inside the form.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        ((ProgressBar) binding.progressBar).setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}
