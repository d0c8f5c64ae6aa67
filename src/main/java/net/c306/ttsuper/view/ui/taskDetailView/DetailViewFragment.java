/*
 * Shows a full-screen dialog whose horizontal, page-snapping RecyclerView lists tasks from a view
 * model chosen by looking at the back-stack entry beneath this dialog: the calendar screen gets
 * SearchViewModel, and anything else gets TaskListViewModel. onAttach must supply the host as
 * TaskInteractionInterface before onComplete can forward updates, and onCreateView must build the
 * binding before onViewCreated wires the list, observers and drag-to-dismiss. Dragging the
 * container far enough pops the back stack, and every dismissal refreshes the task source and
 * shows the shared bottom sheet again. Edit and help requests become navigation actions, and share
 * hands the task text to a system chooser.
 */
package net.c306.ttsuper.view.ui.taskDetailView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewbinding.ViewBindings;

import app.calendar.SearchViewModel;
import databinding.FragmentDetailviewListBinding;
import app.detail.DetailObserver;
import app.detail.DetailViewFragmentArgs;
import app.detail.SwipeCallback;
import app.detail.TaskActionListener;
import app.detail.TaskDetailAdapter;
import interaction.TaskInteractionInterface;
import app.billing.model.BottomNavDrawerViewModel;
import app.billing.model.TodoTaskSource;
import net.c306.ttsuper.R;
import net.c306.ttsuper.database.TaskAction;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.Utils;
import observers.NavHelper;
import app.store.AppPrefs;
import app.tasklist.TaskListViewModel;

import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

/**
 * Full-screen dialog that pages horizontally through the details of tasks.
 */
public final class DetailViewFragment extends DialogFragment implements TaskActionListener {

  public static final int INITIAL_ZERO = 0;

  /**
   * Set only in onCreateView; onViewCreated reads it without a null check, so it relies on that
   * order.
   */
  public FragmentDetailviewListBinding binding;

  /**
   * Holds the taskId navigation argument, read in onViewCreated.
   */
  public int selectedIndex;

  /**
   * Host activity set in onAttach and cleared in onDetach; while it is null, onComplete does
   * nothing.
   */
  public TaskInteractionInterface listener;

  public final Lazy adapter = LazyKt.lazy(new Function0() {
    @Override
    public Object invoke() {
        return new TaskDetailAdapter(DetailViewFragment.this);
      }
  });

  /**
   * Scoped to the activity's ViewModelStore, so the same instance outlives this dialog and is
   * shared with other fragments of that activity.
   */
  public final Lazy sharedViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BottomNavDrawerViewModel.class), new Function0() {
    @Override
    public Object invoke() {
        return DetailViewFragment.this.requireActivity().getViewModelStore();
      }
  }, () -> DetailViewFragment.this.requireActivity().getDefaultViewModelCreationExtras(), new Function0() {
    @Override
    public Object invoke() {
        return DetailViewFragment.this.requireActivity().getDefaultViewModelProviderFactory();
      }
  });

  public final Lazy detailViewModel = LazyKt.lazy(new Function0() {
    @Override
    public Object invoke() {
      NavController navController = NavHostFragment.findNavController(DetailViewFragment.this);
      // A descending iterator starts at the top entry, which is this dialog itself, so that first
      // entry is skipped.
      Iterator<NavBackStackEntry> iterator = navController.getBackStack().descendingIterator();
      if (iterator.hasNext()) {
        iterator.next();
        //We now have a reference to current destination and the below while-loop traverses
        // backwards to look for the first instance of destination that is not a NavGraph.
      }
      NavBackStackEntry previousBackStackEntry = null;
      // Skips NavGraph entries; for a stack of graph, calendarFragment, detailView the loop passes
      // detailView and stops at calendarFragment.
      while (true) {
        if (!iterator.hasNext()) {
          break;
        }
        NavBackStackEntry entry = iterator.next();
        if (!(entry.getDestination() instanceof NavGraph)) {
          previousBackStackEntry = entry;
          break;
        }
      }
      Integer id = null;
      // If no non-graph entry exists, id stays null and the code falls through to
      // TaskListViewModel.
      if (previousBackStackEntry instanceof NavBackStackEntry) {
        NavDestination previousBackStack = previousBackStackEntry.getDestination();
        id = previousBackStack == null ? null : previousBackStack.getId();
      }

      TodoTaskSource viewModel = (TodoTaskSource) ((id != null && id == R.id.calendarFragment) ? new ViewModelProvider(requireActivity()).get(SearchViewModel.class)
              : new ViewModelProvider(requireActivity()).get(TaskListViewModel.class));
      return viewModel;
    }
  });

  /**
   * Resolving the arguments throws IllegalStateException when the fragment has no arguments
   * bundle.
   */
  public final NavArgsLazy<DetailViewFragmentArgs> navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(DetailViewFragmentArgs.class), new Function0() {
    @Override
    public Object invoke() {
      Bundle arguments = DetailViewFragment.this.getArguments();
      if (arguments != null) {
        return arguments;
      }
      throw new IllegalStateException("Fragment " + DetailViewFragment.this + " has null arguments");
    }
  });

  /**
   * Created once on first access in onViewCreated and added to the RecyclerView as a scroll
   * listener.
   */
  public final Lazy itemDecoration = LazyKt.lazy(new Function0() {
    @Override
    public Object invoke() {
      return new TaskDetailScrollListener(DetailViewFragment.this);
    }
  });

  // Stretches the dialog window over the whole screen.
  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      // -1 is MATCH_PARENT, applied to both width and height.
      if (window != null)
        window.setLayout(-1, -1);
    }
  }

  @Override
  public void onComplete(TodoTask task) {
    // Toggles the task: a completed task is marked incomplete, and any other task is marked
    // completed.
    TaskAction action = task.getCompleted() ? TaskAction.ACTION_MARK_INCOMPLETE : TaskAction.ACTION_MARK_COMPLETED;
    TaskInteractionInterface taskInteractionInterface = this.listener;
    if (taskInteractionInterface != null) {
      // Mask 28 (binary 11100) marks the third to fifth parameters as defaulted, so the false,
      // null, null placeholders give way to the interface defaults and only the final true is
      // taken as given.
      TaskInteractionInterface.DefaultImpls.updateTask$default(taskInteractionInterface, CollectionsKt.listOf(task), action, false, null, null, true, 28, null);
    }
  }

  @Override
  public void onShare(TodoTask task) {
    Utils utils = Utils.INSTANCE;
    Context context = requireContext();
    // The app name becomes the chooser title.
    String string = context.getString(R.string.app_name);
    String originalString = task.getOriginalString();
    Intent intent = new Intent();
    intent.setAction("android.intent.action.SEND");
    intent.putExtra("android.intent.extra.TEXT", originalString);
    intent.setType("text/plain");
    // Sends the task's original text as plain text through a system chooser.
    context.startActivity(Intent.createChooser(intent, string));
  }

  @Override
  public void onEdit(TodoTask todoTask) {
    NavController controller = NavHostFragment.findNavController(this);
    int id = todoTask.getId();
    String originalString = todoTask.getOriginalString();
    // The edit screen receives the task id and original text, with filter_text explicitly null.
    Bundle bundle = new Bundle();
    bundle.putInt("task_id", id);
    bundle.putString("original_string", originalString);
    bundle.putString("filter_text", null);
    controller.navigate(R.id.action_detailView_to_EditTask, bundle, null);
  }

  @Override
  public void onShowHelp() {
    NavHostFragment.findNavController(this).navigate(R.id.showHelp, new Bundle(), null);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Attaching to any context that does not implement the interface fails at once, rather than
    // failing later when a task is updated.
    if (!(context instanceof TaskInteractionInterface)) {
      throw new RuntimeException(context + " must implement TaskInteractionInterface");
    }
    this.listener = (TaskInteractionInterface) context;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Runs on every dismissal, including the back-stack pop triggered by dragging, so the list is
    // refreshed and the bottom sheet is shown again.
    getDetailViewModel().refresh();
    getSharedViewModel().mutableBottomSheetVisible.setValue(Boolean.TRUE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    // The transparent window background lets only the inflated layout draw; onStart then stretches the
    // window.
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null)
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    // Inflated with attachToRoot false, because the fragment adds the returned view itself.
    View view = inflater.inflate(R.layout.fragment_detailview_list, container, false);
    // errorId follows each lookup so the exception names the first missing view; for example, if
    // the recycler is absent, errorId is already recycler_detail_view when the throw is reached.
    int errorId = R.id.container_detail_view;
    DismissableFrameLayout container_detail_view = (DismissableFrameLayout) ViewBindings.findChildViewById(view, R.id.container_detail_view);
    if (container_detail_view != null) {
      errorId = R.id.recycler_detail_view;
      RecyclerView recycler_detail_view = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_detail_view);
      if (recycler_detail_view != null) {
        errorId = R.id.view_switcher_detail_view;
        ViewSwitcher view_switcher_detail_view = (ViewSwitcher) ViewBindings.findChildViewById(view, R.id.view_switcher_detail_view);
        if (view_switcher_detail_view != null) {
          // The layout root must be a FrameLayout, or this cast fails.
          FrameLayout root = (FrameLayout) view;
          binding = new FragmentDetailviewListBinding(root, container_detail_view, recycler_detail_view, view_switcher_detail_view);
          return root;
        }
      }
    }
    String resourceName = view.getResources().getResourceName(errorId);
    throw new NullPointerException("Missing required view with ID: "+resourceName);
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    FragmentDetailviewListBinding fragmentDetailviewListBinding = this.binding;
    RecyclerView recyclerView = fragmentDetailviewListBinding.recyclerDetailView;
    recyclerView.getContext();
    // Orientation 0 is horizontal and the list is not reversed.
    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
    recyclerView.setAdapter(getAdapter());
    recyclerView.addOnScrollListener((RecyclerView.OnScrollListener) itemDecoration.getValue());
    // The snap helper settles the list on one task at a time, while the ItemTouchHelper adds swipe
    // gestures through SwipeCallback.
    new PagerSnapHelper().attachToRecyclerView(recyclerView);
    SwipeCallback swipeCallback = new SwipeCallback(requireContext(), this);
    new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);

    // Stored before the three observers below are registered.
    this.selectedIndex = ((DetailViewFragmentArgs) navArgs.getValue()).taskId;
    // One DetailObserver class serves three streams, told apart by the second argument 0, 1 or 2;
    // all three are tied to the view lifecycle, so they stop when the view is destroyed.
    getDetailViewModel().getTasks().observe(getViewLifecycleOwner(), new DetailObserver(this, 0));
    getSharedViewModel().customThemeActive.observe(getViewLifecycleOwner(), new DetailObserver(this, 1));
    getSharedViewModel().dateDisplayFormat.observe(getViewLifecycleOwner(), new DetailObserver(this, 2));

    //Code to detect scroll and dismiss dialog
    FragmentDetailviewListBinding fragmentDetailviewListBinding2 = this.binding;
    DismissableFrameLayout dismissableFrameLayout = fragmentDetailviewListBinding2.containerDetailView;
    // Popping the back stack removes this dialog destination, which in turn leads to onDismiss.
    DismissableFrameLayout.OnDismissListener dismissListener = new DismissableFrameLayout.OnDismissListener() {
      @Override
      public void onDismissed() {
        NavController find = NavHostFragment.findNavController(DetailViewFragment.this);
        find.popBackStack();
      }
    };
    dismissableFrameLayout.dismissListener = dismissListener;
    AppPrefs.Factory companion = AppPrefs.factory;
    Context context = view.getContext();
    // The help screen opens automatically whenever KEY_DETAIL_HELP_VIEWED is unset or false, since
    // false is the default.
    if (!companion.getInstance(context)
      .getPrefs()
      .getBoolean("KEY_DETAIL_HELP_VIEWED", false)) {
      NavHelper.navigate(NavHostFragment.findNavController(this), R.id.showHelp, null);
    }
  }

  /**
   * The first call creates the adapter with this fragment as its TaskActionListener.
   */
  public final TaskDetailAdapter getAdapter() {
    return (TaskDetailAdapter) adapter.getValue();
  }

  /**
   * The first call runs the back-stack lookup, so it needs the fragment to be attached inside a
   * NavHostFragment.
   */
  public final TodoTaskSource getDetailViewModel() {
    return (TodoTaskSource) detailViewModel.getValue();
  }

  /**
   * Returns the activity-scoped BottomNavDrawerViewModel, creating it on the first call.
   */
  public final BottomNavDrawerViewModel getSharedViewModel() {
    return (BottomNavDrawerViewModel)sharedViewModel.getValue();
  }

  // Drops the host reference taken in onAttach.
  @Override
  public void onDetach() {
    super.onDetach();
    this.listener = null;
  }
}
