/*
 * Lets the user browse Google Drive folders and pick a task or archive file, using activity-scoped
 * view models so the folder path and selection outlive the fragment's view. On view creation it
 * builds the binding by hand and restores the selection. It then starts a paged listing of the
 * current folder through a Drive client built from the last Google sign-in, and hooks up observers
 * and button listeners that take this fragment and an index. Row clicks reach onClick, which opens
 * the parent folder, starts a listing of the clicked folder, or records the clicked file as the
 * selection. The selection and the current folder id live in companion fields, so every instance
 * shares them.
 */
package net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker

import android.accounts.Account
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.ui.DriveFilePickerViewBinding
import com.google.api.client.http.javanet.NetHttpTransport
import app.drive.picker.DriveFileAdapter
import picker.DriveFileListLoader
import app.drive.picker.DriveFileLoadObserver
import app.drive.picker.DriveFilePickerArgs
import app.drive.picker.DriveFilePickerClickListener
import app.drive.picker.DriveFilePickerObserver
import logging.AppLogger
import androidx.paging.PagedList as TaskPagedList
import app.store.ForwardingObserver
import app.taskfile.FilePathsViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.services.drive.Drive
import com.google.android.material.button.MaterialButton
import com.google.api.client.json.gson.GsonFactory as JsonFormat
import net.c306.customcomponents.confirmation.ConfirmationDialog.ConfirmationDialogController
import net.c306.ttsuper.R
import net.c306.ttsuper.utility.Utils
import observers.UiUpdateObserver
import androidx.viewbinding.ViewBindings as ChildViewFinder
import java.util.Collections

class DriveFilePickerFragment : Fragment(R.layout.fragment_drive_file_picker),
    View.OnClickListener {

    @JvmField val logTag: String = DriveFilePickerFragment::class.java.name

    /**
     * Scoped to the activity, so the folder stack, names and selection survive this fragment being
     * recreated and are shared with anything else in the activity that requests it.
     */
    val pickerViewModel: PickerViewModel by activityViewModels()

    private val filesViewModel: DriveFilesViewModel by activityViewModels()

    val activityViewModel: FilePathsViewModel by activityViewModels()

    /**
     * Holds the lazy delegate itself, not the controller; callers read .value, as onViewCreated
     * does to reach dialogResult.
     */
    @JvmField val confirmationViewModel = activityViewModels<ConfirmationDialogController>()

    val adapter by lazy { DriveFileAdapter(this) }

    private var listener: TitleChangeListener? = null

    private val navArgs : DriveFilePickerArgs by navArgs()
    /**
     * Parsed from the navigation argument on first read; it decides which stored path seeds
     * currentFolderId and which title is shown.
     */
    val pickerMode by lazy { Utils.FileKind.valueOf(navArgs.fileType) }

    /**
     * Built once on first access, which is the first listing in onViewCreated, and reused by every
     * later listing. The credential asks for the full Drive scope and takes its account from the
     * last Google sign-in, re-wrapped with the "com.google" account type; with no sign-in the
     * selected account stays null.
     */
    private val driveService : Drive by lazy {
        val context = requireContext()
        val googleLastSignedInAccount = GoogleSignIn.getLastSignedInAccount(context)
        val credential = GoogleAccountCredential.usingOAuth2(
            context, setOf("https://www.googleapis.com/auth/drive"))

        credential.selectedAccount = googleLastSignedInAccount?.account?.let{ Account(it.name, "com.google")}

        Drive.Builder(
            NetHttpTransport(),
            JsonFormat(),
            credential)
            .setApplicationName(context.getString(R.string.app_name))
            // ttsuper.drive.url points the client at a Drive stand-in on this machine
            .apply { System.getProperty("ttsuper.drive.url")?.let { setRootUrl(it) } }
            .build()
    }


    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding : DriveFilePickerViewBinding

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the shared selection under the same key that onViewCreated reads back; a null
        // selection is stored too and restores as null.
        outState.putSerializable("param_selected_drive_file", selectedDriveFile)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each required child is looked up by id, and a missing one fails at once with an
        // exception naming the resource, instead of a null surfacing later in the binding.
        val buttonCancel = ChildViewFinder.findChildViewById(view, R.id.button_cancel) as MaterialButton?
            ?: throw missingViewException(view, R.id.button_cancel)
        val buttonCreate = ChildViewFinder.findChildViewById(view, R.id.button_create) as MaterialButton?
            ?: throw missingViewException(view, R.id.button_create)
        val buttonDone = ChildViewFinder.findChildViewById(view, R.id.button_done) as MaterialButton?
            ?: throw missingViewException(view, R.id.button_done)
        val folderName = ChildViewFinder.findChildViewById(view, R.id.folder_name) as AppCompatTextView?
            ?: throw missingViewException(view, R.id.folder_name)
        val progressBar = ChildViewFinder.findChildViewById(view, R.id.progress_bar) as ContentLoadingProgressBar?
            ?: throw missingViewException(view, R.id.progress_bar)
        val recyclerView = ChildViewFinder.findChildViewById(view, R.id.rv_drive_file_list) as RecyclerView?
            ?: throw missingViewException(view, R.id.rv_drive_file_list)

        // The root view must be a FrameLayout, or the cast throws.
        binding = DriveFilePickerViewBinding(
            view as FrameLayout,
            buttonCancel,
            buttonCreate,
            buttonDone,
            folderName,
            progressBar,
            recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(view.context).apply{ orientation = LinearLayoutManager.VERTICAL}
        recyclerView.adapter = adapter

        // Seeds the shared current id from the stored path that matches the picker mode; it stays
        // null when the location state has no value yet.
        currentFolderId = if (pickerMode == Utils.FileKind.TaskFile){
            activityViewModel.locationStateLiveData.value?.taskFilePath
        } else {
            activityViewModel.locationStateLiveData.value?.archiveFilePath
        }

        // A selection is restored only from a saved state that holds the key; a fresh start clears
        // the shared selection, so a pick from an earlier instance is not carried over.
        selectedDriveFile = if (savedInstanceState != null && savedInstanceState.containsKey("param_selected_drive_file")){
            savedInstanceState["param_selected_drive_file"] as DriveFileItem?
        } else {
            null
        }

        // Set before observing, so the observer gets this value as its first delivery once the
        // view lifecycle starts.
        pickerViewModel.selectedFile.value = selectedDriveFile

        // Observers are tied to viewLifecycleOwner, so they are dropped when the view is destroyed
        // and added again on each onViewCreated.
        pickerViewModel.selectedFile.observe(viewLifecycleOwner, DriveFilePickerObserver(this, 0))

        // The spinner is shown before the listing starts.
        progressBar.show()

        // Calling .value on the lazy runs the loader at once, so nothing is deferred. The listing
        // starts at the last folder in the picker's id stack, or "root", whatever currentFolderId holds.
        filesViewModel.files = lazy(DriveFileListLoader(driveService,
            pickerViewModel.folderIds.value?.lastOrNull() ?: "root")).value

        filesViewModel.files?.observe(viewLifecycleOwner, DriveFilePickerObserver(this, 1))

        pickerViewModel.folderNames.observe(viewLifecycleOwner, DriveFilePickerObserver(this, 2))

        confirmationViewModel.value.dialogResult.observe(viewLifecycleOwner, DriveFilePickerObserver(this, 3))

        pickerViewModel.loading.observe(viewLifecycleOwner, DriveFilePickerObserver(this, 4))

        buttonCancel.setOnClickListener(DriveFilePickerClickListener(this, 2))

        buttonCreate.setOnClickListener(DriveFilePickerClickListener(this, 1))

        buttonDone.setOnClickListener(DriveFilePickerClickListener(this, 0))

        // listener is set in onAttach, which runs before this, so the title follows pickerMode.
        listener?.setTitle(if (pickerMode == Utils.FileKind.TaskFile) "Select tasks file" else "Select archive file")
    }

    private fun missingViewException(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    /**
     *  Item click listener
     */
    override fun onClick(view: View?) {
        // Rows carry their DriveFileItem in the view tag; any other view is logged and ignored.
        val item = view?.tag as? DriveFileItem
        if (item == null) {
            AppLogger.log("Not a drive file item")
            return
        }
        when (item.fileType) {
            DriveFileItem.ItemType.UP -> openParentFolder()

            DriveFileItem.ItemType.FOLDER -> {
                binding.progressBar.show()
                // Replaces the shared listing with one for the clicked folder's id and observes it
                // with an observer that is given the clicked item.
                filesViewModel.files = lazy(DriveFileListLoader(driveService, item.fileId)).value
                filesViewModel.files?.let { liveData ->
                    liveData.observe(viewLifecycleOwner, ForwardingObserver(UiUpdateObserver(this, item), liveData))
                }
            }

            DriveFileItem.ItemType.FILE -> {
                // A file whose id equals currentFolderId is ignored, so clicking it leaves the
                // selection unchanged.
                if (item.fileId == currentFolderId) return
                selectedDriveFile = item
                pickerViewModel.selectedFile.value = selectedDriveFile
                // Rebinds every row after the selection changes.
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only the toolbar home button is handled; returning false lets other handlers take any other
     * item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                navigateUp()
                true
            }
            else -> false
        }
    }

    fun navigateUp(){
        // Clears this flag on the activity view model before popping, so the previous screen sees
        // it as false.
        activityViewModel.isDropboxAuthorized.value = false
        findNavController().popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment receives no onOptionsItemSelected calls, so the home
        // button would never reach navigateUp.
        setHasOptionsMenu(true)
    }

    fun openParentFolder(){
        // Works on copies, so the live lists stay unchanged here. Example: ids [root, a, b] become
        // [root, a] and the listing opens a; from [root] the list becomes empty and the listing
        // falls back to root.
        val names = pickerViewModel.folderNames.value?.let { ArrayList(it) }
        names?.removeAt(names.lastIndex)

        val ids = pickerViewModel.folderIds.value?.let { ArrayList(it) }
        ids?.removeAt(ids.lastIndex)

        val parentDriveFolder = ids?.lastOrNull() ?: "root"

        binding.progressBar.show()

        // The trimmed names and ids are passed to the load observer together with the new listing
        // rather than written to the view model here.
        filesViewModel.files = lazy(DriveFileListLoader(driveService, parentDriveFolder)).value
        filesViewModel.files?.let { liveData ->
            liveData.observe(viewLifecycleOwner, ForwardingObserver(DriveFileLoadObserver(this, names, ids), liveData))
        }
    }

    class DriveFilesViewModel() : ViewModel(){
        /**
         * Null until onViewCreated starts the first listing; each navigation replaces it with a
         * new LiveData.
         */
        var files : LiveData<TaskPagedList<DriveFileItem>>? = null
    }

    /**
     * Activity-scoped navigation state: parallel stacks of folder ids and display names, starting
     * at root and "My Drive", plus the current selection and a loading flag.
     */
    class PickerViewModel() : ViewModel(){
        //First object - root
        @JvmField val folderIds = MutableLiveData<List<String>>()
        @JvmField val folderNames = MutableLiveData<List<String>>()
        val selectedFile = MutableLiveData<DriveFileItem>()
        /**
         * Starts as false so the first observer sees a defined value; only the mutable alias below
         * can change it.
         */
        private val mutableLoading = MutableLiveData<Boolean>().apply { value = false }
        val loading : LiveData<Boolean> = mutableLoading

        // The same live values under the names the picker's observers and listeners use
        @JvmField val fileIds = folderIds
        @JvmField val fileNames = folderNames
        @JvmField val selectedFileLive = selectedFile
        /**
         * isLoading exposes the same mutable flag that loading presents read-only.
         */
        @JvmField val isLoading = mutableLoading

        init{
            // These are immutable singleton lists, which is why openParentFolder copies them
            // before trimming.
            folderIds.value = Collections.singletonList("root")
            folderNames.value = Collections.singletonList("My Drive")
        }
    }

    interface TitleChangeListener{
        fun setTitle(title: String?)
    }

    companion object {
        /**
         * Companion fields are shared by every instance in the process and outlive both the
         * fragment's view and its view models.
         */
        @JvmField var selectedDriveFile: DriveFileItem? = null
        @JvmField var currentFolderId: String? = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement TitleChangeListener, or attaching fails with a
        // RuntimeException.
        listener = when (context) {
            is TitleChangeListener -> context
            else -> throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }
}
