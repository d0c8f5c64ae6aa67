/*
 * Builds the preference tree from R.xml.preferences and, in onViewCreated, attaches click and
 * change handlers, fills the entries of the list preferences and subscribes observers to shared
 * view models. Export runs in two steps. exportTasks or exportSettings puts the text, file name
 * and MIME type into SettingsViewModel and opens the option sheet. The option picked there is
 * turned into an ExportAction, which SettingsObserver acts on. Results from the document pickers
 * come back through onActivityResult and are told apart by request code.
 */
package net.c306.ttsuper.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.billing.model.BottomNavDrawerViewModel
import app.dialog.itemclick.TimePreferenceDialog
import app.prefs.SettingsObserver
import app.prefs.UpdateNotesClickListener
import app.prefs.UserProfileObserver
import app.prefs.cleanProjectsPrompt
import app.filter.SavedFilterRepository
import app.store.AppPrefs
import app.store.DateUtilsKt.setPreferenceValue
import app.store.GsonHolder
import app.todo.TodoFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.customcomponents.preference.SearchableListPreference
import net.c306.customcomponents.preference.TimePreference
import net.c306.ttsuper.R
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.view.ui.ExportFileDialogFragment

/**
 * The main preferences screen, shown inside SettingsHolderFragment. Besides the preference tree it
 * exports tasks or settings (saved through the document picker, request 1898, or shared), starts
 * the task import from a chosen text file, and asks before turning on the clean-up of unused
 * projects.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * The choices offered in the export sheet. Each one maps to an ExportAction in the
     * exportOption observer.
     */
    enum class ExportOption { SAVE_TO_STORAGE, SHARE_TO_APP }

    /**
     * Besides the two export actions there is IMPORT_TASKS, which is set after a file has been
     * read for import.
     */
    enum class ExportAction { SAVE_TO_FILE, SHARE_FILE, IMPORT_TASKS }

    /**
     * Maps each ExportAction ordinal to a case number: SAVE_TO_FILE gives 1 and SHARE_FILE gives
     * 2. IMPORT_TASKS keeps the array's default of 0.
     */
    object ExportActionSwitchMap {
        @JvmField
        val exportActionOrdinals = IntArray(ExportAction.values().size).also {
            it[ExportAction.SAVE_TO_FILE.ordinal] = 1
            it[ExportAction.SHARE_FILE.ordinal] = 2
        }
    }

    /**
     * Activity-scoped, shared with ExportFileDialogFragment: the content to export or import, the
     * file name and type, the option picked in the sheet and the action that follows from it.
     */
    class SettingsViewModel : ViewModel() {
        /**
         * Null means nothing has been picked. The observer in onViewCreated sets it back to null
         * as soon as it acts, so one pick produces one action.
         */
        @JvmField
        val exportOption = MutableLiveData<ExportOption?>()
        @JvmField
        val content = MutableLiveData<String>()
        @JvmField
        val fileName = MutableLiveData<String>()
        @JvmField
        val mimeType = MutableLiveData<String>()
        /**
         * onActivityResult sets this back to null after the export picker returns, whether or not
         * a file was chosen.
         */
        @JvmField
        val exportAction = MutableLiveData<ExportAction?>()
        /** True while the content waits to be imported. */
        @JvmField
        val importRequested: LiveData<Boolean> = exportAction.map { it == ExportAction.IMPORT_TASKS }

        /**
         * Sets value directly, so callers have to be on the main thread.
         */
        fun setExportAction(action: ExportAction?) {
            exportAction.value = action
        }
    }

    @JvmField
    val logTag: String = "SettingsFragment"
    val myTag: String get() = logTag

    /**
     * Shares the activity's ConfirmationDialogController with ConfirmationDialog, so this screen
     * observes the same dialogResult the dialog uses.
     */
    @JvmField
    val confirmationViewModel: Lazy<ConfirmationDialog.ConfirmationDialogController> = activityViewModels()
    private val viewModel: Lazy<SettingsViewModel> = activityViewModels()
    private val holderViewModel: Lazy<SettingsHolderFragment.SettingsViewModel> = activityViewModels()
    private val drawerViewModel: Lazy<BottomNavDrawerViewModel> = activityViewModels()

    fun getSettingsViewModel(): SettingsViewModel = viewModel.value

    /**
     * Returns the same activity-scoped instance as getSettingsViewModel.
     */
    fun getExportViewModel(): SettingsViewModel = viewModel.value

    fun getHolderViewModel(): SettingsHolderFragment.SettingsViewModel = holderViewModel.value

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        val appPrefs = AppPrefs.factory.getInstance(context)

        // The account of the signed-in provider is shown under the profile entry.
        val storedAccount = appPrefs.getProviderAccount(appPrefs.getProviderType())
        // The observer is called once directly with the stored account, so the profile entry is
        // filled before the drawer's userDetails emits anything.
        UserProfileObserver(false, false, appPrefs, this).onChanged(storedAccount)
        drawerViewModel.value.userDetails.observe(
            viewLifecycleOwner, UserProfileObserver(false, storedAccount.isEmpty(), appPrefs, this)
        )

        // The account entry offers to sign out; the main screen acts on the answer (9470)
        findPreference<Preference>("pref_user_profile")?.setOnPreferenceClickListener {
            // A LOCAL user has no account to leave: the tasks live only on this device
            if (appPrefs.getProviderType() == StorageProvider.ProviderType.LOCAL) return@setOnPreferenceClickListener false
            val args = ConfirmationDialog.ConfirmationDialogArgs(MainActivity::class.java.name, 9470,
                getString(R.string.dialog_title_sign_out), getString(R.string.dialog_message_sign_out),
                getString(R.string.button_sign_out), getString(R.string.string_cancel))
            // Navigates with the args under the key ConfirmationDialog reads them from. Any other
            // key makes the dialog's !! throw.
            androidx.navigation.fragment.NavHostFragment.findNavController(this)
                .navigate(R.id.confirmationDialogSettings, bundleOf("confirmation_arguments" to args))
            // Returning true marks the click as handled.
            true
        }
        findPreference<Preference>("remove_unused_projects")?.setOnPreferenceChangeListener { preference, newValue ->
            if (newValue == true) {
                // The prompt checks the switch itself, after the user has agreed.
                viewLifecycleOwner.lifecycleScope.launch { cleanProjectsPrompt(preference, this@SettingsFragment) }
                // Returning false rejects the change, so the switch stays off while the prompt
                // runs in the view's lifecycle scope.
                false
            } else {
                // Switching the clean-up off is accepted immediately, without asking.
                true
            }
        }
        findPreference<Preference>("recurring_tasks_notes")?.onPreferenceClickListener = UpdateNotesClickListener(this)
        findPreference<Preference>("export_tasks")?.setOnPreferenceClickListener {
            exportTasks()
            true
        }
        findPreference<Preference>("export_settings")?.setOnPreferenceClickListener {
            exportSettings()
            true
        }
        findPreference<Preference>("import_tasks")?.setOnPreferenceClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "text/plain"
            // REQUEST_CODE_BASE + 1 (1899) is how onActivityResult recognises the import picker.
            startActivityForResult(intent, REQUEST_CODE_BASE + 1)
            true
        }
        findPreference<Preference>("pref_about")?.setOnPreferenceClickListener {
            // Sets a flag in the holder's activity-scoped view model instead of navigating from
            // this fragment; the two entries below do the same.
            getHolderViewModel().navigateAbout.value = true
            true
        }
        findPreference<Preference>("pref_update_notes")?.setOnPreferenceClickListener {
            getHolderViewModel().navigateUpdateNotes.value = true
            true
        }
        findPreference<Preference>("pref_subscription")?.setOnPreferenceClickListener {
            getHolderViewModel().navigateSubscription.value = true
            true
        }

        setListEntries("sync_frequency", R.array.settings_sync_frequency_titles, R.array.settings_sync_frequency_values, "60")
        setListEntries("notify_snooze_duration", R.array.pref_notify_snooze_titles, R.array.pref_notify_snooze_values, "30")
        setListEntries("pref_notification_style", R.array.settings_notification_style_titles, R.array.settings_notification_style_values, "grouped")
        // For example, with saved filters whose ids are 3 and null, the entries are the due-tasks
        // entry followed by one entry with the value "3".
        findPreference<SearchableListPreference>("notify_filter")?.apply {
            // The plain due-tasks search comes first, then the saved filters by id.
            val dueTasks = SearchableListPreference.Entry(getString(R.string.due_tasks), DUE_TASKS_FILTER_ID)
            // Saved filters with a null id are dropped. Each remaining id is stored as its
            // toString text, and the due-tasks entry always comes first.
            entryValues = (listOf(dueTasks) + SavedFilterRepository.getInstance(context).getSavedFilters()
                .filter { it.id != null }
                .map { SearchableListPreference.Entry(it.name, it.id.toString()) }).toTypedArray()
            setPreferenceValue(this, DUE_TASKS_FILTER_ID)
        }
        findPreference<SearchableListPreference>("default_project_context")?.let { preference ->
            preference.multiSelect = true
            // The query runs on Dispatchers.IO inside the view's lifecycle scope. If the view is
            // destroyed first, the entries are never assigned.
            viewLifecycleOwner.lifecycleScope.launch {
                // The projects and contexts in use, plus any chosen earlier that are no longer used.
                val tags = withContext(Dispatchers.IO) { TaskDatabase.getTaskDao(context).getActiveProjects() }
                // distinct drops a tag that is both in use and already chosen. For example, used
                // [a, b] and chosen {b, c} give the entries a, b, c. Each entry's title and value
                // are the same text.
                preference.entryValues = (tags + preference.entries.orEmpty()).distinct()
                    .map { SearchableListPreference.Entry(it, it) }.toTypedArray()
            }
        }

        val settingsViewModel = getSettingsViewModel()
        // The number tells SettingsObserver which stream it is watching: 0 for the import flag, 1
        // for the export action and 2 for the confirmation result.
        settingsViewModel.importRequested.observe(viewLifecycleOwner, SettingsObserver(this, 0))
        settingsViewModel.exportAction.observe(viewLifecycleOwner, SettingsObserver(this, 1))
        confirmationViewModel.value.dialogResult.observe(viewLifecycleOwner, SettingsObserver(this, 2))
        settingsViewModel.exportOption.observe(viewLifecycleOwner) { option ->
            if (option == null) return@observe
            // Resetting to null first stops a value delivered again, as happens after the view is
            // recreated, from starting a second action. The null this triggers returns early
            // above.
            settingsViewModel.exportOption.value = null
            // Any option other than SAVE_TO_STORAGE, which here means SHARE_TO_APP, becomes
            // SHARE_FILE.
            settingsViewModel.setExportAction(
                if (option == ExportOption.SAVE_TO_STORAGE) ExportAction.SAVE_TO_FILE else ExportAction.SHARE_FILE
            )
        }
    }

    /** A single-choice list whose titles and values come from two arrays of the same length. */
    private fun setListEntries(key: String, titlesId: Int, valuesId: Int, defaultValue: String) {
        findPreference<SearchableListPreference>(key)?.apply {
            val titles = resources.getStringArray(titlesId)
            val values = resources.getStringArray(valuesId)
            // values is indexed by each title's position. A values array shorter than the titles
            // throws ArrayIndexOutOfBoundsException, and any extra values go unused.
            entryValues = titles.mapIndexed { index, title -> SearchableListPreference.Entry(title, values[index]) }.toTypedArray()
            setPreferenceValue(this, defaultValue)
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is TimePreference) {
            // A fragment already shown under this tag blocks a second one, so a double tap does
            // not stack two dialogs. The tag is the same one the preference library uses for its
            // own dialogs.
            if (parentFragmentManager.findFragmentByTag(DIALOG_TAG) != null) return
            val dialog = TimePreferenceDialog()
            // Only the key is passed in the arguments. setTargetFragment gives the dialog a way to
            // reach this fragment.
            dialog.arguments = bundleOf("key" to preference.key)
            @Suppress("DEPRECATION")
            dialog.setTargetFragment(this, 0)
            dialog.show(parentFragmentManager, DIALOG_TAG)
            return
        }
        // Every other dialog preference falls back to the library's own handling.
        super.onDisplayPreferenceDialog(preference)
    }

    /** All tasks not deleted, in todo.txt format. */
    private fun exportTasks() {
        // Uses the application context, so the database call made while the coroutine runs does
        // not depend on the activity.
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val text = withContext(Dispatchers.IO) {
                // Runs off the main thread and leaves out tasks marked deleted.
                TodoFormat.formatTasks(TaskDatabase.getTaskDao(context).getAllTasks().filter { !it.deleted })
            }
            // Runs back on the main thread, where lifecycleScope launches by default, because
            // showExportOptions sets LiveData values directly.
            showExportOptions(text, "todo.txt", "text/plain")
        }
    }

    /** The app's preferences as a JSON object. */
    private fun exportSettings() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // prefs.all holds every entry of the default SharedPreferences, so the JSON has one member
        // per stored setting.
        val text = GsonHolder.instance.gson.toJson(prefs.all)
        showExportOptions(text, "settings.json", "application/json")
    }

    private fun showExportOptions(text: String, name: String, type: String) {
        val settingsViewModel = getSettingsViewModel()
        settingsViewModel.content.value = text
        settingsViewModel.fileName.value = name
        settingsViewModel.mimeType.value = type
        // The view model is filled before the sheet is shown, so the sheet already has the content
        // when it opens.
        ExportFileDialogFragment().show(childFragmentManager, "export_file_options")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        val settingsViewModel = getSettingsViewModel()
        // 1898 is the request code for the export save picker. 1899 is the import picker started
        // above.
        if (requestCode == REQUEST_CODE_BASE) {
            // The document chosen for the export: the content is written to it, then cleared.
            if (resultCode == Activity.RESULT_OK && uri != null) {
                val bytes = (settingsViewModel.content.value ?: "").toByteArray(Charsets.UTF_8)
                // Mode "wt" truncates the document, so a shorter export leaves no old text at the
                // end. A null stream means nothing is written.
                requireContext().contentResolver.openOutputStream(uri, "wt")?.use { it.write(bytes) }
            }
            // The export state is cleared whatever the result, including when the picker was
            // cancelled.
            settingsViewModel.content.value = ""
            settingsViewModel.fileName.value = ""
            settingsViewModel.exportAction.value = null
        } else if (requestCode == REQUEST_CODE_BASE + 1 && resultCode == Activity.RESULT_OK && uri != null) {
            // The file chosen for the import: its text goes to the import screen.
            val text = requireContext().contentResolver.openInputStream(uri)?.use {
                // The whole file is read into memory and decoded as UTF-8. A null stream gives
                // empty text.
                it.readBytes().toString(Charsets.UTF_8)
            } ?: ""
            settingsViewModel.content.value = text
            // The content is set before the action, so anything that observes importRequested
            // already finds the text in place.
            settingsViewModel.setExportAction(ExportAction.IMPORT_TASKS)
        }
    }

    companion object {
        /**
         * The export save picker uses this code, and the import picker uses this code plus one.
         */
        const val REQUEST_CODE_BASE = 1898
        /**
         * Matches the tag the preference library gives its own dialogs, so
         * onDisplayPreferenceDialog's check also sees those dialogs.
         */
        private const val DIALOG_TAG = "androidx.preference.PreferenceFragment.DIALOG"
        private const val DUE_TASKS_FILTER_ID = "filter_due_tasks_SJGKSHKQWQJ_KJHKKJW34434"
    }
}
