/*
 * Routes view clicks to one of eight kinds of screen target, chosen by which constructor built the
 * listener. Each public constructor stores its target with a fixed kind number, and onClick
 * switches on that number, casts the target back and runs that screen's action. The actions are
 * navigating up or back, dismissing a dialog, toggling an expandable section, or handling overflow
 * menu items. The two menu kinds read the chosen item from the clicked view's tag, so those views
 * must carry an Int id tag. Navigation goes through NavHostFragment.findNavController, which needs
 * the fragment to sit in a navigation host.
 */
package observers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import databinding.FragmentAboutAppBinding
import app.detail.TaskActionListener
import ui.BaseDialogFragment
import app.ui.navdrawer.ActionEditCurrentFilter
import app.ui.navdrawer.ActionSaveCurrentFilter
import app.todo.TodoFormat
import app.billing.model.SearchStateViewModel
import app.billing.model.SubscriptionViewModel
import app.tasklist.OverflowMenuArgs
import androidx.fragment.app.DialogFragment
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.customcomponents.updatenotes.UpdateNotesFragment
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.OverflowMenuFragment
import net.c306.ttsuper.view.ui.info.FeedbackFragment
import net.c306.ttsuper.view.ui.info.help.DetailViewHelpFragment
import net.c306.ttsuper.view.ui.taskList.TaskListActionsOverflowMenuFragment

/**
 * The constructor is private, so kind is only ever set by the public constructors below, and each
 * of them fixes one number from 0 to 7 for its target type.
 */
class ActionClickListener private constructor(
    private val kind: Int,
    private val target: Any,
) : View.OnClickListener {
    /**
     * Each constructor's number selects the matching branch in onClick; kind 7 has no branch of
     * its own and is handled by the else branch.
     */
    constructor(target: UpdateNotesFragment) :
            this(0, target)

    constructor(target: BaseDialogFragment) :
            this(1, target)

    constructor(target : OverflowMenuFragment) :
            this(2, target)

    constructor(target: FragmentAboutAppBinding) :
            this(3, target)

    constructor(target : FeedbackFragment) :
            this(4, target)

    constructor(target: DetailViewHelpFragment) :
            this(5, target)

    constructor(target : TaskActionListener) :
            this(6, target)

    constructor(target: TaskListActionsOverflowMenuFragment) :
            this(7, target)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                (target as UpdateNotesFragment).let {
                    // findNavController throws IllegalStateException when the fragment has no
                    // navigation host; the catch then pops the activity's fragment back stack
                    // instead.
                    try {
                        NavHostFragment.findNavController(it).navigateUp()
                    } catch (e: IllegalStateException) {
                        Log.v(
                            "CUSTOM_COMPONENTS",
                            "Not using with navigation controller. Trying with fragment manager..."
                        )

                        // If the fragment is detached, activity is null and nothing is popped.
                        it.activity?.let {
                            it.supportFragmentManager?.let {
                                it.popBackStack()
                            }
                        }

                    }
                }
            }

            // Hands the whole click to the dialog's own handler.
            1 -> {
                (target as BaseDialogFragment).handleClick()
            }

            2 -> {
                (target as OverflowMenuFragment).let {
                    // Menu rows carry their menu item id in the view tag; a missing or non-Int tag
                    // throws ClassCastException here.
                    val viewId = v.tag as Int
                    when (viewId) {
                        R.id.menu_action_save_filter -> {
                            // Named custom filters open the edit action, all others the save action
                            val currentState =
                                (it.searchViewModel.value as SearchStateViewModel).peekState()
                            // A custom state with a blank name still goes to the save action, so
                            // for example an unnamed custom filter is saved as new rather than
                            // edited.
                            val action = if (currentState.isCustomState() && currentState.name.isNotBlank())
                                ActionEditCurrentFilter(currentState)
                            else
                                ActionSaveCurrentFilter(currentState)
                            NavHostFragment.findNavController(it).navigate(action)
                        }
                        R.id.menu_action_support_tts -> {
                            // Subscriptions open only when SKU details are loaded and non-empty; a
                            // null or empty list shows a long toast instead.
                            if (!(it.filterViewModel.value as SubscriptionViewModel).skuDetails.value.isNullOrEmpty())
                                NavHostFragment.findNavController(it).navigate(
                                    R.id.action_global_subscriptionFragment,
                                    Bundle(),
                                    null
                                )
                            else
                                Toast.makeText(
                                    it.requireContext(),
                                    it.getString(R.string.toast_text_subscriptions_not_supported),
                                    Toast.LENGTH_LONG
                                ).show()
                        }
                        // This branch and the navigation branches after it open their screens with
                        // empty arguments and default options, and none of them dismisses the
                        // menu.
                        R.id.menu_action_manage_filters -> {
                            NavHostFragment.findNavController(it).navigate(
                                R.id.action_open_filtersList,
                                Bundle(),
                                null
                            )
                        }
                        R.id.menu_action_manage_sort_orders -> {
                            NavHostFragment.findNavController(it).navigate(
                                R.id.action_open_savedSortsList,
                                Bundle(),
                                null
                            )
                        }
                        R.id.menu_action_manage_projects -> {
                            NavHostFragment.findNavController(it).navigate(
                                R.id.action_open_projectList,
                                Bundle(),
                                null
                            )
                        }
                        R.id.menu_action_give_feedback -> {
                            val bundle = Bundle()
                            // The feedback key is set explicitly with a null value before the
                            // feedback screen opens.
                            bundle.putString("feedback", null)
                            NavHostFragment.findNavController(it).navigate(
                                R.id.action_open_feedback,
                                bundle,
                                null
                            )
                        }
                        R.id.menu_action_list_appearance -> {
                            NavHostFragment.findNavController(it).navigate(
                                R.id.action_openTaskListAppearanceDialog,
                                Bundle(),
                                null
                            )
                        }
                        R.id.menu_action_settings -> {
                            NavHostFragment.findNavController(it).navigate(
                                R.id.action_openSettings,
                                Bundle(),
                                null
                            )
                        }
                        R.id.menu_action_about_app -> {
                            NavHostFragment.findNavController(it).navigate(
                                R.id.action_open_aboutAppFragment,
                                Bundle(),
                                null
                            )
                        }
                        R.id.menu_action_see_new -> {
                            NavHostFragment.findNavController(it).navigate(
                                R.id.action_global_showUpdateNotes,
                                Bundle(),
                                null
                            )
                        }
                        else -> {
                            // Any other id is passed to the menu's listener, if one is set, and
                            // the menu is dismissed afterwards.
                            it.listener?.onMenuItemSelected(
                                viewId
                            )
                            it.dismiss()
                        }
                    }
                }
            }

            3 -> {
                (target as FragmentAboutAppBinding).let {
                    // Visibility decides the toggle: a visible section is hidden and its arrow
                    // reset to 0 degrees, while a gone or invisible one is shown with the arrow
                    // flipped to 180 degrees.
                    val isCollapsed = !(it.expandableLayout.isVisible)
                    // The arrow is looked up inside the clicked header view; if it is absent, the
                    // !! below throws NullPointerException.
                    val arrow = v.findViewById<AppCompatImageView>(R.id.about_header_template_expand)
                    if (!isCollapsed) {
                        it.expandableLayout.visibility = View.GONE
                        arrow!!.rotationX = 0.0f
                    } else {
                        it.expandableLayout.visibility = View.VISIBLE
                        arrow!!.rotationX = 180.0f
                    }
                }
            }

            4 -> {
                (target as FeedbackFragment).let {
                    // Unlike kind 0 there is no fallback to the fragment manager, so this needs a
                    // navigation host.
                    NavHostFragment.findNavController(it).navigateUp()
                }
            }

            5 -> {
                (target as DetailViewHelpFragment).dismiss()
            }

            6 -> {
                (target as DialogFragment).dismiss()
            }

            else -> {
                (target as TaskListActionsOverflowMenuFragment).let {
                    val viewId = v.tag as Int
                    // toList takes a snapshot of the view model's tasks; a null list counts as
                    // empty.
                    val tasks = it.getViewModel().tasks.value?.toList() ?: emptyList()
                    // With no tasks no action runs, but the menu is still dismissed below.
                    if (tasks.isNotEmpty())
                        when (viewId) {
                            R.id.tasks_list_action_share_tasks -> {
                                val context = it.requireContext()
                                val chooserTitle = context.getString(R.string.app_name)
                                val text = TodoFormat.formatTasks(tasks)
                                val intent = Intent()
                                intent.action = Intent.ACTION_SEND
                                intent.putExtra(Intent.EXTRA_TEXT, text)
                                intent.type = "text/plain"
                                context.startActivity(Intent.createChooser(intent, chooserTitle))
                                // Selection is cleared right after the chooser starts, without
                                // waiting for the user to pick a target.
                                it.getViewModel().clearSelection()
                            }
                            R.id.tasks_list_action_copy_tasks -> {
                                val context = it.requireContext()
                                val text = TodoFormat.formatTasks(tasks)
                                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboard.setPrimaryClip(ClipData.newPlainText("Copied tasks", text))
                                // The toast states the count together with the singular or plural
                                // noun picked for that count, so 3 tasks gives the plural form.
                                Toast.makeText(
                                    it.requireContext(), it.getString(
                                        R.string.toast_text_tasks_copied, tasks.size, it.resources.getQuantityString(
                                            R.plurals.task_plural, tasks.size
                                        )
                                    ),
                                    Toast.LENGTH_SHORT
                                ).show()
                                it.getViewModel().clearSelection()
                            }
                            R.id.tasks_list_action_delete_tasks -> {
                                // This only opens a confirmation and deletes nothing itself. The
                                // dialog gets the caller tag from the menu arguments, a fixed
                                // request code, a title with the task count, and the task
                                // descriptions as its list. The count in the title equals
                                // tasks.size, because it comes from a one-to-one map.
                                val confirmationDialogArgs: ConfirmationDialog.ConfirmationDialogArgs =  (ConfirmationDialog.ConfirmationDialogArgs(
                                    (it.args.value as OverflowMenuArgs).callerTag,
                                    requestCode = 9472,
                                    title = it.getString(
                                        R.string.delete_tasks, it.resources.getQuantityString(
                                            R.plurals.task_plural, tasks.size
                                        ), tasks.map { it.description }.size
                                    ),
                                    message = it.getString(R.string.delete_confirm_tasks_list),
                                    positiveButtonLabel = it.getString(R.string.string_delete),
                                    negativeButtonLabel = it.getString(R.string.string_cancel),
                                    listMessage = tasks.map { it.description }
                                ))

                                // Popping up to the overflow menu inclusive removes it from the
                                // back stack as the dialog opens; single top stops a second copy
                                // of the dialog being stacked on itself.
                                val navOptions = NavOptions.Builder()
                                    .setLaunchSingleTop(true)
                                    .setPopUpTo(R.id.taskListActionsOverflowMenu, true)
                                    .build()

                                NavHostFragment.findNavController(it)
                                    .navigate(
                                        R.id.confirmationDialogMain,
                                        bundleOf("confirmation_arguments" to confirmationDialogArgs),
                                        navOptions
                                    )
                            }
                        }
                    // Every kind 7 click ends by dismissing the menu, whichever id was tapped and
                    // even when the task list was empty.
                    it.dismiss()
                }
            }
        }
    }

}
