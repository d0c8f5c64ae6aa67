/*
 * Binds the web view, progress bar and toolbar of the feedback screen under a CoordinatorLayout
 * root. bind looks them up in that order and throws a NullPointerException naming the first
 * missing id. inflate creates the layout and defers to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.c306.ttsuper.R;

/** View binding of R.layout.fragment_feedback. */
public final class FeedbackBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final WebView feedbackWebview;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;
    /**
     * Alias of feedbackWebview, set in the constructor; both names refer to one WebView.
     */
    public final WebView webView;

    /**
     * Public and unchecked, so a caller that skips bind must supply non-null views itself.
     */
    public FeedbackBinding(CoordinatorLayout rootView, WebView feedbackWebview, ProgressBar progressBar, Toolbar toolbar) {
        this.rootView = rootView;
        this.feedbackWebview = feedbackWebview;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = feedbackWebview;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static FeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the view is attached, if requested, only after it exists; a
        // null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FeedbackBinding bind(View rootView) {
        int id;
        id = R.id.feedback_webview;
        WebView feedbackWebview = (WebView) ViewBindings.findChildViewById(rootView, id);
        if (feedbackWebview != null) {
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    // The root cast throws ClassCastException when the layout root is not a
                    // CoordinatorLayout.
                    return new FeedbackBinding((CoordinatorLayout) rootView, feedbackWebview, progressBar, toolbar);
                }
            }
        }
        // id still holds the id of the failed lookup, giving its full resource name in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
