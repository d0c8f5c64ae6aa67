/*
 * Serves as one click listener class for three actions chosen by mode. Mode 0 shares a task and
 * mode 1 edits it through a TaskActionListener. Any other value creates a project from the project
 * chooser dialog's pending text. The task constructor passes its mode through, while the dialog
 * constructor fixes mode 2 and keeps the dialog's ListView as arg.
 */
package app.detail

import android.view.View
import android.widget.ListView
import androidx.core.content.ContextCompat
import net.c306.ttsuper.R
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.selectorDialogs.ProjectChooserDialogFragment
import app.projects.ProjectUtils

class ClickHandler private constructor(val mode: Int,
                                       val owner: Any,
                                       val arg: Any) : View.OnClickListener {
    constructor(fragment: TaskActionListener, item: TodoTask, mode: Int) : this(mode, fragment, item)

    constructor(dialog: ProjectChooserDialogFragment, listView: ListView) : this(2, dialog, listView)

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val owner = owner as TaskActionListener
                val arg = arg as TodoTask
                owner.onShare(arg)
            }
            1 -> {
                val owner = owner as TaskActionListener
                val arg = arg as TodoTask
                owner.onEdit(arg)
            }
            else -> {
                val owner = owner as ProjectChooserDialogFragment
                val arg = arg as ListView
                // Nothing happens unless the dialog allows creating projects and callerTag holds
                // non-blank text, which becomes the new project's name.
                if (owner.allowCreateProjects && !owner.callerTag.isNullOrBlank()) {
                    val projectUtils = ProjectUtils
                    // addProject returns the updated list, which replaces the adapter's contents.
                    val projects = projectUtils.addProject(owner.requireContext(), owner.callerTag!!, true)
                    val adapter = owner.adapter!!
                    adapter.clear()
                    adapter.addAll(projects)
                    // Keep the filter's source list in step with the adapter
                    (adapter.filter as ProjectChooserDialogFragment.ProjectListAdapter.ProjectFilter).originalItems.clear()
                    (adapter.filter as ProjectChooserDialogFragment.ProjectListAdapter.ProjectFilter).originalItems.addAll(projects)
                    adapter.notifyDataSetChanged()
                    // When the new name is found in the list, it joins the dialog's current
                    // selection and its row is drawn as activated.
                    val position = adapter.getPosition(owner.callerTag)
                    if (position > -1) {
                        owner.currentProjectList.add(owner.callerTag!!)
                        val view = adapter.getView(position, null, arg)
                        view.isActivated = true
                        val context = view.context
                        val selectedColor = ContextCompat.getDrawable(context, R.color.bg_list_item_activated)
                        view.background = selectedColor
                    }
                    // The shared projects model is refreshed, then the search text is emptied and
                    // callerTag cleared, so a repeated click finds no name and does nothing.
                    val projectsModels = owner.projectsViewModel
                    projectsModels.mutableProjects.value =
                            projectUtils.getAvailableProjects(projectsModels.appContext, false)
                    owner.searchInput?.setText("")
                    owner.callerTag = null
                }
            }
        }
    }
}
