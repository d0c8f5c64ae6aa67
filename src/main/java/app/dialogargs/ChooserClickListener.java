/*
 * Handles a choice in one of two selector dialogs, picked by whichever constructor built the
 * listener. For the priority chooser, it selects the edited task on the shared SelectionViewModel,
 * if there is one, then posts the chosen priority, the caller tag and the PRIORITY edit target.
 * For the swipe action chooser, it maps the chosen row to a SwipeAction. It then stores that
 * action's key in the default shared preferences under the left or right swipe key, depending on
 * the dialog's swipe direction.
 */
package app.dialogargs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import kotlin.NoWhenBranchMatchedException;

import app.billing.model.SelectionViewModel;

import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.PreferenceStore;
import net.c306.ttsuper.utility.TaskUtils;
import net.c306.ttsuper.view.ui.selectorDialogs.PriorityChooserFragment;
import net.c306.ttsuper.view.ui.selectorDialogs.SwipeActionChooserDialogFragment;
import net.c306.ttsuper.view.ui.taskList.SwipeAction;

public final class ChooserClickListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructors: 0 for PriorityChooserFragment, 1 for
     * SwipeActionChooserDialogFragment. onClick casts fragment according to this value.
     */
    public final int type;
    public final Object fragment;

    public ChooserClickListener(PriorityChooserFragment fragment) {
        this.type = 0;
        this.fragment = fragment;
    }

    public ChooserClickListener(SwipeActionChooserDialogFragment fragment) {
        this.type = 1;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                {
                    PriorityChooserFragment fragment = (PriorityChooserFragment) this.fragment;
                    TodoTask editingTask = fragment.getArgs().editingTask;
                    // The task is selected first. Without an editing task, the view model's
                    // current selection is left as it is.
                    if (editingTask != null) {
                        SelectionViewModel viewModel = (SelectionViewModel) fragment.viewModel.getValue();
                        viewModel.selectTask(editingTask);
                    }
                    SelectionViewModel viewModel = (SelectionViewModel) fragment.viewModel.getValue();
                    // which indexes PRIORITIES directly, so a row outside that array throws. The
                    // entry "None" is posted as a null priority, and any other entry as its first
                    // character.
                    String priority = TaskUtils.PRIORITIES[which];
                    String callerTag = fragment.getArgs().callerTag;
                    viewModel.priority.setValue(kotlin.jvm.internal.Intrinsics.areEqual(priority, "None") ? null : Character.valueOf(priority.charAt(0)));
                    viewModel.mutableTaskText.setValue(callerTag);
                    // The edit target is posted last, after the priority and the caller tag are in
                    // place.
                    viewModel.mutableEditTarget.setValue(SelectionViewModel.EditTarget.PRIORITY);
                    return;
                }
            default:
                {
                    SwipeActionChooserDialogFragment fragment = (SwipeActionChooserDialogFragment) this.fragment;
                    int direction = fragment.getArgs().itemTouchHelperDirection;
                    // The chosen row is compared with each action's order in turn, and the first
                    // match wins. If no order matches, the default for the swipe direction is
                    // used: direction 4 gives DEFAULT_LEFT_SWIPE_ACTION, any other value
                    // DEFAULT_RIGHT_SWIPE_ACTION. For example, a row matching none of the six
                    // orders with direction 8 gives the right default.
                    SwipeAction action = SwipeAction.TOGGLE_COMPLETE;
                    if (which != action.getOrder()) {
                        action = SwipeAction.EDIT;
                        if (which != action.getOrder()) {
                            action = SwipeAction.CHANGE_DUE_DATE;
                            if (which != action.getOrder()) {
                                action = SwipeAction.CHANGE_PRIORITY;
                                if (which != action.getOrder()) {
                                    action = SwipeAction.CHANGE_PROJECTS;
                                    if (which != action.getOrder()) {
                                        action = SwipeAction.DO_NOTHING;
                                        if (which != action.getOrder()) {
                                            if (direction == 4) {
                                                action = SwipeAction.DEFAULT_LEFT_SWIPE_ACTION;
                                            } else {
                                                action = SwipeAction.DEFAULT_RIGHT_SWIPE_ACTION;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // 4 is a left swipe, 8 a right swipe
                    int swipeDirection = fragment.getArgs().itemTouchHelperDirection;
                    if (swipeDirection != 4) {
                        if (swipeDirection != 8) {
                            // Any direction other than 4 or 8 ends here, with a checked Exception
                            // thrown through sneakyThrow, so nothing is saved.
                            throw ChooserClickListener.<RuntimeException>sneakyThrow(new Exception("Invalid swipe direction"));
                        }
                        Context context = fragment.requireContext();
                        // storageType is fixed to DEFAULT, so this switch always resolves to the
                        // default shared preferences of the application context.
                        PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
                        SharedPreferences preferences;
                        switch (storageType) {
                            case DEFAULT:
                                preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                                break;
                            case APP_DATA:
                                preferences = context.getSharedPreferences("tt-super", 0);
                                break;
                            case USER_DATA:
                                preferences = context.getSharedPreferences("tt-super-user", 0);
                                break;
                            case FILTER_DATA:
                                preferences = context.getSharedPreferences("tt-super-filters", 0);
                                break;
                            case WIDGET_DATA:
                                preferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget",
                                        0);
                                break;
                            case BILLING_DATA:
                                preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        SharedPreferences.Editor editor = preferences.edit();
                        // The action is saved as a one-element string set holding its key. apply
                        // updates memory at once and writes to disk in the background, so the
                        // value can be read right away.
                        editor.putStringSet("right_swipe_action", kotlin.collections.SetsKt.setOf(action.getKey()));
                        editor.apply();
                    } else {
                        Context context = fragment.requireContext();
                        // Same lookup as the right swipe branch; only the preference key differs.
                        PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
                        SharedPreferences preferences;
                        switch (storageType) {
                            case DEFAULT:
                                preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                                break;
                            case APP_DATA:
                                preferences = context.getSharedPreferences("tt-super", 0);
                                break;
                            case USER_DATA:
                                preferences = context.getSharedPreferences("tt-super-user", 0);
                                break;
                            case FILTER_DATA:
                                preferences = context.getSharedPreferences("tt-super-filters", 0);
                                break;
                            case WIDGET_DATA:
                                preferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget",
                                        0);
                                break;
                            case BILLING_DATA:
                                preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putStringSet("left_swipe_action", kotlin.collections.SetsKt.setOf(action.getKey()));
                        editor.apply();
                    }
                    return;
                }
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the Exception is thrown unchanged.
        // The RuntimeException return type only lets callers write throw before the call; the
        // method never returns.
        throw (T) thrown;
    }
}
