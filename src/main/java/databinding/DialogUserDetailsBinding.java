/*
 * Binds the five children of the projects list screen under a CoordinatorLayout root: an
 * empty-list placeholder, two floating buttons, the list and a scroll view. inflate builds the
 * layout and passes it to bind. bind looks the children up in a fixed order and builds the binding
 * only if each one is found; otherwise it throws a NullPointerException naming the first missing
 * id. The two buttons can also be reached as fabPrimary and fabSecondary.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.c306.ttsuper.R;

/** View binding of R.layout.fragment_projects_list (ProjectsListFragment). */
public final class DialogUserDetailsBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final AppCompatTextView emptyProjectListPlaceholder;
    public final FloatingActionButton fabAddProject;
    public final FloatingActionButton fabCleanProjects;
    public final RecyclerView projectsList;
    /**
     * Holds the view with id swipe_refresh_layout, cast to NestedScrollView.
     */
    public final NestedScrollView swipeRefreshLayout;
    public final FloatingActionButton fabPrimary;
    public final FloatingActionButton fabSecondary;

    /**
     * Public and unchecked: unlike bind, it does not test its arguments, so a direct caller must
     * pass real views.
     */
    public DialogUserDetailsBinding(CoordinatorLayout rootView, AppCompatTextView emptyProjectListPlaceholder, FloatingActionButton fabAddProject, FloatingActionButton fabCleanProjects, RecyclerView projectsList, NestedScrollView swipeRefreshLayout) {
        this.rootView = rootView;
        this.emptyProjectListPlaceholder = emptyProjectListPlaceholder;
        this.fabAddProject = fabAddProject;
        this.fabCleanProjects = fabCleanProjects;
        this.projectsList = projectsList;
        this.swipeRefreshLayout = swipeRefreshLayout;
        // fabPrimary and fabSecondary alias the add and clean buttons, so code written against
        // either pair of names acts on the same two views.
        this.fabPrimary = fabAddProject;
        this.fabSecondary = fabCleanProjects;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static DialogUserDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogUserDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added by hand, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_projects_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogUserDetailsBinding bind(View rootView) {
        int id;
        id = R.id.empty_project_list_placeholder;
        AppCompatTextView emptyProjectListPlaceholder = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (emptyProjectListPlaceholder != null) {
            id = R.id.fab_add_project;
            FloatingActionButton fabAddProject = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fabAddProject != null) {
                id = R.id.fab_clean_projects;
                FloatingActionButton fabCleanProjects = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                if (fabCleanProjects != null) {
                    id = R.id.projects_list;
                    RecyclerView projectsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (projectsList != null) {
                        id = R.id.swipe_refresh_layout;
                        NestedScrollView swipeRefreshLayout = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (swipeRefreshLayout != null) {
                            // Reached only when all five lookups succeed; the root is cast, so a
                            // root that is not a CoordinatorLayout throws ClassCastException.
                            return new DialogUserDetailsBinding((CoordinatorLayout) rootView, emptyProjectListPlaceholder, fabAddProject, fabCleanProjects, projectsList, swipeRefreshLayout);
                        }
                    }
                }
            }
        }
        // Example: without fab_clean_projects, id still holds R.id.fab_clean_projects and the
        // message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
