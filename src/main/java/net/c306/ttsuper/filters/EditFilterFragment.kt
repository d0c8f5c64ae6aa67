/*
 * Lets the user create a saved search filter or edit an existing one. onCreateView inflates the
 * layout and builds the binding, failing if any bound view is absent. onViewCreated then fills the
 * fields from filterState, wires the buttons and starts two observers. One observer takes project
 * selections from the activity-scoped SelectionViewModel. The other takes confirmed deletions from
 * the shared confirmation dialog controller, which then deletes through FilterViewModel and pops
 * back. The host activity must implement OnFilterEditListener; onAttach checks this and onDetach
 * clears the reference.
 */
package net.c306.ttsuper.filters

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import app.billing.ui.BottomNavDrawerBinding
import com.google.android.material.textfield.TextInputEditText
import app.filter.EditFilterClickListener
import app.filter.EditFilterFragmentArgs
import app.filter.FilterViewModel
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState
import app.projects.TagList
import ui.SortingSpinnerAdapter
import ui.DimensionUtils
import app.billing.model.SearchStateViewModel
import app.billing.model.SelectionViewModel

class EditFilterFragment : Fragment() {

    private val logTag = this::class.java.name
    /**
     * Set only in onCreateView, which must run before onViewCreated and onStart read it; it wraps
     * the layout root and the eight views looked up there.
     */
    lateinit var binding: BottomNavDrawerBinding
    private val navArgs: EditFilterFragmentArgs by navArgs()
    val filterViewModel: FilterViewModel by activityViewModels()
    private val sharedViewModel: SearchStateViewModel by activityViewModels()
    private val confirmationViewModel: ConfirmationDialog.ConfirmationDialogController by activityViewModels()

    /**
     * True when the screen was opened without a search state; this hides the delete button, sets
     * the create title and leaves delete without a listener.
     */
    val isNewFilter by lazy { navArgs.searchState == null }
    /**
     * Lazy, and a blank name calls requireContext, so the first read must come after attach; for
     * example, an existing state named "" gets getTitleString(context, true) as its name.
     */
    val filterState by lazy {
        if (isNewFilter) {
            SearchState()
        } else {
            // Not null here because isNewFilter is false; the elvis fallback only satisfies the
            // type checker.
            val toReturn = navArgs.searchState ?: SearchState()
            if (toReturn.name.isBlank()) toReturn.copy(name = toReturn.getTitleString(requireContext(), true)) else toReturn.copy()
        }
    }

    /**
     * Holds the host activity from onAttach until onDetach, and is null outside that span.
     */
    var listener: OnFilterEditListener? = null
    /**
     * Null or empty means no project filter, and the button then shows the all-projects label.
     */
    var projects: TagList? = null

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the name field's keyboard is hidden each time the screen returns
        // to the foreground.
        DimensionUtils.hideKeyboard(binding.filterName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Seeded from the nav argument before the button text is drawn; later selections overwrite
        // it through the observer below.
        projects = navArgs.searchState?.projects
        updateProjectButtonText()

        val activity = requireContext()
        val shortcutManager: ShortcutManager?

        binding.checkbox.apply {
            shortcutManager = activity.getSystemService(ShortcutManager::class.java)
            // The checkbox is shown only while the dynamic shortcut count is below the
            // per-activity maximum; with a maximum of 4 and 4 shortcuts present, it is gone.
            visibility = if (shortcutManager!!.dynamicShortcuts.size < shortcutManager.maxShortcutCountPerActivity) View.VISIBLE else View.GONE
        }

        if (isNewFilter) {
            binding.buttonDelete.visibility = View.GONE
            binding.toolbar.title = getString(R.string.title_create_filter_dialog)
        }

        binding.filterName.setText(filterState.name)
        if (!filterState.searchTerm.isBlank()) binding.filterQuery.setText(filterState.searchTerm)

        binding.taskStateSpinner.apply {
            // The adapter's list comes from R.array.task_state_options, so spinner positions index
            // that array in order.
            adapter = SortingSpinnerAdapter(activity, this@EditFilterFragment.resources.getStringArray(R.array.task_state_options).toList())
            // Maps the state to a position in the order ALL 0, DUE 1, PENDING 2, COMPLETED 3;
            // result() holds the reverse mapping, and the two must change together.
            setSelection(when (filterState.toSpinnerState()) {
                SearchState.SpinnerState.ALL -> 0
                SearchState.SpinnerState.DUE -> 1
                SearchState.SpinnerState.PENDING -> 2
                SearchState.SpinnerState.COMPLETED -> 3
            })
        }

        // Save checks the name, closes the screen and hands the listener the edited filter, the
        // unedited one (null for a new filter) and the shortcut box.
        binding.buttonSave.setOnClickListener(EditFilterClickListener(this, 0))
        binding.toolbar.setNavigationOnClickListener { navigateUpToFilters() }
        binding.buttonProjectSelector.setOnClickListener {
            EditFilterClickListener(this, 2).onClick(it)
        }

        // Every selection emitted replaces projects and redraws the button text, so the label
        // always matches the list that result() will use.
        projectSelectorViewModel.project.observe(viewLifecycleOwner) { result ->
            projects = result
            updateProjectButtonText()
        }

        if (!isNewFilter) {
            binding.buttonDelete.setOnClickListener(EditFilterClickListener(this, 3))
        }

        // The controller is activity-scoped and shared, so results from other screens' dialogs
        // arrive here too; only results with this fragment's tag are handled.
        confirmationViewModel.dialogResult.observe(viewLifecycleOwner) {
            if (it != null && it.tag == tag) {
                // Deletes only when the result has this request code and was confirmed; dismiss()
                // runs for any result with this tag, confirmed or not.
                if (it.requestCode == 9466 && it.confirmed) {
                filterViewModel.delete(filterState)
                navigateUpToFilters()
                }
                confirmationViewModel.dismiss()
            }
        }
    }

    fun navigateUpToFilters() {
        // Inclusive pop removes this destination and everything above it on the back stack.
        NavHostFragment.findNavController(this).popBackStack(R.id.editFilterFragment, true)
    }

    /**
     * Builds the edited filter from filterState by taking the current name, query and projects,
     * then applying the spinner's task state; a null field text becomes "".
     */
    private fun result(): SearchState {
        return filterState.copy(
            name = binding.filterName.text?.toString() ?: "",
            searchTerm = binding.filterQuery.text?.toString() ?: "",
            projects = projects,
            ).updateWithSpinnerState(when (binding.taskStateSpinner.selectedItemPosition) {
                0 -> SearchState.SpinnerState.ALL
                1 -> SearchState.SpinnerState.DUE
                2 -> SearchState.SpinnerState.PENDING
                else -> SearchState.SpinnerState.COMPLETED
            }
        )
    }

    private val projectSelectorViewModel: SelectionViewModel by activityViewModels()

    private fun updateProjectButtonText() {
        // For two projects the text is "2 selected: " followed by toCommaSpaceSeparatedString of
        // the list; a null or empty list falls back to the all-projects string.
        binding.buttonProjectSelector.text = projects.takeUnless { it.isNullOrEmpty() }?.let { l -> "${l.size} selected: ${l.toCommaSpaceSeparatedString()}" }
            ?: getString(R.string.filter_all_projects_selected)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement OnFilterEditListener fails at attach time with a
        // RuntimeException.
        if (context is OnFilterEditListener) listener = context
        else throw RuntimeException("$context must implement SaveFilterDialogFragment.OnFragmentInteractionListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_edit_filter, container, false)
        // Look up each bound view in turn; the id of the first missing one is reported
        var missingId = R.id.button_delete_filter
        val buttonDelete = ViewBindings.findChildViewById<Button>(view, R.id.button_delete_filter)
        if (buttonDelete != null) {
            missingId = R.id.button_project_selector
            val buttonProjectSelector = ViewBindings.findChildViewById<Button>(view, R.id.button_project_selector)
            if (buttonProjectSelector != null) {
                missingId = R.id.button_save_filter
                val buttonSave = ViewBindings.findChildViewById<Button>(view, R.id.button_save_filter)
                if (buttonSave != null) {
                    missingId = R.id.checkbox_add_shortcut_to_home_screen
                    val checkbox = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkbox_add_shortcut_to_home_screen)
                    if (checkbox != null) {
                        missingId = R.id.edittext_filter_name
                        val filterName = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.edittext_filter_name)
                        if (filterName != null) {
                            missingId = R.id.edittext_filter_query
                            val filterQuery = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.edittext_filter_query)
                            if (filterQuery != null) {
                                missingId = R.id.spinner_select_task_state
                                val taskStateSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.spinner_select_task_state)
                                if (taskStateSpinner != null) {
                                    missingId = R.id.toolbar
                                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                                    if (toolbar != null) {
                                        // The layout root must be a LinearLayout, or this cast
                                        // throws ClassCastException.
                                        binding = BottomNavDrawerBinding(
                                            view as LinearLayout, buttonDelete, buttonProjectSelector, buttonSave,
                                            checkbox, filterName, filterQuery, taskStateSpinner, toolbar
                                        )
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; the message names the resource of the
        // first view not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFilterEditListener {
        fun onFilterEdited(new: SearchState, old: SearchState?, addShortcut: Boolean)
    }

    companion object {
        private const val KEY_DELETE_FILTER = "delete_filter"
        const val DEFAULT_FLAGS = 0
    }
}
