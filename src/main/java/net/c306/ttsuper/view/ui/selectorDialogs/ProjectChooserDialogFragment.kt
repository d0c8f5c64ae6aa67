/*
 * Shows a multi-select dialog for picking projects, with a search box that narrows the list as the
 * user types. onCreateDialog reads its inputs either from navigation arguments or from plain
 * bundle keys. It stores the selection in currentProjectList and only then attaches the lazily
 * built adapter, which depends on that list. Typed text goes through SearchTextWatcher into the
 * adapter's ProjectFilter, whose results replace the adapter contents. The positive button hands
 * the editing task, this fragment and the caller tag to ProjectChooserClickListener.
 */
package net.c306.ttsuper.view.ui.selectorDialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Filter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import app.billing.model.SelectionViewModel
import app.detail.ClickHandler
import app.dialog.itemclick.ItemClickListener
import app.dialogargs.ProjectChooserClickListener
import app.dialogargs.ProjectChooserDialogFragmentArgs
import app.dialogargs.ProjectFilterListener
import app.projects.ProjectListViewModel
import app.projects.ProjectUtils
import app.projects.TagList
import app.projects.fromFilteredList
import net.c306.ttsuper.R
import net.c306.ttsuper.task.TodoTask
import java.util.Locale

class ProjectChooserDialogFragment : DialogFragment() {
    private val navArgs: ProjectChooserDialogFragmentArgs by navArgs()
    @JvmField val taskViewModel: Lazy<SelectionViewModel> = activityViewModels()
    internal val projectsViewModel: ProjectListViewModel by activityViewModels()
    internal lateinit var currentProjectList: TagList
    @JvmField var allowCreateProjects: Boolean = false
    /**
     * Built on first access, so currentProjectList must already be set; onCreateDialog sets it
     * before the list view reads the adapter. Selected projects missing from the saved ones are
     * put in front, keeping their order: selection [x, a] with saved [a, b] gives [x, a, b].
     */
    internal val adapter by lazy {
        context?.let { contextNN ->
            val loadedProjects = ProjectUtils.getAllProjects(ProjectUtils.getPreferences(contextNN))
            val newProjects = ArrayList<String>()
            for (item in currentProjectList) {
                if (!loadedProjects.contains(item)) newProjects.add(item)
            }
            loadedProjects.addAll(0, newProjects)
            ProjectListAdapter(contextNN, android.R.layout.simple_list_item_1, loadedProjects, currentProjectList)
        } ?: throw Exception("No Context found!")
    }
    @JvmField var callerTag: String? = null
    private val searchWatcher: Lazy<SearchTextWatcher> = lazy {
        SearchTextWatcher()
    }
    @JvmField var emptyView: TextView? = null
    internal var searchInput: EditText? = null

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // findNavController throws IllegalStateException when no navigation controller hosts this
        // fragment, so the outcome chooses between navArgs and the raw argument keys for each
        // input below.
        val calledFromNav = try {
            NavHostFragment.findNavController(this); true
        } catch (e: IllegalStateException) {
            false
        }
        // Bundle.getBoolean already yields false for a missing key, so the current field value is
        // kept only when there are no arguments at all.
        allowCreateProjects = if (!calledFromNav) arguments?.getBoolean("chooser_allow_create_projects") ?: allowCreateProjects else navArgs.allowCreateProjects
        val editTasks: TodoTask? = if (!calledFromNav) arguments?.getParcelable("chooser_editing_task") else navArgs.editingTask
        val callerTag: String = if (!calledFromNav) arguments?.getString("chooser_caller_tag", "") ?: "" else navArgs.callerTag
        // Must be assigned before the list setup below first reads adapter, because the adapter's
        // initializer iterates this list.
        currentProjectList = if (!calledFromNav) arguments?.getStringArrayList("chooser_projects_list")?.fromFilteredList() ?: TagList(emptyList()) else navArgs.projects.toList().fromFilteredList()
        val activity = activity
        activity?.let { activityNN ->
            val dialogBuilder = AlertDialog.Builder(requireContext())
            val root = activityNN.layoutInflater.inflate(R.layout.dialog_project_chooser, null)
            root.findViewById<ListView>(R.id.project_list)?.let { projectList ->
                projectList.choiceMode = ListView.CHOICE_MODE_MULTIPLE
                projectList.adapter = adapter
                projectList.onItemClickListener = ItemClickListener(this@ProjectChooserDialogFragment)
            }
            root.findViewById<EditText>(R.id.project_search)?.let {
                searchInput = it
                it.addTextChangedListener(searchWatcher.value)
            }
            emptyView = root.findViewById<TextView>(R.id.project_list_empty_view)
            emptyView!!.setOnClickListener(ClickHandler(this@ProjectChooserDialogFragment, root.findViewById<ListView>(R.id.project_list)!!))
            dialogBuilder.setView(root)
            dialogBuilder.setTitle(getString(R.string.project_selector_title))
            dialogBuilder.setPositiveButton(getString(R.string.button_text_done), ProjectChooserClickListener(editTasks, this, callerTag))
            // Cancel has no listener, so tapping it only closes the dialog.
            dialogBuilder.setNegativeButton(getString(R.string.button_text_cancel), null)
            return dialogBuilder.create()
        }
        throw IllegalStateException("Activity cannot be null")
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Feeds the search box into the adapter's filter, reporting results through a
     * ProjectFilterListener built with both the fragment and this watcher.
     */
    inner class SearchTextWatcher : TextWatcher {
        @JvmField var lastQuery: String = ""
        val filterListener: Filter.FilterListener = ProjectFilterListener(this@ProjectChooserDialogFragment, this)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val newText = s?.trim().toString()

            // Skips refiltering when only surrounding whitespace changed, e.g. "work" to "work ",
            // since both trim to the same query.
            if (newText == lastQuery) return

            lastQuery = newText

            adapter.getFilter().filter(lastQuery, filterListener)
        }
    }

    class ProjectListAdapter(context: Context, private val layoutResource: Int, items: TagList, val selectedProjects: TagList) : ArrayAdapter<String>(context, layoutResource, items) {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Counted once from the saved recent projects; the item at this index among the saved
         * projects gets the separator foreground.
         */
        private val separatorPosition = ProjectUtils.loadRecentProjects(ProjectUtils.getPreferences(context)).size
        /**
         * Shifts the saved-project index by how many selected projects were prepended: 3 recent,
         * 10 saved and 12 items give index 3 + 12 - 10 = 5. getOrNull leaves this null when the
         * index falls outside the list, and then no row gets the separator.
         */
        private val separatorItem: String? = items.getOrNull(separatorPosition + items.size - ProjectUtils.getAllProjects(ProjectUtils.getPreferences(context)).size)
        private val filter: ProjectFilter = ProjectFilter(items)

        override fun getFilter(): Filter {
            return filter
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: inflater.inflate(layoutResource, null)
            val item = getItem(position) ?: ""
            // Matched by item text rather than position, so the separator stays on the same
            // project after filtering changes positions. Foreground and background are both set on
            // every call because a recycled convertView may still carry another row's state.
            view.foreground = if (separatorItem != null && item == separatorItem) {
                ContextCompat.getDrawable(view.context, R.drawable.project_separator_drawable)
            } else null
            // selectedProjects is the fragment's currentProjectList itself, so the highlight
            // follows that list each time a row is drawn.
            view.isActivated = selectedProjects.contains(item)
            view.background = ContextCompat.getDrawable(view.context, if (view.isActivated) R.color.bg_list_item_activated else R.color.transparent)
            view.findViewById<TextView>(android.R.id.text1)!!.text = item
            return view
        }

        inner class ProjectFilter(items: TagList) : Filter() {
            /**
             * Copied because ArrayAdapter keeps the list it was given as its own contents, and
             * publishResults clears those; without the copy, later queries would search only the
             * previous result.
             */
            val originalItems: ArrayList<String> = ArrayList(items)

            /**
             * Runs off the main thread. A blank query returns the full copy; otherwise an item
             * stays when its lowercased text contains the lowercased query, so "wo" keeps "Work"
             * and "Homework".
             */
            override fun performFiltering(query: CharSequence): FilterResults {
                val filterString = query.toString().lowercase(Locale.getDefault())

                return FilterResults().apply {
                    if (filterString.isBlank()) {
                        synchronized(this@ProjectFilter) {
                            values = originalItems
                            count = originalItems.size
                        }
                    } else {
                        values = ArrayList<String>().apply {
                            for (item in originalItems) {
                                if (item.lowercase(Locale.getDefault()).contains(filterString)) {
                                    add(item)
                                }
                            }
                        }
                        count = (values as ArrayList<*>).size

                    }
                }
            }

            /**
             * Runs on the main thread and swaps the adapter's contents for the result, so the list
             * view shows only the matching projects.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                clear()
                addAll(results.values as MutableList<String>)
                notifyDataSetChanged()
            }
        }
    }
}
