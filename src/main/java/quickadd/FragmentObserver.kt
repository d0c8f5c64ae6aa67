package quickadd

import android.view.View
import androidx.lifecycle.Observer
import app.billing.model.SelectionViewModel
import app.projects.TagList
import net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment
import net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment.EditTaskField

/**
 * Observers of the quick add sheet: kind 0 the recurring-tasks flag, kind 1 the kept draft, any
 * other kind the chooser results (SelectionViewModel.editTarget).
 */
class FragmentObserver(val fragment: QuickAddTaskFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // The recurrence button shows only while recurring tasks are available.
                fragment.binding.qafRecurringButton.visibility = if (value == true) View.VISIBLE else View.GONE
            }
            1 -> {
                // A kept draft can be cleared like a prefill.
                if (value != null && !fragment.isEditingExisting) {
                    fragment.binding.quickAddTaskClearPrefillButton.visibility = View.VISIBLE
                }
            }
            else -> {
                val target = value as SelectionViewModel.EditTarget?
                val model = fragment.pickerViewModel
                // Only results asked for by this sheet are applied.
                if (target == null || target == SelectionViewModel.EditTarget.NONE || model.taskText.value != fragment.myTag) return
                when (target) {
                    SelectionViewModel.EditTarget.PRIORITY -> fragment.editTaskField(EditTaskField.EDIT_TASK_PRIORITY, model.getPriority(), false)
                    SelectionViewModel.EditTarget.PROJECTS -> fragment.editTaskField(EditTaskField.EDIT_TASK_PROJECTS, model.getProject() ?: TagList(emptyList()), false)
                    SelectionViewModel.EditTarget.DUE_DATE -> fragment.editTaskField(EditTaskField.EDIT_TASK_DUE_DATE, model.getDueDate(), false)
                    SelectionViewModel.EditTarget.RECURRENCE -> fragment.editTaskField(EditTaskField.EDIT_TASK_RECURRENCE, model.recurrence.value, false)
                    else -> return
                }
                model.clearSelection(target)
            }
        }
    }
}
