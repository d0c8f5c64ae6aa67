/*
 * Routes list item clicks to one of four screens, chosen by which constructor built the listener.
 * Each constructor stores its screen in target and a matching code in which, and onItemClick
 * switches on that code and casts target back to that type. In the searchable list, a click
 * toggles the entry's value in the fragment's selected values, restyles the row, and closes the
 * dialog in single-select mode. In quick add, a matching project is recorded as recent. In the
 * project chooser, the item is toggled in the current project list and the row's look changes, and
 * in the task list the clicked text becomes the search query.
 */
package app.dialog.itemclick

import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.k0_2
import app.projects.ProjectUtils
import app.projects.TagList
import net.c306.customcomponents.preference.SearchableListPreference
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment
import net.c306.ttsuper.view.ui.selectorDialogs.ProjectChooserDialogFragment
import net.c306.ttsuper.view.ui.taskList.TaskListFragment

class ItemClickListener : OnItemClickListener {
	
	/**
	 * Only the cast in the branch matching which is valid for this object, since each constructor
	 * pairs one target type with one code.
	 */
	val target: Any
	val which: Int
	
	constructor(searchableListDialogFragment: SearchableListDialogFragment){
		this.target = searchableListDialogFragment
		this.which = SEARCHABLE_LIST
	}
	
	constructor(quickAddTaskFragment: QuickAddTaskFragment) {
		this.target = quickAddTaskFragment
		this.which = QUICK_ADD
	}
	
	constructor(projectChooserDialogFragment: ProjectChooserDialogFragment) {
		this.target = projectChooserDialogFragment
		this.which = PROJECT_CHOOSER
	}
	
	constructor(taskListFragment: TaskListFragment){
		this.target = taskListFragment
		this.which = TASK_LIST
	}
	
	override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
		
		when(which) {
			SEARCHABLE_LIST -> {
				val fragment = target as SearchableListDialogFragment
				// Only an explicit disabled flag blocks the click, so a null entries list or a
				// null entry still counts as clickable.
				val valid = fragment.entries?.get(position)?.disabled != true
				if(!valid) return
				val holder = k0_2.b(view)
				val entry = view.tag as SearchableListPreference.Entry
				
				// True when the value was not yet selected, so each click toggles: an unselected
				// value is added and a selected one is removed.
				val isSelected = fragment.selectedValues.contains(entry.value).not()
				
				// In single-select mode the old choice is cleared first, so at most one value
				// stays selected; clicking the value that is already chosen clears it and leaves
				// nothing selected.
				if(!fragment.preference.multiSelect)
					fragment.selectedValues.clear()
				
				// A zero end drawable removes the check mark from a row that was just unselected.
				val (backgroundResId, vectorResId) = if(isSelected){
					fragment.selectedValues.add(entry.value)
					Pair(R.color.bg_searchable_list_item_activated,
						R.drawable.ic_list_preference_item_checked_customcomponents)
				} else {
					fragment.selectedValues.remove(entry.value)
					Pair(R.drawable.sl_bg_item_searchable_pref_customcomponents, 0)
				}
				
				(holder.l as TextView).run {
					
					val bgColor = ContextCompat.getDrawable(context, backgroundResId)
					background = bgColor
					setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
						vectorResId, 0)
				}
				
				if (fragment.preference.multiSelect.not()) {
					val dialog = fragment.dialog
					fragment.selectedIndex = -1
					dialog?.dismiss()
				}
			}
			QUICK_ADD -> {
				val fragment = target as QuickAddTaskFragment
				val project = parent!!.getItemAtPosition(position) as String
				// Only strings containing a match of TagList.FIND_PATTERN go on to be saved as
				// recent projects; any other clicked item is ignored.
				if(!TagList.FIND_PATTERN.containsMatchIn(project)) return
				
				val context = fragment.requireContext()
				
				val text = parent.getItemAtPosition(position) as String
				if(!text.isBlank()){
					run {
						ProjectUtils.addRecentProject(ProjectUtils.getPreferences(context),
							text)
					}
				}
			}
			PROJECT_CHOOSER -> {
				val fragment = target as ProjectChooserDialogFragment
				val item = parent!!.adapter.getItem(position) as String
				val list = fragment.currentProjectList
				// An item already in the list is removed and its row made transparent and not
				// activated; otherwise it is added and shown activated, so repeated clicks
				// alternate.
				if(list.contains(item)){
					list.remove(item)
					run {
						view.isActivated = false
						view.setBackground(ContextCompat.getDrawable(view.context, R.color.transparent))
					}
				} else {
					list.add(item)
					run {
						view.isActivated = true
						view.setBackground(ContextCompat.getDrawable(view.context, net.c306.ttsuper.R.color.bg_list_item_activated))
					}
				}
			}
			TASK_LIST -> {
				val fragment = target as TaskListFragment
				// The safe cast leaves text null when there is no parent or the item is not a
				// String, and then the query is left unchanged.
				val text = parent?.getItemAtPosition(position) as? String
				if(text != null)
					fragment.binding.searchView.setQueryText(text, false)
			}
		}
	}
	
	/**
	 * Codes stored in which, one per constructor.
	 */
	companion object {
		private const val SEARCHABLE_LIST = 0
		private const val QUICK_ADD = 1
		private const val PROJECT_CHOOSER = 2
		private const val TASK_LIST = 3
	}
	
}
