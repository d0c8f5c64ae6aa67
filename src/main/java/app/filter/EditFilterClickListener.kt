/*
 * Handles clicks in the edit-filter screen, where the index given at construction picks the
 * action: 0 validates and saves the form, 1 leaves, 2 opens the project chooser, and any other
 * value asks to confirm deletion. Saving reads the fields from the fragment's binding and builds a
 * changed copy of its filter state. After navigating up, it reports that copy to the fragment's
 * listener.
 */
package app.filter

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import java.io.Serializable
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.filters.EditFilterFragment
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.task.TodoTask

class EditFilterClickListener(val fragment: EditFilterFragment, val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                val binding = fragment.binding
                val name = binding.nameInput.text.toString()
                val applyToList = binding.checkBox.isChecked
                val query = binding.queryInput.text.toString()
                val status = binding.statusSpinner.selectedItemPosition
                // Maps the spinner position to a status; for example, position 2 gives PENDING,
                // and any position outside 1 to 3 gives ALL.
                val spinnerState = when (status) {
                    1 -> SearchState.SpinnerState.DUE
                    2 -> SearchState.SpinnerState.PENDING
                    3 -> SearchState.SpinnerState.COMPLETED
                    else -> SearchState.SpinnerState.ALL
                }

                val modifiedFilterState = fragment.filterState
                        .updateWithSpinnerState(spinnerState)
                        .copy(
                                projects = fragment.projects,
                                searchTerm = query.trim().toString(),
                                name = name
                        )

                // An empty or blank name stops the save and puts an error on the name field.
                if (name.isBlank()) {
                    binding.nameInput.error = fragment.getString(R.string.error_filter_name_empty)
                } else if (fragment.filterState == modifiedFilterState && !applyToList)
                    // Nothing changed and apply-to-list is off, so the screen is left without
                    // notifying the listener.
                    fragment.navigateUpToFilters()
                else {
                    // A duplicate name is checked only when the name changed, so keeping a
                    // filter's own name passes. If the filter list has not loaded yet, no
                    // duplicate is found.
                    if (name != fragment.filterState.name) {
                        val alreadyExistingFilter = fragment.filterViewModel.filters.value?.firstOrNull { it.name == name }
                        if (alreadyExistingFilter != null) {
                            binding.nameInput.error = fragment.getString(R.string.error_filter_name_exists)
                            return
                        }
                    }
                    fragment.navigateUpToFilters()
                    // The previous state is passed only for an existing filter, so the listener
                    // can tell an edit (old and new) from a new filter (null).
                    fragment.listener?.onFilterEdited(
                            modifiedFilterState,
                            if (fragment.isNewFilter) null else fragment.filterState,
                            applyToList
                    )
                }
            }
            1 -> {
                fragment.navigateUpToFilters()
            }
            2 -> {
                val navController = NavHostFragment.findNavController(fragment)
                val bundle = Bundle()
                bundle.putStringArray("projects", fragment.projects?.toTypedArray().orEmpty())
                bundle.putString("callerTag", fragment.tag.orEmpty())
                if (Parcelable::class.java.isAssignableFrom(TodoTask::class.java)) {
                    bundle.putParcelable("editingTask", null)
                } else if (Serializable::class.java.isAssignableFrom(TodoTask::class.java)) {
                    bundle.putSerializable("editingTask", null)
                }
                bundle.putBoolean("allowCreateProjects", false)
                navController.navigate(R.id.action_global_projectChooserDialogFragment, bundle, null)
            }
            else -> {
                // Deletion is not done here; the confirmation dialog is opened with the caller
                // tag, a request code and the current filter state under input_search_state in its
                // extras.
                val args = ConfirmationDialog.ConfirmationDialogArgs(
                    callerTag = fragment.tag,
                    requestCode = 9466,
                    title = fragment.getString(R.string.delete_filter_confirm_title),
                    message = fragment.getString(R.string.delete_filter_confirm_message),
                    positiveButtonLabel = fragment.getString(R.string.string_delete),
                    negativeButtonLabel = fragment.getString(R.string.string_cancel),
                    extras = Bundle().apply {
                        putParcelable("input_search_state", fragment.filterState)
                    },
                )
                NavHostFragment.findNavController(fragment).navigate(
                        R.id.confirmationDialogMain,
                        bundleOf("confirmation_arguments" to args),
                        null
                )
            }
        }
    }
}
