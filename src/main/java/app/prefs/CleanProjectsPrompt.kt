package app.prefs

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.projects.getUnusedProjects
import kotlinx.coroutines.withContext
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.settings.SettingsFragment
import net.c306.ttsuper.utility.AppPreferences
import kotlinx.coroutines.Dispatchers

/**
 * Suspends while the lookup runs on the Dispatchers.IO context, then resumes in the caller's context
 * before touching the preference or navigating.
 */
suspend fun cleanProjectsPrompt(preference: Preference, fragment: SettingsFragment) {
    val context = preference.context
    // Loads the unused projects; without any, the preference is simply switched on.
    val unusedProjects = withContext(Dispatchers.IO) {
        getUnusedProjects(context)
    }
    if (unusedProjects.isEmpty()) {
        AppPreferences.setRemoveUnusedProjects(context)
        (preference as SwitchPreference).isChecked = true
        return
    }

    val logTag: String = fragment.myTag
    val title = fragment.getString(R.string.clean_projects_confirm_title)
    val message = fragment.getString(R.string.clean_projects_confirm_message)
    val positiveText = fragment.getString(R.string.clean_projects_confirm_button_label)
    val negativeText = fragment.getString(R.string.string_cancel)
    // The fragment's tag and 6071 identify this request, and the unused projects fill the dialog's
    // list.
    val confirmationArguments = ConfirmationDialog.ConfirmationDialogArgs(logTag, 6071, title, message, positiveText, negativeText, listMessage = unusedProjects)
    fragment.findNavController().navigate(
        R.id.confirmationDialogSettings,
        bundleOf(Pair("confirmation_arguments", confirmationArguments)),
        null
    )
}
