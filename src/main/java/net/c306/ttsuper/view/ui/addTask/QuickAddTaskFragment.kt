package net.c306.ttsuper.view.ui.addTask

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import app.dialog.itemclick.ItemClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.FragmentQuickAddTaskBinding
import java.util.ArrayList
import java.util.Date
import net.c306.ttsuper.R
import app.projects.ProjectUtils
import app.projects.TagList
import app.projects.TagListKt
import net.c306.ttsuper.task.Recurrence
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.utility.Utils
import net.c306.ttsuper.view.customViews.ActionEditText
import net.c306.ttsuper.view.ui.MainActivity
import quickadd.EditorActionListener
import quickadd.FragmentObserver
import app.quickadd.listeners.QuickAddClickListener
import quickadd.QuickAddDismissListener
import quickadd.QuickAddTaskArgs
import quickadd.Tokenizer
import app.store.AppPrefs
import app.todo.IdentityStringMapper
import app.todo.TodoFormat
import ui.ViewUtils
import app.billing.model.BottomNavDrawerViewModel
import app.billing.model.SelectionViewModel

class QuickAddTaskFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; every method here reads the views through it, so none may run
     * before the view exists.
     */
    lateinit var binding: FragmentQuickAddTaskBinding

    val myTag = QuickAddTaskFragment::class.java.name
    /**
     * In edit mode this is the task being changed. In new-task mode it holds the task parsed from
     * the prefill text, or null, and submit uses it to ignore a submit of untouched prefill.
     */
    var editingTask: TodoTask? = null

    // True once the text differs from the loaded baseline; reset when a new baseline is loaded
    var hasUnsavedChanges: Boolean = false

    // True when an existing task is being edited rather than a new one added.
    var isEditingExisting: Boolean = false

    // Tracks the text that was loaded as the "clean" baseline.
    val prefillWatcher: TaskTextWatcher by lazy { TaskTextWatcher(editingTask) }

    val navArgs: QuickAddTaskArgs by navArgs()
    /**
     * Scoped to the activity, so the quick-add draft stored here outlives this fragment's view and
     * can be read when the dialog opens again.
     */
    val taskViewModel: BottomNavDrawerViewModel by activityViewModels()
    val pickerViewModel: SelectionViewModel by activityViewModels()

    private val tokenizer = Tokenizer()
    private val itemClickListener = ItemClickListener(this)
    /**
     * Needs requireContext, so it may only be touched once the fragment is attached;
     * rememberProjects refills it after new projects are saved.
     */
    private val suggestionAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                buildSuggestions()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentQuickAddTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * With skipCollapsed set, dragging the sheet down hides it rather than stopping at the
     * collapsed height.
     */
    override fun onResume() {
        super.onResume()
        dialog?.let {
            val bottomSheet = it.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let { parentFrameLayout ->
                BottomSheetBehavior.from(parentFrameLayout).skipCollapsed = true
            }
        }
    }

    /**
     * These keys must match the ones read in onViewCreated's second branch. Only edit mode is
     * saved here; unsaved new-task text is kept as a draft in onDestroyView instead.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Keep the task being edited across recreation.
        if (isEditingExisting) editingTask?.let { task ->
            outState.putString("key_editing_task_orig_string", task.originalString)
            outState.putInt("arg_editing_task_id", task.id)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        val editTextView: ActionEditText = binding.quickAddTaskEditText
        ViewUtils.showKeyboard(editTextView)

        // Prefill only when nothing was loaded and the field is blank, so restored, loaded or
        // typed text is never overwritten on restart.
        if (editingTask == null && binding.quickAddTaskEditText.text.isNullOrBlank()) {
            prefillFromSettings()
        }
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    private fun hideKeyboard() {
        val editTextView: ActionEditText = binding.quickAddTaskEditText

        // Focus is cleared first so the field does not pull the soft keyboard straight back after
        // it is hidden.
        editTextView.clearFocus()

        val imm = editTextView.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(editTextView.windowToken, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        taskViewModel.customThemeActive.observe(viewLifecycleOwner, FragmentObserver(this, 0))
        binding.qafRecurringButton.setOnClickListener(QuickAddClickListener(this, 0))
        binding.quickAddTaskClearPrefillButton.setOnClickListener(QuickAddClickListener(this, 1))

        val editTextView: ActionEditText = binding.quickAddTaskEditText
        // The adapter and tokenizer together offer buildSuggestions entries while the user types.
        editTextView.setOnEditorActionListener(EditorActionListener(this))
        editTextView.setAdapter(suggestionAdapter)
        editTextView.setTokenizer(tokenizer)
        editTextView.onItemClickListener = itemClickListener
        // The watcher is attached before the load below, so the setText calls there set
        // hasUnsavedChanges; each branch then calls resetBaseline to clear it.
        editTextView.addTextChangedListener(prefillWatcher)

        binding.quickAddTaskOpenInActivityButton
                .setOnClickListener(QuickAddClickListener(this, 2))
        binding.quickAddTaskPriorityButton.setOnClickListener(QuickAddClickListener(this, 3))
        binding.quickAddTaskProjectsButton.setOnClickListener(QuickAddClickListener(this, 4))
        binding.quickAddTaskSubmitAsCompletedButton
                .setOnClickListener(QuickAddClickListener(this, 5))
        binding.quickAddTaskSubmitButton.setOnClickListener(QuickAddDismissListener)
        binding.quickAddTaskDueDateButton.setOnClickListener(QuickAddClickListener(this, 6))

        // Load the task to edit from the nav args or the saved state, else a pending
        // draft from the view model, else start empty.
        val navTaskId = navArgs.taskId
        when {
            // Fragment arguments survive recreation, so when nav args name a task this branch wins
            // over saved state every time.
            navTaskId > 0 && navArgs.taskOriginalString != null -> {
                val todoTask = TodoFormat.instance.parseTask(navArgs.taskOriginalString!!, false)
                todoTask.id = navTaskId
                editTaskField(EditTaskField.EDIT_TASK_TEXT, todoTask.editableString, false)
                editingTask = todoTask
                isEditingExisting = true
                // Reset after the text is set, so loading the task does not count as an unsaved
                // change.
                prefillWatcher.resetBaseline(todoTask)

            }

            savedInstanceState?.getString("key_editing_task_orig_string") != null -> {
                val origString = savedInstanceState.getString("key_editing_task_orig_string")!!
                val todoTask = TodoFormat.instance.parseTask(origString, false)
                todoTask.id = savedInstanceState.getInt("arg_editing_task_id")
                editTaskField(EditTaskField.EDIT_TASK_TEXT, todoTask.editableString, false)
                editingTask = todoTask
                isEditingExisting = true
                prefillWatcher.resetBaseline(todoTask)

            }

            // A leftover draft is reopened as a new task: editingTask stays null, so submit
            // creates a task rather than updating one.
            taskViewModel.quickAddDraft.value != null -> {
                val todoTask = TodoFormat.instance.parseTask(taskViewModel.quickAddDraft.value!!, false)
                todoTask.id = taskViewModel.quickAddDraftId.value ?: 0
                editTaskField(EditTaskField.EDIT_TASK_TEXT, todoTask.editableString, false)
                editingTask = null
                isEditingExisting = false
                prefillWatcher.resetBaseline(todoTask)
            }

            else -> {
                editingTask = null
                isEditingExisting = false
                prefillWatcher.resetBaseline(null)
            }
        }

        taskViewModel.quickAddDraft
                .observe(viewLifecycleOwner, FragmentObserver(this, 1))

        // The clear-prefill button is shown only when editingTask is null, which is the draft and
        // empty cases.
        binding.quickAddTaskClearPrefillButton.visibility = if (editingTask == null) View.VISIBLE else View.INVISIBLE

        pickerViewModel.editTarget.observe(viewLifecycleOwner, FragmentObserver(this, 2))
    }

    /**
     * Builds the suggestion list in a fixed order: saved projects, then the due prompt joined to
     * each relative-day string, then, only when future tasks are hidden, the threshold prompt
     * joined to each. With 3 projects and 4 day strings that gives 7 entries, or 11 with
     * thresholds.
     */
    fun buildSuggestions(): List<String> {
        val allProjects =
                ProjectUtils.getAllProjects(ProjectUtils.getPreferences(requireContext()))
        val projectSuggestions = ArrayList<String>(allProjects)
        val relativeDays = resources.getStringArray(R.array.strings_days_prompt)
        val duePrompt = getString(R.string.due_prompt)

        val dateSuggestions = ArrayList<String>(relativeDays.size)
        for (s in relativeDays) {
            dateSuggestions.add(duePrompt + s)
        }
        projectSuggestions.addAll(dateSuggestions)

        if (taskViewModel.shouldHideFutureTasks()) {
            val thresholdPrompt = getString(R.string.threshold_prompt)
            val thresholdSuggestions = ArrayList<String>(relativeDays.size)
            for (s in relativeDays) {
                thresholdSuggestions.add(thresholdPrompt + s)
            }
            projectSuggestions.addAll(thresholdSuggestions)
        }

        return projectSuggestions.toList()
    }

    // Saves projects typed in the text that are not yet known and refreshes the suggestions.
    fun rememberProjects(text: String) {
        // Does nothing while detached. Only projects not already saved are added; if there are
        // none, it returns before touching storage or the adapter.
        context?.let { context ->
            val availableProjects = ProjectUtils.getAvailableProjects(context, true)

            val justAdded = TagListKt.fromFilteredList(
                TodoFormat.instance.parseProjects(text)
                    .filter { it !in availableProjects }
            )

            if (justAdded.isEmpty()) return@let
            availableProjects.addAll(justAdded)
            ProjectUtils.saveProjects(context, availableProjects)

            ProjectUtils.prependRecentProjects(context, justAdded)
            // Cleared and refilled so the suggestions include the projects just saved.
            suggestionAdapter.clear()
            suggestionAdapter.addAll(buildSuggestions())
        }
    }

    /**
     * New-task mode records the task and keeps the sheet open with fresh prefill for the next
     * entry. Edit mode carries over the old id and created date, records the task only if its
     * formatted text changed, and then closes the sheet. Both paths clear the stored draft; the
     * early returns for blank or unchanged text skip that.
     */
    fun submit(markAsCompleted: Boolean) {
        var editTextText: String = binding.quickAddTaskEditText.text.toString().trim()

        if (!isEditingExisting) {
            if (editTextText.isBlank()) return
            // Text equal to the prefill's originalString means the user added nothing, so no task
            // is made.
            if (editTextText == editingTask?.originalString) return

            val submittedTask = TodoFormat.instance.parseTask(editTextText, false)

            if (submittedTask != TodoTask()) {
                // Set a created date unless the setting turns it off.
                submittedTask.createdDate =
                        submittedTask.createdDate ?: if (taskViewModel.addCreatedDate.value == false) null else Date()
                submittedTask.synced = false

                // Completion comes from the button or from the parsed text. Either way
                // completedDate is set to now and archiving follows the auto-archive setting.
                if (markAsCompleted || submittedTask.completed) {
                    submittedTask.completed = true
                    submittedTask.archived = taskViewModel.isAutoArchive()
                    submittedTask.completedDate = Date()
                }
            }

            rememberProjects(editTextText)
            // Regenerated from the fields so the added dates and completion appear in the stored
            // string.
            submittedTask.originalString = TodoFormat.formatTask(submittedTask)
            if (submittedTask != TodoTask()) {
                pickerViewModel.startEditing(submittedTask, false, MainActivity::class.java.name)
            }

            // The keyboard stays up and the prefill is applied again, so several tasks can be
            // entered in a row.
            ViewUtils.showKeyboard(binding.quickAddTaskEditText)
            prefillFromSettings()
        } else {
            if (!editTextText.isBlank()) {
                val submittedTask = TodoFormat.instance.parseTask(editTextText, false)
                // Safe to assert here because both edit-mode branches in onViewCreated set
                // editingTask.
                submittedTask.id = editingTask!!.id
                submittedTask.synced = false
                // The original created date wins over one typed in the text; the typed one is used
                // only when the old task had none.
                submittedTask.createdDate = editingTask?.createdDate ?: submittedTask.createdDate
                submittedTask.archived = submittedTask.completed && taskViewModel.isAutoArchive()
                submittedTask.originalString = TodoFormat.formatTask(submittedTask)

                // Comparing formatted strings turns a no-op edit into no update at all.
                if (submittedTask.originalString != (editingTask?.originalString ?: "")) {
                    rememberProjects(editTextText)
                    pickerViewModel.startEditing(
                            submittedTask,
                            true,
                            MainActivity::class.java.name)
                }
            }
            // Pops this destination inclusively, so the dialog closes even when the text was blank
            // or unchanged.
            NavHostFragment.findNavController(this@QuickAddTaskFragment).popBackStack(R.id.quickAddTaskFragment, true)
        }
        taskViewModel.quickAddDraft.value = null
        taskViewModel.quickAddDraftId.value = 0
    }

    // Applies a change to one part of the task text and restores the cursor.
    fun editTaskField(field: EditTaskField, value: Any?, fromNav: Boolean) {
        // The selection is read before the change, shifted by each branch to follow the edited
        // text, and applied by finishEdit at the end.
        var selectionStart = binding.quickAddTaskEditText.selectionStart
        var selectionEnd = binding.quickAddTaskEditText.selectionEnd

        when (field) {
            EditTaskField.EDIT_TASK_PRIORITY -> {
                val v = value as? Char
                var oldText = binding.quickAddTaskEditText.text.toString()
                val newText: String
                when {
                    // A completed task starting with "x " keeps its priority in a pri: tag instead
                    // of the "(A) " prefix. Replacing keeps groups 1, 2 and 4 around the new
                    // letter; removing keeps only groups 1 and 4.
                    oldText.startsWith("x ") -> {
                        newText = when {
                            Utils.PRI_TAG_PATTERN.containsMatchIn(oldText) -> if (v != null) {
                                // Set/replace priority tag
                                Utils.PRI_TAG_PATTERN.replace(oldText, "${'$'}1${'$'}2${v}${'$'}4")
                            } else {
                                // Remove priority tag
                                Utils.PRI_TAG_PATTERN.replace(oldText, "${'$'}1${'$'}4")
                            }
                            // With no tag present, one is appended: "x buy milk" with 'B' becomes
                            // "x buy milk pri:B".
                            v != null -> "$oldText pri:$v"
                            else -> oldText
                        }
                    }
                    Utils.PRIORITY_PREFIX_PATTERN.containsMatchIn(oldText) -> {
                        // Replace priority
                        oldText = Utils.PRIORITY_PREFIX_PATTERN.replace(oldText, if (v != null) "($v) " else "")
                        // Removing a prefix drops 4 characters, the length of "(A) ", so the
                        // cursor moves left by 4 but never below 0: 10 becomes 6 and 2 becomes 0.
                        // Swapping one letter for another keeps the length, so the cursor stays
                        // put.
                        if (v == null) {
                            selectionStart -= 4
                            selectionStart = Math.max(selectionStart, 0)
                            selectionEnd -= 4
                            selectionEnd = Math.max(selectionEnd, selectionStart)
                        }
                        newText = oldText
                    }
                    // Adding a prefix shifts the cursor right by 4, clamped to the new text: "call
                    // mom" with the cursor at 4 becomes "(B) call mom" with the cursor at 8.
                    v != null -> {
                        newText = "($v) $oldText"
                        selectionEnd += 4
                        selectionEnd = Math.min(selectionEnd, newText.length)
                        selectionStart += 4
                        selectionStart = Math.min(selectionStart, selectionEnd)
                    }
                    else -> newText = oldText
                }
                binding.quickAddTaskEditText.setText(newText)
            }

            EditTaskField.EDIT_TASK_TEXT -> {
                val text = value as String
                binding.quickAddTaskEditText.setText(text)
                // Loaded text always leaves the cursor at its end.
                selectionStart = text.length
                selectionEnd = selectionStart
            }

            EditTaskField.EDIT_TASK_PROJECTS -> {
                val text = binding.quickAddTaskEditText.text.toString()
                val oldProjects = TodoFormat.instance.parseProjects(text)
                val newProjects = value as TagList
                // If the cursor was at the end, it is put back at the end of the new text after
                // the edit.
                val textEnd = binding.quickAddTaskEditText.selectionStart == text.length
                val projectsToAdd = ArrayList<String>()
                for (p in newProjects) {
                    if (!oldProjects.contains(p))
                        projectsToAdd.add(p)
                }
                val justAdded = TagListKt.fromFilteredList(projectsToAdd)
                val projectsToRemove = ArrayList<String>()
                for (p in oldProjects)
                    if (!newProjects.contains(p))
                        projectsToRemove.add(p)
                // Remove any old projects that don't appear in new list.
                var text2 = text
                for (project in projectsToRemove) {
                    // A leading '+' is escaped so it matches literally. The match must start at
                    // the text start or after a non-word character and end at the text end or a
                    // word boundary.
                    var pattern = if (project[0] == '+') "\\" + project else project
                    pattern = "(^|\\W)" + pattern + "(\$|\\b)"
                    val r = pattern.toRegex()
                    val origLength = project.length
                    // Matches are removed from last to first so the offsets of earlier matches
                    // stay valid.
                    for (match in r.findAll(text2).toList().reversed()) {
                        val pre = match.groupValues[1]
                        val post = match.groupValues[2]
                        // Removal skips the preceding separator. Both alternatives of the second
                        // group are zero-width, so only the project text itself is cut.
                        val start = match.range.first + pre.length
                        val end = match.range.last + post.length
                        text2 = text2.removeRange(start, end + 1)
                        // Only a removal before the cursor moves it. Example: "buy +milk now" with
                        // the cursor at 13 becomes "buy  now" with the cursor at 8; the doubled
                        // space is then dropped, giving "buy now" with the cursor at 7.
                        if (start < selectionStart) {
                            selectionStart -= origLength
                            selectionStart = Math.max(selectionStart, 0)
                            if (start < text2.length && text2[start] == ' ') {
                                text2 = text2.removeRange(start, start + 1)
                                selectionStart--
                                selectionStart = Math.max(selectionStart, 0)
                            }
                        }
                    }
                }

                if (justAdded.isNotEmpty()) {
                    val sb = StringBuilder(text2)
                    val origLength = sb.length
                    // The cursor is kept out of the trailing part matched by dueEndPattern. If the
                    // text is 20 characters and group 1 is 15 of them, any cursor from 4 up moves
                    // to 5. With no match, a cursor on the last character or at the end moves to
                    // the end.
                    val dueMatch = TodoFormat.dueEndPattern.find(sb)
                    val dueDate = dueMatch?.groupValues?.get(1) ?: ""
                    val due = if (dueMatch != null) dueDate.length else 0
                    val intended = origLength - due
                    if (selectionStart >= intended - 1) {
                        selectionStart = Math.max(intended, 0)
                    }

                    // Move the cursor to the end of the word it is in.
                    while (selectionStart != sb.length && selectionStart != 0) {
                        if (!(sb[selectionStart - 1].isWhitespace() ||
                                        sb[selectionStart].isWhitespace())) {
                            selectionStart++
                            selectionStart = Math.min(selectionStart, sb.length)
                        } else {
                            break
                        }
                    }

                    // A space is added before and after the inserted projects as needed, and the
                    // cursor is advanced past each added space.
                    if (selectionStart != 0 && !sb[selectionStart - 1].isWhitespace()) {
                        sb.insert(selectionStart, " ")
                        selectionStart++
                    }

                    val toInsert = justAdded.joinToString(" ")
                    sb.insert(selectionStart, toInsert)
                    selectionStart += toInsert.length
                    if (selectionStart < sb.length && !sb[selectionStart].isWhitespace()) {
                        sb.insert(selectionStart, " ")
                        selectionStart++
                    }
                    // Reduce all space runs to a single space
                    text2 = Utils.SPACE_RUN_PATTERN.replace(sb, " ")
                    // New projects are added to the recent list only when this branch inserted
                    // some.
                    ProjectUtils.prependRecentProjects(requireContext(), justAdded)
                }
                binding.quickAddTaskEditText.setText(text2)
                // A cursor that started at the end goes to the end of the rebuilt text, overriding
                // the position worked out above.
                if (textEnd) {
                    selectionStart = text2.length
                }
                selectionEnd = selectionStart
            }

            EditTaskField.EDIT_TASK_DUE_DATE -> {
                // Matches only a full due:YYYY-MM-DD token; the outer groups capture the
                // zero-width boundaries so a replacement can keep them.
                val dueDatePattern = Regex("(\\b)due:(\\d\\d\\d\\d-\\d\\d-\\d\\d)(\\b)")
                // A null value removes the due tag and trims the result. The cursor is left as it
                // was and is clamped by finishEdit.
                if (value == null) {
                    val text = binding.quickAddTaskEditText.text.toString()
                    val replaced = dueDatePattern.replace(text, "\$1\$3").trim()
                    binding.quickAddTaskEditText.setText(replaced)
                    return finishEdit(fromNav, selectionStart, selectionEnd)
                }
                val appPrefs = AppPrefs.factory.getInstance(requireContext())
                val dueDate = value as Date
                // The chosen date is stored in the app preferences before the text is changed.
                appPrefs.saveDueDate(dueDate)
                val due = TodoFormat.formatDate(dueDate)
                val text = binding.quickAddTaskEditText.text.toString()
                val textEnd = binding.quickAddTaskEditText.selectionStart == text.length
                val dueMatch = dueDatePattern.find(text)
                if (dueMatch != null) {
                    // An existing tag is rewritten only when its date differs, which avoids a
                    // needless setText and a watcher event.
                    if (dueMatch.groupValues[2] != due) {
                        binding.quickAddTaskEditText.setText(text.replaceRange(dueMatch.range,
                                "${dueMatch.groupValues[1]}due:$due${dueMatch.groupValues[3]}"))
                    }
                } else {
                    // With no tag, " due:<date>" is appended; space runs are then collapsed and
                    // the ends trimmed.
                    val newText = StringBuilder(text).insert(text.length, " due:$due")
                    binding.quickAddTaskEditText.setText(Utils.SPACE_RUN_PATTERN.replace(newText, " ").trim())
                }
                if (textEnd) {
                    selectionStart = text.length
                }
            }

            EditTaskField.EDIT_TASK_RECURRENCE -> {
                val text = binding.quickAddTaskEditText.text.toString()
                val textEnd = binding.quickAddTaskEditText.selectionStart == text.length
                val value = value as? Recurrence
                // Four cases: no tag and no value leaves the text unchanged; no tag appends "
                // rec:<value>"; no value swaps the tag for a space; otherwise the tag is rewritten
                // keeping the regex's fourth group.
                val recTagPresent = Recurrence.RECUR_REGEX.containsMatchIn(text)
                val newText: String = when {
                    !recTagPresent && value == null -> {
                        text
                    }
                    !recTagPresent -> {
                        "$text rec:$value"
                    }
                    value == null -> {
                        Recurrence.RECUR_REGEX.replace(text, " ")
                    }
                    else -> {
                        Recurrence.RECUR_REGEX.replace(text, " rec:$value${'$'}4")
                    }
                }
                binding.quickAddTaskEditText.setText(newText)
                if (textEnd) {
                    selectionStart = text.length
                }
            }
        }  // End when (field)

        finishEdit(fromNav, selectionStart, selectionEnd)
    }

    /**
     * Callers passing fromNav true keep the cursor where setText leaves it. Otherwise both ends
     * are clamped into 0..length: on 8-character text, 12 becomes 8 and -3 becomes 0.
     */
    private fun finishEdit(fromNav: Boolean, cursorStart: Int, cursorEnd: Int) {
        val text = binding.quickAddTaskEditText.text
        val end = text.length
        if (!fromNav) {
            binding.quickAddTaskEditText.setSelection(
                    Math.max(Math.min(cursorStart, end), 0),
                    Math.max(Math.min(cursorEnd, end), 0))
        }
    }

    // Prefills the text with the projects from the arguments or with the tags from settings,
    // else clears it.
    fun prefillFromSettings() {
        // Projects found in navArgs.taskText are used when useFilteredProjects is on and there are
        // any. Otherwise the settings tag list is used, and if that is null the field is emptied.
        val syncOnOpen = taskViewModel.useFilteredProjects.value == true
        val tagsFromSettings = taskViewModel.tagList.value
        val quoted = navArgs.taskText ?: ""

        val tagToInsert = TodoFormat.instance.parseProjects(quoted)
                .joinToString(" ")

        if (syncOnOpen && !tagToInsert.isBlank()) {
            // The leading space gives the cursor, placed at the end, a separator before the user's
            // words.
            editTaskField(EditTaskField.EDIT_TASK_TEXT, " $tagToInsert", true)
            editingTask = TodoFormat.instance.parseTask(tagToInsert, false)
        } else if (tagsFromSettings != null) {
            // The prefix " " comes first: ["+a", "+b"] gives " +a +b". An empty list gives " ",
            // which the next line turns into "".
            var text = tagsFromSettings.joinToString(" ", " ")
            if (text.isBlank()) text = ""
            editTaskField(EditTaskField.EDIT_TASK_TEXT, text, true)
            editingTask = TodoFormat.instance.parseTask(text, false)
        } else {
            editingTask = null
            binding.quickAddTaskEditText.setText("")
        }
        // editingTask is set to the parsed prefill so submit can spot an untouched prefill, and
        // the baseline reset keeps the prefill from counting as an unsaved change.
        prefillWatcher.resetBaseline(editingTask)
    }

    override fun onDestroyView() {
        // Keep an unsaved new task so it can be restored later.
        if (!isEditingExisting && hasUnsavedChanges) {
            // Stored only when the text changed from its baseline, so an untouched prefill is
            // never kept as a draft. onViewCreated's third branch reads it back.
            taskViewModel.quickAddDraft.value = binding.quickAddTaskEditText.text.toString()
            taskViewModel.quickAddDraftId.value = editingTask?.id ?: 0
        }
        super.onDestroyView()
    }

    override fun getTheme(): Int = R.style.AppTheme_BaseBottomSheetDialog_QAF

    // region Auxiliary classes

    enum class EditTaskField {
        EDIT_TASK_TEXT,
        EDIT_TASK_PRIORITY,
        EDIT_TASK_PROJECTS,
        EDIT_TASK_DUE_DATE,
        EDIT_TASK_RECURRENCE,
    }

    // Flags unsaved changes: the text was cleared while the baseline wasn't blank,
    // text was entered while the baseline was blank, or the text differs from the baseline.
    inner class TaskTextWatcher(task: TodoTask?) : TextWatcher {
        /**
         * Only the text being compared is trimmed, not the baseline, so a baseline with edge
         * spaces counts as changed even when the text matches it.
         */
        var baselineText: String = task?.editableString ?: ""
            private set

        /**
         * Must be called after the field's text is set, because setting text fires
         * afterTextChanged and sets the flag.
         */
        fun resetBaseline(task: TodoTask?) {
            baselineText = task?.editableString ?: ""
            hasUnsavedChanges = false
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Examples: baseline "" and text "   " are both blank, so the flag is false; baseline
         * "+home" and text "+home " trim to equal strings, so it is false; baseline "+home" and
         * text "" set it true.
         */
        override fun afterTextChanged(s: Editable?) {
            val text = s?.trim()
            val isBlank = text.isNullOrBlank()
            hasUnsavedChanges = if (isBlank && baselineText.isNotBlank()) {
                true
            } else if (!isBlank && baselineText.isBlank()) {
                true
            } else if (!isBlank || baselineText.isNotBlank()) {
                s!!.trim().toString() != baselineText  // Normal edit-vs-baseline comparison
            } else {
                false
            }
        }
    }

    // endregion

    companion object {
        val DEFAULT_FLAG = 0
    }
}
