/*
 * Builds a bottom-sheet navigation drawer with a user header, four fixed task-list entries, and a
 * list of saved filters followed by collapsible project, context and tag sections. onCreateView
 * inflates the layout and binds its views by hand into a BottomNavDrawerBinding, which
 * onViewCreated then fills using view models taken from the host activity's store. The last search
 * state decides which entry is highlighted and which section is forced open. Open or closed state
 * per section lives in the drawer view model's map, so it is kept for as long as the activity's
 * view models live. Clicks go to NavItemClickListener instances, and view-model changes come back
 * through BottomNavObserver instances bound to the view lifecycle.
 */
package net.c306.ttsuper.view.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.billing.model.BottomNavDrawerViewModel;
import app.billing.model.LoadProfilePhotoJob;
import app.billing.model.ProfilePhotoViewModel;
import app.billing.model.SearchStateViewModel;
import app.billing.model.UpdateDueTasksJob;
import app.billing.ui.BottomNavDrawerBinding;
import app.billing.ui.ImportTasksBinding;
import app.billing.ui.NavItemBinding;
import app.filter.SavedFilterRepository;
import app.projects.ProjectUtils;
import app.projects.TagList;
import app.tasklist.TaskListViewModel;
import app.ui.navdrawer.BottomNavObserver;
import app.ui.navdrawer.NavItemClickListener;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;
import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import net.c306.ttsuper.R;
import net.c306.ttsuper.search.SearchState;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.customViews.BaseBottomSheetDialogFragment;
import kotlin.text.StringsKt;
import strings.ListJoiner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * A fragment representing a list of items shown at the bottom of the screen.
 */
public final class BottomNavDrawerFragment extends BaseBottomSheetDialogFragment {

    /**
     * Each view-model lazy is built against the activity's ViewModelStore, creation extras and
     * factory, so the instance is shared with the activity and any other fragment that asks for
     * the same class there. The value is only created on the first getValue call, which needs the
     * fragment to be attached because requireActivity throws otherwise.
     */
    public final Lazy bottomNavViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(BottomNavDrawerViewModel.class),
            () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelCreationExtras(),
            () -> requireActivity().getDefaultViewModelProviderFactory());
    /**
     * Supplies the completed-task count that decides whether the completed entry is shown; the
     * count is read once, when the view is created.
     */
    public final Lazy countViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(TaskListViewModel.class),
            () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelCreationExtras(),
            () -> requireActivity().getDefaultViewModelProviderFactory());
    public final Lazy searchStateViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(SearchStateViewModel.class),
            () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelCreationExtras(),
            () -> requireActivity().getDefaultViewModelProviderFactory());
    /**
     * Holds a ProfilePhotoViewModel despite its name; it owns the photo and loading LiveData and
     * the coroutine scope used for the photo and due-task jobs.
     */
    public final Lazy projectListViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(ProfilePhotoViewModel.class),
            () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelCreationExtras(),
            () -> requireActivity().getDefaultViewModelProviderFactory());
    /**
     * Set in onCreateView and read throughout onViewCreated and updateUserHeader, so those methods
     * must only run after onCreateView has returned successfully.
     */
    public BottomNavDrawerBinding binding;
    /**
     * All three listeners share one class and are told apart by the int; this one is attached to
     * the four fixed entries, the next to every ITEM row, and the third to every HEADER row.
     */
    public final View.OnClickListener navItemClickListener = new NavItemClickListener(this, 0);
    public final View.OnClickListener childItemClickListener = new NavItemClickListener(this, 1);
    public final View.OnClickListener headerClickListener = new NavItemClickListener(this, 2);
    public static final int INITIAL_POSITION = 0;

    public BottomNavDrawerFragment() {
        super();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            View activeView = null;
            // The fixed entries get their labels, icons and click listener in code because each
            // one reuses the same NavItemBinding layout.
            NavItemBinding allTasks = (NavItemBinding) binding.navDrawerAllTasks;
            allTasks.label.setText(R.string.all_tasks);
            ImageView allTasksIcon = allTasks.icon;
            Context context = allTasks.getRoot().getContext();
            allTasksIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_outline_inbox_24px));
            allTasks.getRoot().setOnClickListener(navItemClickListener);

            NavItemBinding completedTasks = (NavItemBinding) binding.navDrawerCompletedTasks;
            completedTasks.label.setText(R.string.completed_tasks_title);
            completedTasks.icon.setImageDrawable(
                    ContextCompat.getDrawable(completedTasks.getRoot().getContext(), R.drawable.ic_done));
            completedTasks.getRoot().setOnClickListener(navItemClickListener);
            LinearLayout completedRoot = completedTasks.getRoot();
            // A null count, meaning the LiveData has no value yet, is treated as 0, which hides
            // the entry.
            Integer completedCount = (Integer) ((TaskListViewModel) countViewModel.getValue()).completedTaskCount.getValue();
            // Completed tasks entry is only shown when there are completed tasks
            completedRoot.setVisibility((completedCount == null ? Integer.valueOf(0) : completedCount).intValue() > 0
                    ? View.VISIBLE : View.GONE);

            NavItemBinding incompleteTasks = (NavItemBinding) binding.navDrawerIncompleteTasks;
            incompleteTasks.label.setText(R.string.incomplete_tasks_title);
            incompleteTasks.icon.setImageDrawable(ContextCompat.getDrawable(incompleteTasks.getRoot().getContext(),
                    R.drawable.ic_check_box_outline_blank_black_24dp));
            incompleteTasks.getRoot().setOnClickListener(navItemClickListener);

            NavItemBinding dueTasks = (NavItemBinding) binding.navDrawerDueTasks;
            dueTasks.label.setText(R.string.due_tasks);
            dueTasks.icon.setImageDrawable(
                    ContextCompat.getDrawable(dueTasks.getRoot().getContext(), R.drawable.ic_timer_black_24dp));
            dueTasks.getRoot().setOnClickListener(navItemClickListener);

            // Captured into final locals so the coroutine lambda sees the view model and flag as
            // read at view creation.
            ProfilePhotoViewModel photoViewModel = getProjectListViewModel();
            boolean showDueTasks = getBottomNavViewModel().shouldHideFutureTasks();
            // Runs in the view model's scope rather than the view's, so the job keeps running if
            // the drawer view is destroyed first.
            BuildersKt.launch(ViewModelKt.getViewModelScope(photoViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new UpdateDueTasksJob(photoViewModel, showDueTasks).execute(continuation));

            // Work out which project / context / tag entry matches the last search
            SearchState lastSearch = getSearchStateViewModel().peekSate();
            // Example: a search with no due filter, completion unset and projects ["+work"] gives
            // "+work"; the same search with no projects gives its search term. Any due-only or
            // completion-filtered search gives "", which matches no section or row.
            String activeItem;
            if (!lastSearch.getDueOnly() && lastSearch.isComplete() == null) {
                TagList projects = lastSearch.getProjects();
                if (projects != null && projects.size() == 1) {
                    activeItem = (String) lastSearch.getProjects().get(0);
                } else {
                    activeItem = lastSearch.getSearchTerm();
                }
            } else {
                activeItem = "";
            }

            ArrayList<BottomNavListItem> items = new ArrayList<>();
            List<SearchState> savedFilters = SavedFilterRepository.Companion.getInstance(requireContext()).getSavedFilters();
            // The filters header is added whenever any saved filter exists, even if none of them
            // has an id and so no filter rows follow.
            if (!savedFilters.isEmpty()) {
                String filtersHeader = getString(R.string.bottom_nav_header_filters);
                BottomNavListItem.ItemType headerItemType = BottomNavListItem.ItemType.HEADER;
                BottomNavListItem.SectionType filtersSection = BottomNavListItem.SectionType.FILTERS;
                items.add(new BottomNavListItem(filtersHeader, headerItemType, filtersSection, null));
                ArrayList<SearchState> storedFilters = new ArrayList<>();
                Iterator<SearchState> iterator = savedFilters.iterator();
                while (iterator.hasNext()) {
                    SearchState filter = iterator.next();
                    // Only filters with a non-null id become rows, and each row keeps that id so
                    // its filter can be found again from the row.
                    if (filter.getId() != null) {
                        storedFilters.add(filter);
                    }
                }
                // For a collection this returns its size, so the list is allocated at exactly the
                // number of filter rows.
                int capacity = CollectionsKt.collectionSizeOrDefault(storedFilters, 10);
                ArrayList<BottomNavListItem> filterItems = new ArrayList<>(capacity);
                for (SearchState filter : storedFilters) {
                    String name = filter.getName();
                    BottomNavListItem.ItemType itemType = BottomNavListItem.ItemType.ITEM;
                    BottomNavListItem.SectionType sectionType = BottomNavListItem.SectionType.FILTERS;
                    Integer id = filter.getId();
                    filterItems.add(new BottomNavListItem(name, itemType, sectionType, id));
                }
                items.addAll(filterItems);
            }

            // Group projects, contexts and tags by their prefix character
            ArrayList allKeys = ProjectUtils.INSTANCE.getAvailableProjects(requireContext(), false);
            // LinkedHashMap keeps prefixes in the order they first appear. Example: keys ["@home",
            // "+work", "@office"] give '@' → [@home, @office] then '+' → [+work], so the contexts
            // section is shown before the projects section.
            LinkedHashMap<Character, List<String>> keysByPrefix = new LinkedHashMap<>();
            for (Object key : allKeys) {
                // The first character of a key is its prefix and decides its section.
                Character prefix = ((String) key).charAt(0);
                List<String> group = keysByPrefix.get(prefix);
                if (group == null) {
                    group = new ArrayList<>();
                    keysByPrefix.put(prefix, group);
                }
                group.add((String) key);
            }
            int sectionCapacity = MapsKt.mapCapacity(keysByPrefix.size());
            LinkedHashMap<BottomNavListItem.SectionType, List<String>> sections = new LinkedHashMap<>(sectionCapacity);
            for (Map.Entry<Character, List<String>> entry : keysByPrefix.entrySet()) {
                char prefix = entry.getKey();
                BottomNavListItem.SectionType sectionType;
                // '+' maps to projects, '@' to contexts and '#' to tags; any other prefix throws,
                // and the exception is rethrown unchanged by the catch at the end of this method.
                if (prefix == '+') {
                    sectionType = BottomNavListItem.SectionType.PROJECTS;
                } else if (prefix == '@') {
                    sectionType = BottomNavListItem.SectionType.CONTEXTS;
                } else {
                    if (prefix != '#') {
                        throw new Exception("Invalid project key");
                    }
                    sectionType = BottomNavListItem.SectionType.TAGS;
                }
                // Each prefix maps to a distinct section type, so no section's key list overwrites
                // another's here.
                sections.put(sectionType, entry.getValue());
            }

            for (Map.Entry<BottomNavListItem.SectionType, List<String>> entry : sections.entrySet()) {
                BottomNavListItem.SectionType sectionType = entry.getKey();
                List<String> keys = entry.getValue();
                // Read again on each pass because setSectionExpanded below may have replaced the
                // map during an earlier pass.
                Map<BottomNavListItem.SectionType, BottomNavListItem.ExpandState> expandStates =
                        getBottomNavViewModel().sectionExpandStates.getValue();
                BottomNavListItem.ExpandState expandState;
                if (expandStates == null) {
                    expandState = null;
                } else {
                    // A key missing from the map gives null, treated as collapsed below
                    Object stored = expandStates.get(sectionType);
                    expandState = (BottomNavListItem.ExpandState) stored;
                }
                // A null map or a section with no stored state both count as collapsed.
                if (expandState == null) {
                    expandState = BottomNavListItem.ExpandState.COLLAPSED;
                }
                // Expand the section that contains the active item
                if (!StringsKt.isBlank(activeItem) && keys.contains(activeItem)) {
                    BottomNavListItem.ExpandState expanded = BottomNavListItem.ExpandState.EXPANDED;
                    if (expandState != expanded) {
                        setSectionExpanded(sectionType, expanded);
                    }
                }
                String header;
                // Only project, context and tag sections can reach here; saved filters get their
                // header in the earlier filters block, so FILTERS throws.
                switch (sectionType) {
                    case PROJECTS:
                        header = getString(R.string.bottom_nav_header_project);
                        break;
                    case CONTEXTS:
                        header = getString(R.string.bottom_nav_header_context);
                        break;
                    case TAGS:
                        header = getString(R.string.bottom_nav_header_tag);
                        break;
                    case FILTERS:
                        throw new Exception("Filters shouldn't appear here");
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                BottomNavListItem.ItemType headerItemType = BottomNavListItem.ItemType.HEADER;
                items.add(new BottomNavListItem(header, headerItemType, sectionType, null));
                int capacity = CollectionsKt.collectionSizeOrDefault(keys, 10);
                ArrayList<BottomNavListItem> sectionItems = new ArrayList<>(capacity);
                for (String key : keys) {
                    BottomNavListItem.ItemType itemType = BottomNavListItem.ItemType.ITEM;
                    // Section rows carry a null id; the five-argument constructor always stores
                    // null.
                    sectionItems.add(new BottomNavListItem(key, itemType, sectionType, null, 8));
                }
                items.addAll(sectionItems);
            }

            // Happens only when there are no saved filters and no available keys; the divider and
            // list are then hidden rather than shown empty.
            if (items.isEmpty()) {
                ((View) binding.dividerProjectList).setVisibility(View.GONE);
                ((LinearLayoutCompat) binding.llProjectsList).setVisibility(View.GONE);
            }

            // Rows are inflated and added in list order: the filters block first, then each
            // section's header followed by its keys.
            for (BottomNavListItem item : items) {
                BottomNavListItem.ItemType itemType = item.type;
                View itemView;
                switch (itemType) {
                    case HEADER:
                        {
                            // Inflated with a null parent, so the row takes its layout parameters
                            // from the list it is added to.
                            itemView = getLayoutInflater().inflate(R.layout.item_nav_list_group_header, null);
                            ((TextView) itemView.findViewById(R.id.group_text_view)).setText(item.title);
                            Map<BottomNavListItem.SectionType, BottomNavListItem.ExpandState> expandStates =
                                    getBottomNavViewModel().sectionExpandStates.getValue();
                            BottomNavListItem.ExpandState expandState;
                            if (expandStates == null) {
                                expandState = null;
                            } else {
                                expandState = expandStates.get(item.headerType);
                            }
                            if (expandState == null) {
                                expandState = BottomNavListItem.ExpandState.COLLAPSED;
                            }
                            ((ImageView) itemView.findViewById(R.id.group_image_view))
                                    .setRotationX(expandState == BottomNavListItem.ExpandState.EXPANDED ? 180.0F : 0.0F);
                            itemView.setOnClickListener(headerClickListener);
                            break;
                        }
                    case ITEM:
                        {
                            itemView = getLayoutInflater().inflate(R.layout.item_nav_list_group_child, null);
                            ((TextView) itemView.findViewById(R.id.project_text_view)).setText(item.title);
                            // The comparison uses the row title, so a saved filter whose name
                            // equals the active item is also marked as activated.
                            if (Objects.equals(item.title, activeItem)) {
                                itemView.setActivated(true);
                            }
                            Map<BottomNavListItem.SectionType, BottomNavListItem.ExpandState> expandStates =
                                    getBottomNavViewModel().sectionExpandStates.getValue();
                            BottomNavListItem.ExpandState expandState;
                            if (expandStates == null) {
                                expandState = null;
                            } else {
                                expandState = expandStates.get(item.headerType);
                            }
                            if (expandState == null) {
                                expandState = BottomNavListItem.ExpandState.COLLAPSED;
                            }
                            // Rows of a collapsed section are added but hidden, so expanding later
                            // only has to change their visibility rather than rebuild the list.
                            if (expandState == BottomNavListItem.ExpandState.COLLAPSED) {
                                itemView.setVisibility(View.GONE);
                            }
                            itemView.setOnClickListener(childItemClickListener);
                            break;
                        }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Storing the item on the view lets whoever handles the view read back its title,
                // type, section and id with getTag.
                itemView.setTag(item);
                ((LinearLayoutCompat) binding.llProjectsList).addView(itemView);
            }

            // Highlight the fixed entry matching the last search when it has no term, project or priority
            if (StringsKt.isBlank(lastSearch.getSearchTerm())) {
                TagList projects = lastSearch.getProjects();
                if ((projects == null || projects.isEmpty()) && lastSearch.getPriority() == null) {
                    if (lastSearch.isComplete() == null) {
                        View root = getView();
                        if (root != null) {
                            activeView = root.findViewById(R.id.nav_drawer_all_tasks);
                        }
                        if (activeView != null) {
                            activeView.setActivated(true);
                        }
                    } else if (Objects.equals(lastSearch.isComplete(), Boolean.TRUE)) {
                        View root = getView();
                        if (root != null) {
                            activeView = root.findViewById(R.id.nav_drawer_completed_tasks);
                        }
                        if (activeView != null) {
                            activeView.setActivated(true);
                        }
                    } else {
                        Boolean complete = lastSearch.isComplete();
                        Boolean notComplete = Boolean.FALSE;
                        // The due-only check must come before the plain false case, since a
                        // due-only search also has completion false and would otherwise highlight
                        // the incomplete entry.
                        if (Objects.equals(complete, notComplete) && lastSearch.getDueOnly()) {
                            View root = getView();
                            if (root != null) {
                                activeView = root.findViewById(R.id.nav_drawer_due_tasks);
                            }
                            if (activeView != null) {
                                activeView.setActivated(true);
                            }
                        } else if (Objects.equals(lastSearch.isComplete(), notComplete)) {
                            View root = getView();
                            if (root != null) {
                                activeView = root.findViewById(R.id.nav_drawer_incomplete_tasks);
                            }
                            if (activeView != null) {
                                activeView.setActivated(true);
                            }
                        }
                    }
                }
            }
            // Observers are bound to the view lifecycle, so they stop when the view is destroyed.
            // The int selects the handler for account info (0), the profile photo (1) or due tasks
            // (2).
            updateUserHeader();
            getBottomNavViewModel().userDetails.observe(getViewLifecycleOwner(), new BottomNavObserver(this, 0));
            getProjectListViewModel().photo.observe(getViewLifecycleOwner(), new BottomNavObserver(this, 1));
            getProjectListViewModel().loading.observe(getViewLifecycleOwner(), new BottomNavObserver(this, 2));
        } catch (Throwable thrown) {
            // The sneaky rethrow lets this override throw the checked Exceptions raised above
            // without declaring them, passing the original throwable on unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the user's email and display name into the header and, when a photo address is
     * present, starts a job to load the photo. Missing user details become three empty strings,
     * which blanks both text fields and skips the photo load.
     */
    public final void updateUserHeader() {
        Utils.UserDetails profile = getBottomNavViewModel().userDetails.getValue();
        if (profile == null) {
            profile = new Utils.UserDetails("", "", "");
        }
        ((TextView) ((ImportTasksBinding) binding.navHeader).userEmail).setText(profile.email);
        ((TextView) ((ImportTasksBinding) binding.navHeader).userName).setText(profile.displayName);
        if (!StringsKt.isBlank(profile.profilePhoto)) {
            // The file name is the display name with spaces replaced by underscores plus ".png".
            // Example: "My Name" gives "My_Name.png"; a blank display name falls back to a fixed
            // base name.
            String photoName = ListJoiner.concat(StringsKt.replace(
                    !StringsKt.isBlank(profile.displayName) ? profile.displayName : "dropbox_profile_photo", " ", "_", false),
                    ".png");
            ProfilePhotoViewModel photoViewModel = getProjectListViewModel();
            String profileUrl = profile.profilePhoto;
            // The load runs in the photo view model's scope; the result is shown through the photo
            // LiveData observed in onViewCreated, not returned here.
            BuildersKt.launch(ViewModelKt.getViewModelScope(photoViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new LoadProfilePhotoJob(photoViewModel, photoName, profileUrl).execute(continuation));
        }
    }

    public final BottomNavDrawerViewModel getBottomNavViewModel() {
        return (BottomNavDrawerViewModel) bottomNavViewModel.getValue();
    }

    public final ProfilePhotoViewModel getProjectListViewModel() {
        return (ProfilePhotoViewModel) projectListViewModel.getValue();
    }

    public final SearchStateViewModel getSearchStateViewModel() {
        return (SearchStateViewModel) searchStateViewModel.getValue();
    }

    /**
     * Copies the current state map (or an empty one), sets the one section and publishes the copy
     * with setValue. Publishing a new map instead of changing the stored one gives observers a
     * fresh value; setValue must be called on the main thread.
     */
    public final void setSectionExpanded(BottomNavListItem.SectionType sectionType,
            BottomNavListItem.ExpandState expandState) {
        Map<BottomNavListItem.SectionType, BottomNavListItem.ExpandState> current =
                getBottomNavViewModel().sectionExpandStates.getValue();
        Map updated = MapsKt.toMutableMap(current == null ? MapsKt.emptyMap() : current);
        updated.put(sectionType, expandState);
        getBottomNavViewModel().sectionExpandStates.setValue(updated);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_nav, container, false);
        // missingId always names the view being looked up next, so if a lookup fails the exception
        // at the end names the first absent view. Example: a layout without ll_projects_list fails
        // with missingId set to that ID.
        int missingId = R.id.divider_project_list;
        View divider = ViewBindings.findChildViewById(view, R.id.divider_project_list);
        if (divider != null) {
            missingId = R.id.ll_projects_list;
            LinearLayoutCompat projectsList = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.ll_projects_list);
            if (projectsList != null) {
                // The inflated root is itself the LinearLayoutCompat passed to the binding, and it
                // fills both root slots of BottomNavDrawerBinding.
                LinearLayoutCompat root = (LinearLayoutCompat) view;
                missingId = R.id.nav_drawer_all_tasks;
                View allTasksView = ViewBindings.findChildViewById(view, R.id.nav_drawer_all_tasks);
                if (allTasksView != null) {
                    NavItemBinding allTasks = NavItemBinding.bind(allTasksView);
                    missingId = R.id.nav_drawer_completed_tasks;
                    View completedTasksView = ViewBindings.findChildViewById(view, R.id.nav_drawer_completed_tasks);
                    if (completedTasksView != null) {
                        NavItemBinding completedTasks = NavItemBinding.bind(completedTasksView);
                        missingId = R.id.nav_drawer_due_tasks;
                        View dueTasksView = ViewBindings.findChildViewById(view, R.id.nav_drawer_due_tasks);
                        if (dueTasksView != null) {
                            NavItemBinding dueTasks = NavItemBinding.bind(dueTasksView);
                            missingId = R.id.nav_drawer_incomplete_tasks;
                            View incompleteTasksView = ViewBindings.findChildViewById(view, R.id.nav_drawer_incomplete_tasks);
                            if (incompleteTasksView != null) {
                                NavItemBinding incompleteTasks = NavItemBinding.bind(incompleteTasksView);
                                missingId = R.id.nav_header;
                                View headerView = ViewBindings.findChildViewById(view, R.id.nav_header);
                                if (headerView != null) {
                                    // The header's children are looked up inside the header view,
                                    // so a missing child is reported through its own ID variable
                                    // and the resources of the header view.
                                    ConstraintLayout headerLayout = (ConstraintLayout) headerView;
                                    int missingHeaderId = R.id.navbar_user_email;
                                    TextView userEmail = (TextView) ViewBindings.findChildViewById(headerView, R.id.navbar_user_email);
                                    if (userEmail != null) {
                                        missingHeaderId = R.id.navbar_user_image;
                                        ImageView userImage = (ImageView) ViewBindings.findChildViewById(headerView,
                                                R.id.navbar_user_image);
                                        if (userImage != null) {
                                            missingHeaderId = R.id.navbar_user_name;
                                            TextView userName = (TextView) ViewBindings.findChildViewById(headerView,
                                                    R.id.navbar_user_name);
                                            if (userName != null) {
                                                ImportTasksBinding header = new ImportTasksBinding(headerLayout,
                                                        headerLayout, userEmail, userImage, userName);
                                                binding = new BottomNavDrawerBinding(root, divider, projectsList, root,
                                                        allTasks, completedTasks, dueTasks, incompleteTasks, header);
                                                return root;
                                            }
                                        }
                                    }
                                    // Reached only when the header exists but one of its three
                                    // children does not; a missing header itself falls through to
                                    // the outer throw with missingId set to nav_header.
                                    String resourceName = headerView.getResources().getResourceName(missingHeaderId);
                                    throw new NullPointerException("Missing required view with ID: "
                                            .concat(resourceName));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each failed lookup in the chain above ends here, after the nesting has fallen through.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * One drawer row, either a section header or an item, holding its displayed title, its row
     * kind, the section it belongs to and, for saved filters, the filter id. Headers use
     * headerType to find their own expand state, and items use it to find their parent's.
     */
    public static final class BottomNavListItem {
        public final String title;
        public final ItemType type;
        public final SectionType headerType;
        public final Integer id;

        public BottomNavListItem(String title, ItemType type, SectionType headerType, Integer id) {
            this.title = title;
            this.type = type;
            this.headerType = headerType;
            this.id = id;
        }

        /**
         * Delegates with a null id, so every item built this way has no id whatever id and mask
         * are passed.
         */
        public BottomNavListItem(String title, ItemType type, SectionType headerType, Integer id, int mask) {
            this(title, type, headerType, null);
        }

        /**
         * Two items are equal when title, row kind, section and id all match; titles and ids are
         * compared with Objects.equals, so null values match each other.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof BottomNavListItem)) {
                return false;
            }
            BottomNavListItem item = (BottomNavListItem) other;
            if (!Objects.equals(title, item.title)) {
                return false;
            }
            if (type != item.type) {
                return false;
            }
            if (headerType != item.headerType) {
                return false;
            }
            if (!Objects.equals(id, item.id)) {
                return false;
            }
            return true;
        }

        /**
         * Combines the same four fields as equals with the usual factor 31, so equal items hash
         * alike; a null id contributes 0.
         */
        @Override
        public int hashCode() {
            int result = title.hashCode() * 31;
            result = (type.hashCode() + result) * 31;
            result = (headerType.hashCode() + result) * 31;
            return result + (id == null ? 0 : id.hashCode());
        }

        @Override
        public String toString() {
            return "BottomNavListItem(title=" + title + ", type=" + type + ", headerType=" + headerType + ", id=" + id + ")";
        }

        public enum ItemType {
            HEADER,
            ITEM
        }

        /**
         * FILTERS is used only for the saved-filter header and rows; the other three types come
         * from the '+', '@' and '#' key prefixes.
         */
        public enum SectionType {
            PROJECTS,
            CONTEXTS,
            TAGS,
            FILTERS
        }

        /**
         * Only EXPANDED and COLLAPSED are stored or compared in this drawer, and an unset section
         * is treated as COLLAPSED.
         */
        public enum ExpandState {
            EXPANDED,
            COLLAPSED,
            NOT_A_HEADER
        }
    }
}
