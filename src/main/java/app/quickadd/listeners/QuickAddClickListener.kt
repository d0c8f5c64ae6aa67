package app.quickadd.listeners

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.todo.TodoFormat
import java.io.Serializable
import java.util.Locale
import net.c306.ttsuper.R
import net.c306.ttsuper.task.Recurrence
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.customViews.ActionEditText
import net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment

/**
 * OnClickListener for QuickAddTask fragment,
 * performs the fragment action selected by [action].
 *
 * @param fragment The QuickAddTaskFragment
 * @param action Which of the fragment's actions this listener performs
 */
class QuickAddClickListener(val fragment: QuickAddTaskFragment, val action: Int) : View.OnClickListener {

	override fun onClick(view: View) {

		// Codes not named in the companion object, such as 1 or 2, fall through to the else branch
		// and reset the screen.
		when(action) {
			PRIORITY_BTN -> {
				val todoFormat = TodoFormat.instance
				val binding = fragment.binding
				// The input is trimmed so that surrounding spaces don't stop matchEntire from
				// treating the whole text as a bare priority; the match is upper-cased with
				// Locale.ENGLISH, so the result does not depend on the device locale.
				val currentPriority = (binding.taskInput as ActionEditText).text.toString().trim()

				//Convert priority to Uppercase
				var priority = (TodoFormat.priorityPattern.value as Regex).matchEntire(currentPriority)
					?.destructured?.component1()?.uppercase(Locale.ENGLISH)

				// When the input is more than a bare priority, matchEntire fails and the full task
				// line is parsed instead; if that task has no priority, null is put into the
				// bundle.
				if(priority == null) {
					val task = todoFormat.parseTask(currentPriority, false)
					priority = task.priority?.toString()
				}
				val navController = NavHostFragment.findNavController(fragment)
				val bundle = Bundle()
				bundle.putString("priority", priority)
				bundle.putString("callerTag", fragment.myTag)
				// Quick add never edits an existing task
				if (Parcelable::class.java.isAssignableFrom(TodoTask::class.java)) {
					bundle.putParcelable("editingTask", null)
				} else if (Serializable::class.java.isAssignableFrom(TodoTask::class.java)) {
					bundle.putSerializable("editingTask", null)
				}
				navController.navigate(R.id.action_selectPriority, bundle, null)
			}
			PROJECTS_BTN -> {
				val todoFormat = TodoFormat.instance
				val binding = fragment.binding
				val currentProjects = todoFormat.parseProjects((binding.taskInput as ActionEditText).text.toString())

				val navController = NavHostFragment.findNavController(fragment)
				val bundle = Bundle()
				// The parsed projects are copied into an ArrayList only to turn them into the
				// String array that the bundle stores.
				bundle.putStringArray("projects", ArrayList(currentProjects).toTypedArray())
				bundle.putString("callerTag", fragment.myTag)
				if (Parcelable::class.java.isAssignableFrom(TodoTask::class.java)) {
					bundle.putParcelable("editingTask", null)
				} else if (Serializable::class.java.isAssignableFrom(TodoTask::class.java)) {
					bundle.putSerializable("editingTask", null)
				}
				bundle.putBoolean("allowCreateProjects", true)
				navController.navigate(R.id.action_selectProjects, bundle, null)
			}
			DATE_BTN -> {
				val todoFormat = TodoFormat.instance
				val binding = fragment.binding
				val currentDue = (binding.taskInput as ActionEditText).text.toString()
				val dueDate = todoFormat.parseTask(currentDue, false).dueDate

				val navController = NavHostFragment.findNavController(fragment)
				val bundle = Bundle()
				bundle.putBoolean("showRemoveDate", false)
				// When the parsed task has no due date, -1 is sent in its place; otherwise the due
				// date's time value is passed as a long.
				bundle.putLong("date", dueDate?.time ?: -1L)
				bundle.putString("callerTag", fragment.myTag)
				if (Parcelable::class.java.isAssignableFrom(TodoTask::class.java)) {
					bundle.putParcelable("editingTask", null)
				} else if (Serializable::class.java.isAssignableFrom(TodoTask::class.java)) {
					bundle.putSerializable("editingTask", null)
				}
				navController.navigate(R.id.action_selectFrequentDate, bundle, null)

			}
			RECURRENCE_BTN -> {
				val binding = fragment.binding
				val currentRecurText = (binding.taskInput as ActionEditText).text.toString().trim()

				// find takes the first match anywhere in the text, not the whole input. Group 1 is
				// a sign, group 2 the interval and group 3 the period, so groups "", "3" and P
				// give Recurrence(3, Period.fromChar(P), false), while any non-blank sign makes it
				// negative.
				val match = Recurrence.RECUR_REGEX.find(currentRecurText)
				val recurrence = match?.let { matchResult ->
					val groups = matchResult.groupValues
					val sign = groups[1]
					val interval = groups[2]
					val period = groups[3]

					val negative = sign.isBlank().not()
					val recurrence = Recurrence(interval.toInt(), Recurrence.Period.fromChar(period), negative)

					recurrence
				}

				val navController = NavHostFragment.findNavController(fragment)
				val bundle = Bundle()
				// With no match, recurrence is null and null is stored under currentRecurrence,
				// using the same Parcelable or Serializable choice as editingTask.
				if (Parcelable::class.java.isAssignableFrom(Recurrence::class.java)) {
					bundle.putParcelable("currentRecurrence", recurrence)
				} else if (Serializable::class.java.isAssignableFrom(Recurrence::class.java)) {
					bundle.putSerializable("currentRecurrence", recurrence as Serializable?)
				}
				bundle.putString("callerTag", fragment.myTag)
				if (Parcelable::class.java.isAssignableFrom(TodoTask::class.java)) {
					bundle.putParcelable("editingTask", null)
				} else if (Serializable::class.java.isAssignableFrom(TodoTask::class.java)) {
					bundle.putSerializable("editingTask", null)
				}
				navController.navigate(R.id.action_selectRecurrence, bundle, null)

			}
			SUBMIT_BTN -> {
				fragment.submit(false)
			}
			// Differs from the submit button only in passing true to submit.
			CONFIRM_BTN -> {
				fragment.submit(true)
			}
			else -> {
				// Clear the input and reset the task being added
				fragment.editingTask = null
				(fragment.binding.taskInput as ActionEditText).setText("")
				// Both draft fields are reset, with the draft id returning to 0, so the view model
				// no longer holds the discarded draft.
				fragment.taskViewModel.quickAddDraft.value = null
				fragment.taskViewModel.quickAddDraftId.value = 0
				fragment.prefillWatcher.resetBaseline(null)
			}
		}
	}

	/**
	 * Action codes passed to the constructor; they are not consecutive, and any other value
	 * reaches the reset branch.
	 */
	companion object {
		private const val SUBMIT_BTN = 7
		private const val CONFIRM_BTN = 5
		private const val PRIORITY_BTN = 3
		private const val PROJECTS_BTN = 4
		private const val DATE_BTN = 6
		private const val RECURRENCE_BTN = 0
	}
}
