/*
 * Reacts to LiveData values for the task list fragment. Each instance is built with an id that
 * selects one handler inside a single onChanged switch, and that handler casts the incoming value
 * to its own type and updates the fragment's views, adapters or view models. The handlers cover
 * the empty state, paging and scroll restore, pull-to-refresh, entering and leaving text search,
 * app bar expansion, search suggestions, sheet style, swipe actions, list display options and task
 * edit requests. Most handlers go through the fragment's binding and throw
 * UninitializedPropertyAccessException if it is unset, so values must arrive only while the
 * binding exists.
 */
package app.tasklist;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.billing.ui.TaskListBinding;
import detail.DetailViewListener;
import net.c306.ttsuper.R;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.DateDisplayFormatter;
import net.c306.ttsuper.view.ui.taskList.AppSettingsViewModel;
import net.c306.ttsuper.view.ui.taskList.SwipeAction;
import net.c306.ttsuper.view.ui.taskList.TaskListFragment;
import app.projects.TagList;
import searchhistory.SearchStateList;
import app.billing.model.SaveSearchHistoryJob;
import app.billing.model.SearchStateViewModel;
import app.billing.model.SelectionViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.PagedList;
import androidx.transition.TransitionManager;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import timber.log.Timber;

public final class TaskListObserver implements Observer {
    /**
     * Picks the handler in onChanged. The id must match the type of the LiveData being observed,
     * because each case casts obj without checking.
     */
    public final int $r8$classId;
    public final TaskListFragment fragment;

    public TaskListObserver(TaskListFragment taskListFragment, int i) {
        this.$r8$classId = i;
        this.fragment = taskListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean z2;
        switch (this.$r8$classId) {
            // A null or empty list shows the FAB and hides the bottom navigation, and a non-empty
            // list does the reverse. The title gets the list size, or 0 for null: a list of 3
            // hides the FAB, shows the bottom navigation and calls updateTitle(3).
            case 0:
                TaskListFragment this$0 = this.fragment;
                List it = (List) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                int i2 = 1;
                if (it != null && !it.isEmpty()) {
                    i2 = 0;
                }
                if (i2 != 0) {
                    this$0.setFabVisible(true, false);
                    this$0.setBottomNavVisible(false);
                } else {
                    this$0.setFabVisible(false, false);
                    this$0.setBottomNavVisible(true);
                }
                this$0.updateTitle(it == null ? 0 : it.size());
                return;
            // The paged task list has arrived. This handler toggles the empty view, hands the list
            // to the adapter and may scroll to the selected task.
            case 1:
                TaskListFragment this$02 = this.fragment;
                int i3 = 0;
                PagedList taskPagedList = (PagedList) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                if (taskPagedList == null || taskPagedList.isEmpty()) {
                    i3 = 1;
                }
                TaskListBinding taskListBinding = this$02.binding;
                if (taskListBinding != null) {
                    // Visibility 0 is VISIBLE and 8 is GONE, so the empty view shows only for a
                    // null or empty paged list. The title is refreshed with 0 here, not with the
                    // list size.
                    taskListBinding.emptyView.setVisibility(i3 != 0 ? 0 : 8);
                    this$02.updateTitle(0);
                    // A null list stops after the empty view and title update, and nothing is
                    // submitted to the adapter.
                    if (taskPagedList != null) {
                        Number number = (Integer) this$02.getTaskListViewModel().selectedTaskId.getValue();
                        if (number == null) {
                            number = 0;
                        }
                        // The target row is the selectedTaskId value, or 0 when it is unset, plus
                        // the paged list's position offset. For example, a value of 5 with an
                        // offset of 20 gives row 25.
                        int intValue = number.intValue() + taskPagedList.getPositionOffset();
                        this$02.getTaskListAdapter().submitList(taskPagedList);
                        // Scrolling is considered only when the adapter reports rows after
                        // submission.
                        if (this$02.getTaskListAdapter().getItemCount() > 0) {
                            SearchStateViewModel searchViewModel = this$02.getSearchViewModel();
                            Boolean d2 = searchViewModel.historyChanged.getValue();
                            if (d2 == null) {
                                d2 = Boolean.FALSE;
                            }
                            // The history flag is read first, with null taken as false, and is
                            // then reset whether or not a scroll follows. One history change can
                            // therefore cause at most one scroll.
                            searchViewModel.historyChanged.setValue(Boolean.FALSE);
                            // Scrolls when search history changed or the target row is above 0.
                            // With no change and a target of 0, the list stays where it is. A
                            // missing layout manager skips the scroll, but navigation is still set
                            // to TRUE.
                            if (d2.booleanValue() || intValue > 0) {
                                TaskListBinding taskListBinding2 = this$02.binding;
                                if (taskListBinding2 != null) {
                                    RecyclerView.LayoutManager layoutManager = taskListBinding2.recyclerView.getLayoutManager();
                                    if (layoutManager != null) {
                                        layoutManager.scrollToPosition(intValue);
                                    }
                                    this$02.getTaskListViewModel().navigation.setValue(Boolean.TRUE);
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            // Mirrors the Boolean into the swipe-refresh spinner. A null value fails the not-null
            // check and throws.
            case 2:
                TaskListFragment this$03 = this.fragment;
                Boolean it2 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                TaskListBinding taskListBinding3 = this$03.binding;
                if (taskListBinding3 != null) {
                    SwipeRefreshLayout swipeRefreshLayout = taskListBinding3.swipeRefresh;
                    Intrinsics.checkNotNullExpressionValue(it2, "it");
                    swipeRefreshLayout.setRefreshing(it2.booleanValue());
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            // True enters text search mode and false leaves it. The two branches undo each other's
            // toolbar, search bar, FAB and menu changes.
            case 3:
                TaskListFragment this$04 = this.fragment;
                Boolean it3 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullExpressionValue(it3, "it");
                if (it3.booleanValue()) {
                    this$04.isTextFilterMode = true;
                    // The options menu is cleared on entry and rebuilt on exit through
                    // invalidateOptionsMenu.
                    Menu menu = this$04.optionsMenu;
                    if (menu != null) {
                        menu.clear();
                    }
                    TaskListBinding taskListBinding4 = this$04.binding;
                    if (taskListBinding4 != null) {
                        // Any running transition on the coordinator is ended before a new delayed
                        // transition starts. A null transition uses the default one, which
                        // animates the visibility and toolbar changes that follow.
                        TransitionManager.endTransitions(taskListBinding4.coordinator);
                        TransitionManager.beginDelayedTransition(taskListBinding4.coordinator, null);
                        this$04.setFabVisible(false, false);
                        TaskListBinding taskListBinding5 = this$04.binding;
                        if (taskListBinding5 != null) {
                            taskListBinding5.toolbar.setNavigationIcon(null);
                            TaskListBinding taskListBinding6 = this$04.binding;
                            if (taskListBinding6 != null) {
                                Toolbar toolbar = taskListBinding6.toolbar;
                                // The toolbar's left content inset is stored in selectionCount
                                // before it is set to 0, so the leaving branch can restore it. The
                                // right inset is kept in both branches.
                                this$04.selectionCount = toolbar.getContentInsetLeft();
                                toolbar.setContentInsetsAbsolute(0, toolbar.getContentInsetRight());
                                TaskListBinding taskListBinding7 = this$04.binding;
                                if (taskListBinding7 != null) {
                                    taskListBinding7.searchBar.setVisibility(0);
                                    TaskListBinding taskListBinding8 = this$04.binding;
                                    if (taskListBinding8 != null) {
                                        TaskListBinding taskListBinding9 = this$04.binding;
                                        if (taskListBinding9 != null) {
                                            taskListBinding9.searchView.dismiss();
                                            // The current search term, trimmed, is put back into
                                            // the search view, unless it is blank.
                                            String trim = StringsKt.trim((CharSequence) this$04.getSearchViewModel().peekState().getSearchTerm()).toString();
                                            if (!StringsKt.isBlank(trim)) {
                                                TaskListBinding taskListBinding10 = this$04.binding;
                                                if (taskListBinding10 != null) {
                                                    taskListBinding10.searchView.setQueryText(trim, false);
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                            }
                                            // Both paths leave isSearchPending true after
                                            // entering.
                                            if (!this$04.isSearchPending) {
                                                this$04.isSearchPending = true;
                                                return;
                                            }
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Leaving saves the search term to history in a background job, under the same
                // blank check.
                SearchStateViewModel searchViewModel2 = this$04.getSearchViewModel();
                String searchTerm = searchViewModel2.peekState().getSearchTerm();
                if (!StringsKt.isBlank(searchTerm)) {
                    // The job runs in the view model's coroutine scope. The term is saved as
                    // stored, without the trim that is applied on entry.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(searchViewModel2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveSearchHistoryJob(searchViewModel2, searchTerm, null));
                }
                TaskListBinding taskListBinding11 = this$04.binding;
                if (taskListBinding11 != null) {
                    // Leaving reverses entry: suggestions and the search bar are hidden, the saved
                    // left inset is restored, the menu icon is put back, the FAB is shown and the
                    // pending flag is cleared.
                    taskListBinding11.searchView.hideSuggestions();
                    TaskListBinding taskListBinding12 = this$04.binding;
                    if (taskListBinding12 != null) {
                        taskListBinding12.searchBar.setVisibility(8);
                        TaskListBinding taskListBinding13 = this$04.binding;
                        if (taskListBinding13 != null) {
                            Toolbar toolbar2 = taskListBinding13.toolbar;
                            toolbar2.setContentInsetsAbsolute(this$04.selectionCount, toolbar2.getContentInsetRight());
                            TaskListBinding taskListBinding14 = this$04.binding;
                            if (taskListBinding14 != null) {
                                Toolbar toolbar3 = taskListBinding14.toolbar;
                                Context M0 = this$04.requireContext();
                                toolbar3.setNavigationIcon(ContextCompat.getDrawable(M0, R.drawable.ic_menu));
                                this$04.setFabVisible(true, false);
                                this$04.isSearchPending = false;
                                // getActivity returns null when the fragment is not attached, and
                                // then the menu is not rebuilt.
                                Activity J = this$04.getActivity();
                                if (J != null) {
                                    J.invalidateOptionsMenu();
                                    return;
                                }
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            // On true, this expands the app bar and then writes FALSE to navigation, so the
            // request is consumed. False is ignored.
            case 4:
                TaskListFragment this$05 = this.fragment;
                Boolean it4 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                Intrinsics.checkNotNullExpressionValue(it4, "it");
                if (it4.booleanValue()) {
                    TaskListBinding taskListBinding15 = this$05.binding;
                    if (taskListBinding15 != null) {
                        taskListBinding15.appBar.setExpanded(true);
                        this$05.getTaskListViewModel().navigation.setValue(Boolean.FALSE);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return;
            // On true, this empties the view model's task list, redraws the adapter and resets
            // dialogRequest to FALSE. False does nothing.
            case 5:
                TaskListFragment this$06 = this.fragment;
                Boolean it5 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                Intrinsics.checkNotNullExpressionValue(it5, "it");
                if (it5.booleanValue()) {
                    this$06.getTaskListViewModel().tasks.setValue(new ArrayList());
                    this$06.getTaskListAdapter().notifyDataSetChanged();
                    this$06.getTaskListViewModel().dialogRequest.setValue(Boolean.FALSE);
                    return;
                }
                return;
            // Any search state change only refreshes the title with 0. The state object itself is
            // not read.
            case 6:
                TaskListFragment this$07 = this.fragment;
                SearchStateList searchState = (SearchStateList) obj;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                this$07.updateTitle(0);
                return;
            case 7:
                TaskListFragment this$08 = this.fragment;
                List it6 = (List) obj;
                Intrinsics.checkNotNullParameter(this$08, "this$0");
                // A null suggestion list is ignored. Otherwise the adapter's contents are replaced
                // entirely, not merged.
                if (it6 != null) {
                    ArrayAdapter searchSuggestionAdapter = this$08.getSearchSuggestionAdapter();
                    Objects.requireNonNull(searchSuggestionAdapter);
                    searchSuggestionAdapter.clear();
                    searchSuggestionAdapter.addAll(it6);
                    searchSuggestionAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 8:
                TaskListFragment this$09 = this.fragment;
                AppSettingsViewModel.SheetStyle it7 = (AppSettingsViewModel.SheetStyle) obj;
                Intrinsics.checkNotNullParameter(this$09, "this$0");
                // Exactly one of the two background views is visible. CORNER_ROUNDED shows the
                // rounded view, and every other value, null included, shows the flat view.
                if (it7 == AppSettingsViewModel.SheetStyle.CORNER_ROUNDED) {
                    TaskListBinding taskListBinding16 = this$09.binding;
                    if (taskListBinding16 != null) {
                        taskListBinding16.cornerRoundedView.setVisibility(0);
                        TaskListBinding taskListBinding17 = this$09.binding;
                        if (taskListBinding17 != null) {
                            taskListBinding17.viewFlat.setVisibility(8);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    TaskListBinding taskListBinding18 = this$09.binding;
                    if (taskListBinding18 != null) {
                        taskListBinding18.viewFlat.setVisibility(0);
                        TaskListBinding taskListBinding19 = this$09.binding;
                        if (taskListBinding19 != null) {
                            taskListBinding19.cornerRoundedView.setVisibility(8);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            // Like the search state handler, this refreshes the title with 0 and ignores the
            // value.
            case 9:
                TaskListFragment this$010 = this.fragment;
                Boolean it8 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$010, "this$0");
                this$010.updateTitle(0);
                return;
            // Cases 10, 11 and 13 all call updateSwipeActions, and the new value is not passed on.
            case 10:
                TaskListFragment this$011 = this.fragment;
                SwipeAction it9 = (SwipeAction) obj;
                Intrinsics.checkNotNullParameter(this$011, "this$0");
                this$011.updateSwipeActions();
                return;
            case 11:
                TaskListFragment this$012 = this.fragment;
                SwipeAction it10 = (SwipeAction) obj;
                Intrinsics.checkNotNullParameter(this$012, "this$0");
                this$012.updateSwipeActions();
                return;
            case 12:
                TaskListFragment this$013 = this.fragment;
                Boolean it11 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$013, "this$0");
                TaskListAdapter taskListAdapter = this$013.getTaskListAdapter();
                Intrinsics.checkNotNullExpressionValue(it11, "it");
                boolean booleanValue = it11.booleanValue();
                // Redraws only when compact changes, so repeated equal values cost nothing. A null
                // value throws at the not-null check.
                if (taskListAdapter.compact != booleanValue) {
                    taskListAdapter.compact = booleanValue;
                    taskListAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 13:
                TaskListFragment this$014 = this.fragment;
                Boolean it12 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$014, "this$0");
                this$014.updateSwipeActions();
                return;
            case 14:
                TaskListFragment this$015 = this.fragment;
                Boolean it13 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$015, "this$0");
                TaskListAdapter taskListAdapter2 = this$015.getTaskListAdapter();
                // Only Boolean.TRUE turns recurrence display on; null and false both turn it off.
                // Unlike the compact and date format handlers, this one redraws on every value,
                // even an unchanged one.
                if (Intrinsics.areEqual(it13, Boolean.TRUE)) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                taskListAdapter2.showRecurrence = z2;
                taskListAdapter2.notifyDataSetChanged();
                return;
            case 15:
                TaskListFragment this$016 = this.fragment;
                DateDisplayFormatter.DateDisplayFormat it14 = (DateDisplayFormatter.DateDisplayFormat) obj;
                Intrinsics.checkNotNullParameter(this$016, "this$0");
                // A null format is ignored. A non-null format replaces the adapter's format and
                // redraws only if it differs from the current one.
                if (it14 != null) {
                    TaskListAdapter taskListAdapter3 = this$016.getTaskListAdapter();
                    Objects.requireNonNull(taskListAdapter3);
                    if (taskListAdapter3.dateFormat != it14) {
                        taskListAdapter3.dateFormat = it14;
                        taskListAdapter3.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            // Any id not listed above handles task edit requests. It acts only when the sort view
            // model's taskText equals this fragment's fragmentTag and the target is not NONE;
            // otherwise it does nothing.
            default:
                TaskListFragment this$017 = this.fragment;
                SelectionViewModel.EditTarget it15 = (SelectionViewModel.EditTarget) obj;
                Intrinsics.checkNotNullParameter(this$017, "this$0");
                if (Intrinsics.areEqual(this$017.getSortViewModel().taskText.getValue(), this$017.fragmentTag) && it15 != SelectionViewModel.EditTarget.NONE) {
                    // With no selected task, the request is logged and the selection is not
                    // cleared.
                    TodoTask d3 = this$017.getSortViewModel().selectedTask.getValue();
                    if (d3 == null) {
                        Timber.e("Editing task not found");
                        return;
                    }
                    // Index of the edit target, 0 for other targets; -1 when there is no action
                    int branch = -1;
                    if (it15 != null) {
                        branch = it15 == SelectionViewModel.EditTarget.PRIORITY ? 1 : it15 == SelectionViewModel.EditTarget.PROJECTS ? 2 : it15 == SelectionViewModel.EditTarget.DUE_DATE ? 3 : 0;
                    }
                    // A null target gives -1. Like any target other than PRIORITY, PROJECTS and
                    // DUE_DATE, it reaches the unhandled log and returns without clearing the
                    // selection.
                    if (branch == 1) {
                        DetailViewListener detailViewListener = this$017.detailViewListener;
                        if (detailViewListener != null) {
                            // Each handled target passes the task and the matching current value
                            // to the listener. A null listener skips the call, but the selection
                            // is still cleared below.
                            detailViewListener.onEditPriority(d3, this$017.getSortViewModel().getPriority());
                        }
                    } else if (branch == 2) {
                        DetailViewListener detailViewListener2 = this$017.detailViewListener;
                        if (detailViewListener2 != null) {
                            TagList project = this$017.getSortViewModel().getProject();
                            if (project == null) {
                                // A null project is replaced by an empty TagList, so
                                // the listener never gets null.
                                project = new TagList(CollectionsKt.emptyList());
                            }
                            detailViewListener2.onEditProject(d3, project);
                        }
                    } else if (branch != 3) {
                        Timber.e("Unhandled task editing action: " + it15);
                        return;
                    } else {
                        DetailViewListener detailViewListener3 = this$017.detailViewListener;
                        if (detailViewListener3 != null) {
                            detailViewListener3.onEditDueDate(d3, this$017.getSortViewModel().getDueDate());
                        }
                    }
                    SelectionViewModel selectionViewModel = this$017.getSortViewModel();
                    Intrinsics.checkNotNullExpressionValue(it15, "it");
                    // Only the three handled targets reach this line, so the not-null check on the
                    // target always passes. The selection is cleared with the same target that was
                    // handled.
                    selectionViewModel.clearSelection(it15);
                    return;
                }
                return;
        }
    }
}
