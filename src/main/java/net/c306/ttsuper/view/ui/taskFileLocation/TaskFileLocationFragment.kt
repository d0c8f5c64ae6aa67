/*
 * Lets the user choose or create a task file and an archive file on Dropbox, Google Drive or local
 * storage. Each choice is first staged as a "new" id and path in the activity-scoped
 * FilePathsViewModel, and finishFileChange then promotes it to the current one. Clicks go through
 * one shared listener to a picker for the selected provider. Results return through
 * onActivityResult request codes or through navigation to the Drive picker, and
 * fetchDropboxDetails or setLocalFilePath write them into locationState. The fileCategory loading
 * state enables or disables controls, and pendingAction records the Drive step to resume after a
 * permission request.
 */
package net.c306.ttsuper.view.ui.taskFileLocation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import com.google.android.material.snackbar.Snackbar
import databinding.FragmentTaskFileLocationBinding
import app.store.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.localsync.taskCountFromFile
import logging.AppLogger
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.utility.Utils
import app.taskfile.FileLocationDialogListener
import app.taskfile.FilePathsViewModel
import app.taskfile.TaskFileLocationObserver2
import app.taskfile.updateFileLocations

/**
 * The host context must implement FileLocationDialogListener, because onAttach throws otherwise;
 * the view comes from fragment_task_file_location.
 */
class TaskFileLocationFragment : Fragment(R.layout.fragment_task_file_location) {
    /**
     * Assigned from the host in onAttach and cleared in onDetach; fetchDropboxDetails uses it to
     * ask for a Dropbox login when no credentials are stored.
     */
    @JvmField var listener: FileLocationDialogListener? = null
    /**
     * Assigned in onViewCreated, so showSnackbar and the click listener must not run before the
     * view exists or this lateinit throws.
     */
    lateinit var binding: FragmentTaskFileLocationBinding
    @JvmField val tag: String = TaskFileLocationFragment::class.java.name

    /**
     * Activity-scoped, so this state is shared with the host activity and with any other fragment
     * of that activity that requests the same view model type.
     */
    val taskFileViewModel: FilePathsViewModel by activityViewModels()
    /**
     * Its dialogResult is observed in onViewCreated, and a positive result promotes the staged
     * task file through finishFileChange.
     */
    val confirmationViewModel: ConfirmationDialog.ConfirmationDialogController by activityViewModels()
    private var pendingTaskFilePath: String = ""
    /**
     * Written by ensureDrivePermission before it asks for Drive access and read back in
     * onActivityResult when the permission result arrives.
     */
    private var pendingAction: PendingAction = PendingAction.NONE

    // New archive path for which the Drive task count was last requested
    @JvmField var pendingPath: String = ""

    // Action to resume once Google Drive permission has been granted
    enum class PendingAction {
        /**
         * Resumes onCreateFilesClicked once Drive access is granted.
         */
        CREATE_NEW_FILES,
        OPEN_PICKER_TASK_FILE,
        OPEN_PICKER_ARCHIVE_FILE,
        /**
         * Nothing is resumed; onActivityResult ignores a permission result while this is set.
         */
        NONE,
    }

    /**
     * Builds the binding by hand, then registers every observer against viewLifecycleOwner so they
     * stop with the view, then attaches one click listener per button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fails fast with the resource name when the layout lacks an id, so a layout edit that
        // drops a view crashes here rather than later with a bare null dereference.
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // Arguments are positional and must follow the binding constructor's parameter order; the
        // root cast requires the layout's root to be a FrameLayout.
        binding = FragmentTaskFileLocationBinding(
            view as FrameLayout,
            findRequiredView(R.id.button_cancel_new_archive_file),
            findRequiredView(R.id.button_cancel_new_todo_file),
            findRequiredView(R.id.button_confirm_new_archive_file),
            findRequiredView(R.id.button_confirm_new_todo_file),
            findRequiredView(R.id.button_create_todotxt_files),
            findRequiredView(R.id.button_pick_new_archive_file),
            findRequiredView(R.id.button_pick_new_todo_file),
            findRequiredView(R.id.button_todo_file_change_completed),
            findRequiredView(R.id.cl_file_location_screen),
            findRequiredView(R.id.helper_text_create_todotxt_files),
            findRequiredView(R.id.ll_confirm_archive_file_change),
            findRequiredView(R.id.ll_confirm_todo_file_change),
            findRequiredView(R.id.ll_file_location_frag),
            findRequiredView(R.id.ll_new_archive_txt),
            findRequiredView(R.id.ll_new_todo_txt),
            findRequiredView(R.id.progress_bar),
            findRequiredView(R.id.scrollView2),
            findRequiredView(R.id.tv_current_archive_file_path),
            findRequiredView(R.id.tv_current_task_file_path),
            findRequiredView(R.id.tv_current_task_file_task_count),
            findRequiredView(R.id.tv_new_archive_file_path),
            findRequiredView(R.id.tv_new_task_file_path),
            findRequiredView(R.id.tv_new_task_file_task_count)
        )

        // The label is chosen once: only an explicit false for isSubscribed picks the continue
        // text, and null picks the done text; later changes to isSubscribed do not relabel the
        // button.
        binding.run {
            // If not subscribed, show continue
            buttonTodoFileChangeCompleted.text = getString(
                if (taskFileViewModel.isSubscribed.value == false)
                    R.string.button_todo_file_changes_done_continue
                else R.string.button_todo_file_changes_done
            )

            // Example: PICKER_OPEN disables both pick buttons and the create button and shows the
            // progress bar, but the cancel buttons stay enabled; CREATING_FILES also disables the
            // cancel buttons; OTHER re-enables everything and hides the bar.
            taskFileViewModel.fileCategory.observe(viewLifecycleOwner) { state ->
                // Disable pickers while a picker is open, data is fetched or files are created
                val isBusy = state == TaskFileLocationActivity.LoadingState.FETCHING_DATA
                        || state == TaskFileLocationActivity.LoadingState.PICKER_OPEN
                        || state == TaskFileLocationActivity.LoadingState.CREATING_FILES
                buttonPickNewTodoFile.isEnabled = !isBusy
                buttonPickNewArchiveFile.isEnabled = !isBusy
                buttonCreateTodotxtFiles.isEnabled = !isBusy
                if (isBusy) progressBar.show() else progressBar.hide()

                val isCreatingFiles = state == TaskFileLocationActivity.LoadingState.CREATING_FILES
                buttonCancelNewTodoFile.isEnabled = !isCreatingFiles
                buttonCancelNewArchiveFile.isEnabled = !isCreatingFiles
            }
            // Holds the task count of the staged new task file, whatever its provider;
            // setLocalFilePath fills it for local files as well, and null shows an empty label.
            taskFileViewModel.driveFileCount.observe(viewLifecycleOwner) { count ->
                tvNewTaskFileTaskCount.text = count?.toString() ?: ""
            }
            // finishFileChange copies the staged count into this one when a task file is promoted.
            taskFileViewModel.currentFileTaskCount.observe(viewLifecycleOwner) { count ->
                tvCurrentTaskFileTaskCount.text = count?.toString() ?: ""
            }
            // The create button shows only when neither a current task id nor a current archive id
            // is set; for example, an empty task id with a set archive id hides it. Each confirm
            // row shows only while a new id of its kind is staged.
            taskFileViewModel.locationStateLiveData.observe(viewLifecycleOwner) { state ->
                buttonCreateTodotxtFiles.visibility =
                    if (state.taskFileId.isEmpty() && state.archiveFileId.isEmpty())
                        View.VISIBLE
                    else View.GONE
                tvCurrentTaskFilePath.text = state.taskFilePath
                tvCurrentArchiveFilePath.text = state.archiveFilePath
                tvNewTaskFilePath.text = state.newTaskFilePath
                tvNewArchiveFilePath.text = state.newArchiveFilePath
                llConfirmTodoFileChange.visibility =
                    if (state.newTaskFileId.isEmpty()) View.GONE else View.VISIBLE
                llConfirmArchiveFileChange.visibility =
                    if (state.newArchiveFileId.isEmpty()) View.GONE else View.VISIBLE
            }
            // A null value counts as not authorized and disables the helper text.
            taskFileViewModel.isDropboxAuthorized.observe(viewLifecycleOwner) { authorized ->
                helperTextCreateTodotxtFiles.isEnabled = authorized == true
            }

            // The finishing button is enabled only for an explicit true; null disables it.
            taskFileViewModel.isFileSelected.observe(viewLifecycleOwner) { selected ->
                buttonTodoFileChangeCompleted.isEnabled = selected == true
            }

            // Dropbox API listeners
            taskFileViewModel.dropboxPathResult.observe(viewLifecycleOwner, TaskFileLocationObserver2(this@TaskFileLocationFragment, 6))
            // Both Dropbox result streams are handled by TaskFileLocationObserver2 instances that
            // hold this fragment.
            taskFileViewModel.dropboxDetailResult.observe(viewLifecycleOwner, TaskFileLocationObserver2(this@TaskFileLocationFragment, 7))

            // Creating new files confirmed in the Drive picker starts once back on this screen
            taskFileViewModel.isConfirmed.observe(viewLifecycleOwner) { confirmed ->
                if (confirmed == true) {
                    // The flag is reset before acting because LiveData hands its latest value to
                    // each new observer, so a recreated view would otherwise start file creation
                    // again.
                    taskFileViewModel.isConfirmed.value = false
                    onCreateFilesClicked()
                }
            }

            //Listener for confirmation dialog
            confirmationViewModel.dialogResult.observe(viewLifecycleOwner) { confirmed ->
                if (confirmed?.confirmed == true) finishFileChange(Utils.FileKind.TaskFile)
            }

            // Each button gets its own listener instance; all of them dispatch in onClick by
            // comparing the clicked view with the bound buttons.
            buttonCancelNewArchiveFile.setOnClickListener(
                TaskFileLocationClickListener()
            )
            buttonCancelNewTodoFile.setOnClickListener(
                TaskFileLocationClickListener()
            )
            buttonConfirmNewArchiveFile.setOnClickListener(
                TaskFileLocationClickListener()
            )
            buttonConfirmNewTodoFile.setOnClickListener(
                TaskFileLocationClickListener()
            )
            buttonCreateTodotxtFiles.setOnClickListener(
                TaskFileLocationClickListener()
            )
            buttonPickNewArchiveFile.setOnClickListener(
                TaskFileLocationClickListener()
            )
            buttonPickNewTodoFile.setOnClickListener(
                TaskFileLocationClickListener()
            )
            buttonTodoFileChangeCompleted.setOnClickListener(
                TaskFileLocationClickListener()
            )
        }
    }

    /**
     * Drops the staged choice for one file kind, starting from a default state when none exists
     * yet. For the task file it also clears the staged count, so the count label empties together
     * with the path.
     */
    fun clearFilePath(fileType: Utils.FileKind) {
        val state = taskFileViewModel.locationStateLiveData.value
            ?: TaskFileLocationActivity.TaskFileLocationState()
        if (fileType == Utils.FileKind.TaskFile) {
            state.newTaskFileId = ""
            state.newTaskFilePath = ""
            pendingTaskFilePath = ""
            taskFileViewModel.driveFileCount.value = null
        } else {
            state.newArchiveFileId = ""
            state.newArchiveFilePath = ""
        }
        // Reassigning the value is what makes the observers run again; changing the fields of the
        // same object alone notifies no one.
        taskFileViewModel.locationState.value = state
    }

    /**
     * Returns true if Google Drive access is already granted. Otherwise requests it and
     * remembers [action] so it can be resumed once the permission result arrives.
     */
    fun ensureDrivePermission(action: PendingAction): Boolean {
        // Set before the check so that, when a permission dialog is needed, onActivityResult knows
        // which step to resume; it is reset to NONE when access already exists.
        pendingAction = action
        val account = GoogleSignIn.getLastSignedInAccount(requireContext())
        if (!GoogleSignIn.hasPermissions(account, Scope("https://www.googleapis.com/auth/drive"))) {
            // The result comes back through onActivityResult under the same request code 3594,
            // where it drives both the refusal toast and the resume, so the two places must keep
            // the same code.
            GoogleSignIn.requestPermissions(
                this,
                3594,
                account,
                Scope("https://www.googleapis.com/auth/drive"),
                Scope("profile"),
                Scope("email")
            )
            // Callers stop here and are re-entered from onActivityResult after a grant.
            return false
        }
        pendingAction = PendingAction.NONE
        return true
    }

    /**
     * Dispatches file creation by provider. Dropbox needs stored credentials or a non-blank access
     * token, and either one is enough: null credentials with token "abc" proceed. Drive may defer
     * until the permission result arrives. Any other provider, including null, only logs a
     * warning.
     */
    fun onCreateFilesClicked() {
        when (taskFileViewModel.selectedProvider.value) {
            StorageProvider.ProviderType.DROPBOX -> {
                val credsAndToken = AppPrefs.factory.getInstance(requireContext()).authState
                if (credsAndToken.credentials == null && credsAndToken.accessToken.isNullOrBlank()) {
                    Toast.makeText(
                        requireContext(),
                        "Couldn't connect to Dropbox. Please sign-in again.",
                        Toast.LENGTH_LONG
                    ).show()
                    AppLogger.debug("No access token")
                    return
                }
                // Entering CREATING_FILES before the call disables the pickers and the cancel
                // buttons for the length of the creation.
                taskFileViewModel.fileCategory.value = TaskFileLocationActivity.LoadingState.CREATING_FILES
                taskFileViewModel.createNewDropboxFiles(credsAndToken)
            }
            StorageProvider.ProviderType.DRIVE -> {
                if (!ensureDrivePermission(PendingAction.CREATE_NEW_FILES)) return
                taskFileViewModel.fileCategory.value = TaskFileLocationActivity.LoadingState.CREATING_FILES
                // Launched in the view model's scope, so creation is not cancelled when this
                // fragment's view is destroyed.
                taskFileViewModel.viewModelScope.launch {
                    taskFileViewModel.createNewDriveFiles()
                }
            }
            else -> AppLogger.warn("Create files triggered with local or non provider")
        }
    }

    /**
     * Turns a URI from the Dropbox chooser into a path lookup. The loading state is set to OTHER
     * first, so the picker-open state ends even on the early returns below.
     */
    fun fetchDropboxDetails(uri: Uri?, requestCode: Int) {
        taskFileViewModel.fileCategory.value = TaskFileLocationActivity.LoadingState.OTHER
        if (uri == null) {
            showSnackbar(
                getString(R.string.snackbar_no_file_selected_dropbox_chooser),
                Snackbar.LENGTH_SHORT
            )
            return
        }

        var link = uri.normalizeScheme().toString()
        if (link.endsWith("?dl=0")) link = link.dropLast(5)

        if (!listOf(".txt", ".md", ".todo").any { link.endsWith(it) }) {
            showSnackbar(
                getString(R.string.dropbox_chooser_not_text_file_snackbar),
                Snackbar.LENGTH_SHORT
            )
            return
        }
        AppLogger.debug("Dropbox file chosen: $link")

        val credsAndToken = AppPrefs.factory.getInstance(requireContext()).authState
        if (credsAndToken.credentials == null && credsAndToken.accessToken.isNullOrBlank()) {
            // With no credentials the pick is not stored, and the host is asked to start a Dropbox
            // login instead.
            listener?.requestDropboxLogin(0)
            return
        }

        val state = taskFileViewModel.locationStateLiveData.value
            ?: TaskFileLocationActivity.TaskFileLocationState()
        // Request code 2321 is the one the task-file chooser uses; any other code is treated as
        // the archive file, and the current id of that kind is passed along.
        val previousPath = if (requestCode == 2321) state.taskFileId else state.archiveFileId
        taskFileViewModel.fileCategory.value = TaskFileLocationActivity.LoadingState.FETCHING_DATA
        // The lookup gets the URI exactly as received, not the normalized and trimmed link checked
        // above.
        val uriString = uri.toString()
        taskFileViewModel.viewModelScope.launch {
            taskFileViewModel.getDropboxPathForLink(credsAndToken, uriString, requestCode, previousPath)
        }
    }

    /**
     * Opening waits for Drive permission; on a grant, onActivityResult calls this method again
     * with the recorded file kind.
     */
    fun openDriveFilePicker(fileType: Utils.FileKind) {
        val action = when (fileType) {
            Utils.FileKind.TaskFile -> PendingAction.OPEN_PICKER_TASK_FILE
            Utils.FileKind.ArchiveFile -> PendingAction.OPEN_PICKER_ARCHIVE_FILE
        }
        if (!ensureDrivePermission(action)) return

        taskFileViewModel.fileCategory.value = TaskFileLocationActivity.LoadingState.PICKER_OPEN
        taskFileViewModel.isDropboxAuthorized.value = true
        val args = Bundle()
        // Carries the enum constant's name, for example "TaskFile", so the destination must parse
        // it with the same names.
        args.putString("file_type", fileType.name)
        findNavController().navigate(R.id.action_open_driveFilePickerFragment, args, null)
    }

    /**
     * Always goes to the Drive picker, whatever provider is selected.
     */
    fun openFilePicker(fileType: Utils.FileKind) = openDriveFilePicker(fileType)

    /**
     * Always goes to the local document picker.
     */
    fun openDocumentPicker(fileType: Utils.FileKind) = openLocalFilePicker(fileType)

    /**
     * The chooser result returns to onActivityResult under the given request code, which must be
     * 2321 or 6262 to be handled there.
     */
    fun openDropboxChooser(requestCode: Int) {
        taskFileViewModel.fileCategory.value = TaskFileLocationActivity.LoadingState.PICKER_OPEN
        val intent = Intent("com.dropbox.android.intent.action.GET_PREVIEW")
        intent.putExtra("EXTRA_APP_KEY", "YOUR_DROPBOX_APP_KEY")
        intent.putExtra("EXTRA_SDK_VERSION", 2)
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // Without the Dropbox app to choose with, the paths are typed by hand
            taskFileViewModel.fileCategory.value = TaskFileLocationActivity.LoadingState.OTHER
            findNavController().navigate(R.id.taskFileManualLocationFragment)
        }
    }

    /**
     * Local results arrive under request code 2382 for the task file and 2383 for the archive
     * file. The persistable grant flag lets setLocalFilePath keep access to the chosen document.
     */
    fun openLocalFilePicker(fileType: Utils.FileKind) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "text/plain"
        // The intent type alone would allow only plain text; this extra widens the picker to
        // markdown too.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("text/markdown", "text/plain"))
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(
            intent,
            if (fileType == Utils.FileKind.TaskFile) 2382 else 2383
        )
    }

    /**
     * Promotes the staged id and path to current for one file kind and clears the staged values.
     * Confirm rows appear only while a staged id exists, but the confirmation dialog path reaches
     * here without that check. For the task file the staged count moves to the current count, so
     * 42 staged becomes current 42 and the staged count becomes null.
     */
    fun finishFileChange(fileType: Utils.FileKind) {
        val state = taskFileViewModel.locationStateLiveData.value
            ?: TaskFileLocationActivity.TaskFileLocationState()
        if (taskFileViewModel.isSubscribed.value == true) {
            // The success snackbar shows only for an explicit true; null or false shows nothing.
            showSnackbar(getString(R.string.snackbar_file_location_updated), Snackbar.LENGTH_SHORT)
        }
        if (fileType == Utils.FileKind.TaskFile) {
            state.taskFileId = state.newTaskFileId
            state.taskFilePath = state.newTaskFilePath
            state.newTaskFileId = ""
            state.newTaskFilePath = ""
            pendingTaskFilePath = ""
            taskFileViewModel.taskFileChanged.value = true
            taskFileViewModel.currentFileTaskCount.value = taskFileViewModel.driveFileCount.value
            taskFileViewModel.driveFileCount.value = null
        } else {
            state.archiveFileId = state.newArchiveFileId
            state.archiveFilePath = state.newArchiveFilePath
            state.newArchiveFileId = ""
            state.newArchiveFilePath = ""
        }
        taskFileViewModel.fileError.value = false
        taskFileViewModel.locationState.value = state
        // Called last, once locationState already holds the promoted ids.
        taskFileViewModel.updateFileLocations()
    }

    /**
     * Stages a locally picked document. A URI without a path is rejected with a toast, while a URI
     * from an unexpected authority only triggers a warning and processing continues.
     */
    fun setLocalFilePath(uri: Uri, fileType: Utils.FileKind) {
        val applicationContext = requireContext().applicationContext
        var path: String = uri.path ?: run {
            Toast.makeText(
                applicationContext,
                "No path returned. Please select another file.",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        if (uri.authority != "com.android.externalstorage.documents") {
            Toast.makeText(
                applicationContext,
                "This doesn't seem like a local file path. Syncing may not work correctly.",
                Toast.LENGTH_LONG
            ).show()
        }

        // Keep only the part after the storage volume prefix
        val match = Regex(".*:(.+\\.(?:txt|md|markdown))$", RegexOption.IGNORE_CASE).matchEntire(path)
        if (match != null) path = match.groupValues[1]

        val state = taskFileViewModel.locationStateLiveData.value
            ?: TaskFileLocationActivity.TaskFileLocationState()
        // Keeps read and write access to the document after restarts; the platform throws
        // SecurityException when the grant it received is not persistable.
        applicationContext.contentResolver.takePersistableUriPermission(
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        val uriString = uri.toString()

        if (fileType == Utils.FileKind.TaskFile) {
            // The duplicate check compares the full URI string with the current id, so the same
            // file reached through a different URI is not caught.
            if (uriString == state.taskFileId) {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.toast_file_already_selected),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // Keeps a fixed copy of the trimmed path for the coroutine below.
            val filePath = path
            // The coroutine is suspended while the view is below STARTED, and the file is counted
            // on the IO dispatcher. The staged fields are set only after the count is known, so
            // the confirm row and the count appear together.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                val taskCount = withContext(Dispatchers.IO) {
                    taskCountFromFile(applicationContext, uri)
                }
                state.newTaskFileId = uriString
                state.newTaskFilePath = filePath
                taskFileViewModel.driveFileCount.value = taskCount
                taskFileViewModel.fileError.value = false
                taskFileViewModel.locationState.value = state
            }
        } else {
            if (uriString == state.archiveFileId) {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.toast_file_already_selected),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // Archive files get no count, so staging happens at once.
            state.newArchiveFileId = uriString
            state.newArchiveFilePath = path
            taskFileViewModel.fileError.value = false
            taskFileViewModel.locationState.value = state
        }
    }

    /**
     * Any non-OK result ends the loading state, but only a refused Drive permission shows a toast.
     * OK results are routed by request code; unknown codes do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            taskFileViewModel.fileCategory.value = TaskFileLocationActivity.LoadingState.OTHER
            if (requestCode == 3594) {
                Toast.makeText(
                    requireContext(),
                    "Cannot read or create files: permission refused to access Google Drive.",
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }

        when (requestCode) {
            // Dropbox chooser results
            2321, 6262 -> {
                // Results are looked for under three extra keys, and the first key present wins.
                // Missing data yields an empty array, which passes a null URI on and shows the "no
                // file selected" snackbar.
                val results: Array<Bundle> = data?.let { intent ->
                    arrayOf("EXTRA_CHOOSER_RESULTS", "EXTRA_PREVIEW_RESULTS", "EXTRA_CONTENT_RESULTS")
                        .firstNotNullOfOrNull { intent.getParcelableArrayExtra(it) }
                        ?.map { it as Bundle }
                        ?.toTypedArray()
                } ?: emptyArray()
                fetchDropboxDetails(
                    if (results.isNotEmpty()) results[0].getParcelable<Uri>("uri") else null,
                    requestCode
                )
            }
            // Google Drive permission granted
            3594 -> when (pendingAction) {
                // Resumes the step that ensureDrivePermission recorded before asking.
                PendingAction.CREATE_NEW_FILES -> onCreateFilesClicked()
                PendingAction.OPEN_PICKER_TASK_FILE -> openDriveFilePicker(Utils.FileKind.TaskFile)
                PendingAction.OPEN_PICKER_ARCHIVE_FILE -> openDriveFilePicker(Utils.FileKind.ArchiveFile)
                PendingAction.NONE -> {}
            }
            // A missing intent or URI is ignored silently.
            2382 -> data?.data?.let { setLocalFilePath(it, Utils.FileKind.TaskFile) }
            2383 -> data?.data?.let { setLocalFilePath(it, Utils.FileKind.ArchiveFile) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener interface is a programming
        // error and crashes at once.
        if (context is FileLocationDialogListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement TaskFileLocationFragmentInterface")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so the fragment holds no reference to a detached host.
        listener = null
    }

    /**
     * An inner class so it can reach the binding and the fragment's methods.
     */
    inner class TaskFileLocationClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            binding.run {
                // The clicked view is matched against the bound buttons by equality; an unmatched
                // view does nothing.
                when (v) {
                    buttonCreateTodotxtFiles -> {
                        onCreateFilesClicked()
                    }
                    buttonPickNewTodoFile -> {
                        when (taskFileViewModel.selectedProvider.value) {
                            // The codes 2321 and 6262 must stay in step with onActivityResult, and
                            // 2321 also with the task-file check in fetchDropboxDetails.
                            StorageProvider.ProviderType.DROPBOX -> openDropboxChooser(2321)
                            StorageProvider.ProviderType.DRIVE ->
                                openDriveFilePicker(Utils.FileKind.TaskFile)
                            else -> openLocalFilePicker(Utils.FileKind.TaskFile)
                        }
                    }
                    buttonPickNewArchiveFile -> {
                        when (taskFileViewModel.selectedProvider.value) {
                            StorageProvider.ProviderType.DROPBOX -> openDropboxChooser(6262)
                            StorageProvider.ProviderType.DRIVE ->
                                openDriveFilePicker(Utils.FileKind.ArchiveFile)
                            else -> openLocalFilePicker(Utils.FileKind.ArchiveFile)
                        }
                    }
                    buttonCancelNewTodoFile -> {
                        clearFilePath(Utils.FileKind.TaskFile)
                    }
                    buttonCancelNewArchiveFile -> {
                        clearFilePath(Utils.FileKind.ArchiveFile)
                    }
                    buttonConfirmNewTodoFile -> {
                        finishFileChange(Utils.FileKind.TaskFile)
                    }
                    buttonConfirmNewArchiveFile -> {
                        finishFileChange(Utils.FileKind.ArchiveFile)
                    }
                    buttonTodoFileChangeCompleted -> {
                        // Finishes the host activity; the button is enabled only while
                        // isFileSelected is true.
                        activity?.finish()
                    }
                }
            }
        }

    }

    /**
     * Anchored to the scroll view, so the binding must already be assigned.
     */
    fun showSnackbar(text: String, duration: Int) {
        Snackbar.make(
            binding.scrollView2, text, duration
        ).show()
    }

    companion object {
        // Index of the location option shown first
        const val initialIndex = 0
    }
}
