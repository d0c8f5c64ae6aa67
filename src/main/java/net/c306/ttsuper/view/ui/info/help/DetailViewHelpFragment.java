/*
 * Shows the detail-view help as a full-screen dialog, records in preferences that it was viewed,
 * and lets the close button dismiss it. onCreateView inflates the layout, onViewCreated saves the
 * flag and wires the button, and onStart makes the dialog window transparent and full size.
 */
package net.c306.ttsuper.view.ui.info.help;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import app.store.AppPrefs;

import net.c306.ttsuper.R;

import observers.ActionClickListener;

public final class DetailViewHelpFragment extends DialogFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The viewed flag is saved as soon as the view is created, before the user dismisses
        // anything. apply writes the change in the background.
        SharedPreferences.Editor editor = AppPrefs.factory.getInstance(view.getContext()).getPrefs().edit();
        editor.putBoolean("KEY_DETAIL_HELP_VIEWED", true);
        editor.apply();
        ImageView close = (ImageView) ViewBindings.findChildViewById(view, R.id.close);
        // A missing close button throws NullPointerException naming the resource, which matches
        // the style of the other binding checks.
        if (close == null) {
            String resourceName = view.getResources().getResourceName(R.id.close);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The layout root is expected to be a CoordinatorLayout
        CoordinatorLayout rootLayout = (CoordinatorLayout) view;
        close.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both window calls are skipped when there is no dialog or window, such as when the
        // fragment is not shown as a dialog.
        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent background together with MATCH_PARENT in both directions lets the
                // inflated layout fill the screen and draw its own backdrop.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_detail_view_help, container, false);
    }

    public static final int DEFAULT_FLAG = 0;
}
