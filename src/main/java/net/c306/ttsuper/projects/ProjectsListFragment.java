/*
 * Shows the available projects in a list; tapping one opens a save dialog for it, and swiping one
 * opens a delete confirmation dialog. When the view is created it reloads the project list into
 * ProjectListViewModel, binds the layout's five views, and wires the adapter, swipe helper, two
 * buttons and three observers. Taps reach onItemClick and swipes reach onSwipeAction through the
 * adapter and swipe callback, both built lazily around this fragment. All three view models come
 * from the hosting activity's store, so other fragments of that activity asking for the same class
 * get the same instance.
 */
package net.c306.ttsuper.projects;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

import app.billing.model.BottomNavDrawerViewModel;

import databinding.DialogUserDetailsBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.Pair;
import androidx.core.os.BundleKt;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;

import observers.ConfigObserver;

import app.projects.DeleteSwipeCallback;
import app.projects.FragmentClickListener;
import app.projects.FragmentObserver;
import app.projects.ProjectListViewModel;
import app.projects.ProjectUtils;
import app.projects.ProjectsAdapter;

import kotlin.LazyKt;

/**
 * Acts as both the adapter's click listener and the swipe callback's listener, so the adapter and
 * touch helper call back into this instance.
 */
public final class ProjectsListFragment extends Fragment implements ProjectsAdapter.OnItemClickListener, DeleteSwipeCallback.SwipeListener {

    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * Set in onAttach from the host context and cleared in onDetach; it is null whenever the
     * fragment is detached.
     */
    public OnProjectInteractionListener listener;
    /**
     * Passed as the first field of the confirmation dialog arguments in onSwipeAction.
     */
    public final String tag = ProjectsListFragment.class.getName();

    /**
     * Activity-scoped through ProjectsListViewModelStore and ProjectsListViewModelFactory, so the
     * list loaded here is the one SaveProjectDialogFragment checks for duplicate names.
     */
    public final Lazy projectsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(ProjectListViewModel.class),
            new ProjectsListViewModelStore(this),
            this::getDefaultViewModelCreationExtras, new ProjectsListViewModelFactory(this));
    public final Lazy itemsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(BottomNavDrawerViewModel.class),
            new ItemViewModelStore(this),
            this::getDefaultViewModelCreationExtras, new ItemViewModelFactory(this));

    public final Lazy dialogViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(ConfirmationDialog.ConfirmationDialogController.class),
            new DialogViewModelStore(this),
            this::getDefaultViewModelCreationExtras, new DialogViewModelFactory(this));

    /**
     * Created on first use with this fragment as its click listener; the touch helper reuses this
     * same adapter.
     */
    public final Lazy projectsAdapter = LazyKt.lazy(new ProjectsAdapterProvider());
    /**
     * Built on first use; it needs requireContext and the adapter, so it must not be read before
     * the fragment is attached, which onViewCreated guarantees.
     */
    public final Lazy touchHelper = LazyKt.lazy(new TouchHelperProvider());

    /**
     * The layout is inflated by the Fragment base class from this resource; onViewCreated then
     * expects it to contain the five views it looks up.
     */
    public ProjectsListFragment() {
        super(R.layout.fragment_projects_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ProjectListViewModel viewModel = getProjectsViewModel();
        // Reloads the project list on every view creation, so the observer registered below
        // receives a fresh list.
        viewModel.mutableProjects.setValue(ProjectUtils.INSTANCE.getAvailableProjects(viewModel.getAppContext(), false));

        // Look up each view of the layout in turn; the first one missing is reported below
        int missingId = R.id.empty_project_list_placeholder;
        AppCompatTextView placeholder = (AppCompatTextView) ViewBindings.findChildViewById(view,
                R.id.empty_project_list_placeholder);
        if (placeholder != null) {
            missingId = R.id.fab_add_project;
            FloatingActionButton addProjectFab = (FloatingActionButton) ViewBindings.findChildViewById(view,
                    R.id.fab_add_project);
            if (addProjectFab != null) {
                missingId = R.id.fab_clean_projects;
                FloatingActionButton cleanProjects = (FloatingActionButton) ViewBindings.findChildViewById(view,
                        R.id.fab_clean_projects);
                if (cleanProjects != null) {
                    missingId = R.id.projects_list;
                    RecyclerView projectsList = (RecyclerView) ViewBindings.findChildViewById(view,
                            R.id.projects_list);
                    if (projectsList != null) {
                        missingId = R.id.swipe_refresh_layout;
                        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view,
                                R.id.swipe_refresh_layout);
                        if (scrollView != null) {
                            // Reached only when all five views were found; the root view is cast
                            // to CoordinatorLayout, so the layout's root must be one.
                            DialogUserDetailsBinding uiBinding = new DialogUserDetailsBinding((CoordinatorLayout) view,
                                    placeholder, addProjectFab, cleanProjects, projectsList, scrollView);

                            // Fixed size lets RecyclerView skip re-measuring itself when adapter
                            // contents change.
                            projectsList.setHasFixedSize(true);
                            projectsList.setLayoutManager(new LinearLayoutManager(projectsList.getContext()));
                            projectsList.setAdapter(getProjectsAdapter());
                            ((ItemTouchHelper) this.touchHelper.getValue()).attachToRecyclerView(projectsList);

                            ((BottomNavDrawerViewModel) this.itemsViewModel.getValue()).busy
                                    .observe(getViewLifecycleOwner(), new ConfigObserver(uiBinding));

                            // One listener class serves both buttons; the second argument selects
                            // the action, 0 for the add button and 1 for the clean button.
                            addProjectFab.setOnClickListener(new FragmentClickListener(this, 0));
                            cleanProjects.setOnClickListener(new FragmentClickListener(this, 1));

                            // Both observers use the view lifecycle owner, so they are removed
                            // when the view is destroyed and re-registered on the next
                            // onViewCreated without duplicates.
                            getProjectsViewModel().projects.observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
                            ((ConfirmationDialog.ConfirmationDialogController) this.dialogViewModel.getValue())
                                    .dialogResult.observe(getViewLifecycleOwner(), new FragmentObserver(this, 1));
                            // Returning here skips the throw below, which is reached only when
                            // some view was not found.
                            return;
                        }
                    }
                }
            }
        }
        // missingId holds the last ID tried: for example, if the placeholder and add button exist
        // but the clean button does not, it is fab_clean_projects and its resource name ends up in
        // the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The first call creates the adapter; later calls return the same instance.
     */
    public final ProjectsAdapter getProjectsAdapter() {

        return (ProjectsAdapter) this.projectsAdapter.getValue();
    }

    public final ProjectListViewModel getProjectsViewModel() {

        return (ProjectListViewModel) this.projectsViewModel.getValue();
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (context instanceof OnProjectInteractionListener) {
            listener = (OnProjectInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onItemClick(String projectName, int position) {
        NavController navController = NavHostFragment.findNavController(this);
        Bundle arguments = new Bundle();
        arguments.putString("projectName", projectName);
        navController.navigate(R.id.action_saveProjectDialog, arguments, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSwipeAction(String projectName, int pos) {
        ProjectsListFragment fragment = this;
        String title = e(R.string.delete_project_confirm_title);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.delete_project_confirm_title)");
        String message = e(R.string.delete_project_confirm_message);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.delete_project_confirm_message)");
        Bundle arguments = new Bundle();
        arguments.putString("arg_project_name", projectName);
        ConfirmationDialog.ConfirmationDialogArgs dialogArgs = new ConfirmationDialog.ConfirmationDialogArgs(
                fragment.tag,
                9465,
                title,
                message,
                getString(R.string.string_delete),
                getString(R.string.string_cancel),
                arguments,
                null);

        // The whole ConfirmationDialogArgs object goes into the destination's bundle under the key
        // "confirmation_arguments".
        NavHostFragment.findNavController(fragment).navigate(R.id.confirmationDialogMain,
                BundleKt.bundleOf(
                        new Pair<>("confirmation_arguments", dialogArgs)
                ), null);
    }

    /**
     * Shorthand for getString, used for the dialog title and message.
     */
    private String e(int resId) {
        return getString(resId);
    }

    /**
     * Required of the host context; onAttach rejects any context that does not implement it.
     */
    public interface OnProjectInteractionListener {

        void onProjectClicked(String projectName);
    }

    /**
     * Lazy initializer for projectsAdapter; it binds the adapter's item clicks to this fragment.
     */
    private final class ProjectsAdapterProvider extends Lambda implements Function0 {
        ProjectsAdapterProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new ProjectsAdapter(ProjectsListFragment.this);
        }
    }

    /**
     * Lazy initializer for touchHelper; the swipe callback shares the fragment's adapter and
     * reports swipes to onSwipeAction.
     */
    private final class TouchHelperProvider extends Lambda implements Function0 {
        TouchHelperProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new ItemTouchHelper(new DeleteSwipeCallback(ProjectsListFragment.this.requireContext(),
                    ProjectsListFragment.this.getProjectsAdapter(),
                    ProjectsListFragment.this));
        }
    }
}
