/*
 * Shows a dialog that saves the current search as a named filter and passes it to the host
 * activity. filterState copies the nav argument's search state and names it with its title string.
 * onViewCreated binds the view, shows the shortcut checkbox only when there is room and prefills
 * the name. The positive button checks that the name is neither blank nor already taken, then
 * dismisses the dialog and calls SaveFilterDialogListener with the renamed state and the checkbox
 * value.
 */
package net.c306.ttsuper.filters

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.view.View
import app.billing.ui.ImportTasksBinding
import app.filter.FilterViewModel
import app.filter.SaveFilterDialogArgs
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState
import ui.BaseDialogFragment

/**
 * Activities that create an instance of this dialog fragment must
 * implement [SaveFilterDialogFragment.SaveFilterDialogListener].
 */
class SaveFilterDialogFragment : BaseDialogFragment() {
    private val navArgs: SaveFilterDialogArgs by navArgs()
    private val viewModel: FilterViewModel by activityViewModels()
    /**
     * Lazy because getTitleString needs requireContext, so it is first read once the fragment is
     * attached.
     */
    private val filterState by lazy { navArgs.searchState.copy(name = navArgs.searchState.getTitleString(requireContext(), true)) }
    private lateinit var binding: ImportTasksBinding
    private var listener: SaveFilterDialogListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onPositiveButtonClicked reads binding, which exists only after this assignment.
        binding = ImportTasksBinding.bind(view)

        val activity = requireContext()
        val shortcutManager: ShortcutManager?

        binding.checkbox.apply {
            shortcutManager = activity.getSystemService(ShortcutManager::class.java)
            // Shown only while the dynamic shortcut count is below the per-activity maximum.
            visibility = if (shortcutManager!!.dynamicShortcuts.size < shortcutManager.maxShortcutCountPerActivity) View.VISIBLE else View.GONE
            text = getString(R.string.label_checkbox_add_filter_shortcut)
        }

        binding.filterNameLayout.hint = getString(R.string.label_filter_name)
        binding.filterName.setText(filterState.name)
    }

    override fun onPositiveButtonClicked() {
        val name = binding.filterName.text.toString()
        val shortcut = binding.checkbox.isChecked
        // A blank or whitespace-only name sets an error on the field and the dialog stays open.
        if (name.isBlank()) binding.filterName.error = getString(R.string.error_filter_name_empty)
        else {
            // The comparison is exact and case-sensitive, so "work" passes when "Work" exists; if
            // filters holds no value yet, find yields null and the save goes ahead.
            val found = viewModel.filters.value?.find { it.name == name }
            if (found == null) {
                dismiss()
                listener?.onFilterSaved(filterState.copy(name = name), shortcut)
            } else binding.filterName.error = getString(R.string.error_filter_name_exists)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SaveFilterDialogListener) listener = context
        else throw RuntimeException("$context must implement SaveFilterDialogFragment.OnFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface SaveFilterDialogListener {
        fun onFilterSaved(state: SearchState, addShortcut: Boolean)
    }
}
