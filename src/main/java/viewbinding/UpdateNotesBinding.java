/*
 * Holds the views of the update notes screen: app bar, toolbar and web view, each looked up once
 * in an inflated tree. The inflate methods create the tree, add it to a parent if asked, and hand
 * it to bind. bind looks up the required views in order and throws, naming the first id it cannot
 * find.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import net.c306.ttsuper.R;

/** View binding of R.layout.fragment_update_notes (the update notes screen). */
public final class UpdateNotesBinding implements ViewBinding {
    /**
     * bind casts the root to this type, so the layout's root must be a CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;
    public final AppBarLayout appBar;
    public final Toolbar toolbar;
    public final WebView webView;

    public UpdateNotesBinding(CoordinatorLayout rootView, AppBarLayout appBar, Toolbar toolbar, WebView webView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static UpdateNotesBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's layout params are not resolved against any container.
        return inflate(inflater, null, false);
    }

    public static UpdateNotesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent.
        // The code then adds it by hand, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_update_notes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UpdateNotesBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so after a failed lookup it still holds the id that was
        // missing.
        id = R.id.update_notes_app_bar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                id = R.id.update_notes_web_view;
                WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                if (webView != null) {
                    return new UpdateNotesBinding((CoordinatorLayout) rootView, appBar, toolbar, webView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
