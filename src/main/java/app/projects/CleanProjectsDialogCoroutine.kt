/*
 * Builds a confirmation dialog that lists the projects no active task uses, and opens it through
 * the fragment's navigation controller. It only shows the dialog and removes nothing itself. The
 * arguments carry the fragment's tag and request code 6071.
 */
package app.projects

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.projects.ProjectsListFragment

suspend fun cleanProjectsDialog(fragment: ProjectsListFragment) {
    val context = fragment.requireContext()
    // This list comes from getUnusedProjects, which reads on the IO dispatcher, and is shown as
    // the dialog's list message.
    val unusedProjectsList = getUnusedProjects(context)

    val confirmationDialogArguments = ConfirmationDialog.ConfirmationDialogArgs(
        callerTag = fragment.tag,
        requestCode = 6071,
        title = fragment.getString(R.string.clean_projects_confirm_title),
        message = fragment.getString(R.string.clean_projects_confirm_message),
        positiveButtonLabel = fragment.getString(R.string.clean_projects_confirm_button_label),
        negativeButtonLabel = fragment.getString(R.string.string_cancel),
        listMessage = unusedProjectsList
    )
    fragment.findNavController().navigate(
        R.id.confirmationDialogMain,
        bundleOf("confirmation_arguments" to confirmationDialogArguments)
    )
}
