/*
 * Binds the detail-view screen: a dismissable frame container, a RecyclerView and a ViewSwitcher
 * under a FrameLayout root. bind looks them up in that order and throws a NullPointerException
 * naming the first missing id. inflate creates the layout and hands it to bind. recyclerView and
 * viewSwitcher are second names for the detail list and its switcher.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.ui.taskDetailView.DismissableFrameLayout;

/** View binding of R.layout.fragment_detailview_list. */
public final class FragmentDetailviewListBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final DismissableFrameLayout containerDetailView;
    public final RecyclerView recyclerDetailView;
    public final ViewSwitcher viewSwitcherDetailView;
    /**
     * Aliases assigned in the constructor; bind looks up no separate views for them.
     */
    public final RecyclerView recyclerView;
    public final ViewSwitcher viewSwitcher;

    /**
     * Public and unchecked, so a direct caller must supply non-null views.
     */
    public FragmentDetailviewListBinding(FrameLayout rootView, DismissableFrameLayout containerDetailView, RecyclerView recyclerDetailView, ViewSwitcher viewSwitcherDetailView) {
        this.rootView = rootView;
        this.containerDetailView = containerDetailView;
        this.recyclerDetailView = recyclerDetailView;
        this.viewSwitcherDetailView = viewSwitcherDetailView;
        this.recyclerView = recyclerDetailView;
        this.viewSwitcher = viewSwitcherDetailView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentDetailviewListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDetailviewListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added afterward, so parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_detailview_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDetailviewListBinding bind(View rootView) {
        int id;
        id = R.id.container_detail_view;
        // Cast to DismissableFrameLayout, so a plain FrameLayout under this id would throw
        // ClassCastException.
        DismissableFrameLayout containerDetailView = (DismissableFrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (containerDetailView != null) {
            id = R.id.recycler_detail_view;
            RecyclerView recyclerDetailView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerDetailView != null) {
                id = R.id.view_switcher_detail_view;
                ViewSwitcher viewSwitcherDetailView = (ViewSwitcher) ViewBindings.findChildViewById(rootView, id);
                if (viewSwitcherDetailView != null) {
                    // The root cast requires the layout's root to be a FrameLayout.
                    return new FragmentDetailviewListBinding((FrameLayout) rootView, containerDetailView, recyclerDetailView, viewSwitcherDetailView);
                }
            }
        }
        // Example: without view_switcher_detail_view, id still holds that id and the message ends
        // with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
