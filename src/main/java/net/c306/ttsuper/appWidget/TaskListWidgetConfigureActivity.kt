/*
 * Configures one task-list widget. It reads the widget id from the launching intent, loads that
 * widget's stored preferences into fields and spinners, and lets the user either pick a saved
 * filter or set the status, project and priority controls by hand. The saved-filter and sort-order
 * lists are built lazily with entries put in front of the stored ones, so low positions carry
 * fixed meanings. Changes on four spinners go through one shared listener, which updates the
 * matching field and then rebuilds the title unless the user has typed one. The project, add and
 * toolbar buttons are handled by ConfigureClickListener instances built with different integer
 * arguments.
 */
package net.c306.ttsuper.appWidget

import ui.SortingSpinnerAdapter
import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import androidx.activity.viewModels
import app.base.SplashScreenActivity
import app.billing.ui.TaskListWidgetConfigBinding
import app.filter.SavedFilterRepository
import app.appwidget.ConfigureClickListener
import logging.AppLogger
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.search.SearchState.PriorityMatchType
import net.c306.ttsuper.sorting.SortOrder
import net.c306.ttsuper.subscriptions.SubscriptionManager
import net.c306.ttsuper.utility.Utils
import observers.ConfigObserver
import app.projects.TagList
import app.sorting.SortOrderStore
import app.billing.model.SelectionViewModel

/**
 * The configuration screen for [TaskListWidget] widgets.
 */
class TaskListWidgetConfigureActivity : SplashScreenActivity() {
    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no extras or no id, and onCreate then
     * finishes at once.
     */
    @JvmField var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    @JvmField val tag = TaskListWidgetConfigureActivity::class.java.name

    val viewModel: SelectionViewModel by viewModels()
    val defaultTitle: String by lazy { applicationContext.getString(R.string.app_name) }
    @JvmField var title: String = ""
    @JvmField var theme = TaskListWidget.Theme.LIGHT
    @JvmField var pendingState = Utils.TaskStatusFilter.PENDING
    /**
     * Null and empty are treated the same by updateProjectButton: both show the all-projects text.
     */
    @JvmField var selectedProjects: TagList? = TagList(
        emptyList(),
    )
    /**
     * An empty string means no priority filter and "." matches priority spinner position 1; any
     * other value is the item text shown by that spinner.
     */
    @JvmField var priorityValue: String = ""
    @JvmField var priorityMatchType = PriorityMatchType.EXACT
    /**
     * Set to true by titleWatcher on any text change. Once true, updateTitle stops overwriting the
     * title input.
     */
    @JvmField var titleEdited: Boolean = false
    /**
     * Holds the chosen savedFilters entry, or a filter decoded from prefs that matched none of the
     * stored ones.
     */
    @JvmField var savedFilterState: SearchState = SearchState()
    @JvmField var useCompactLayout: Boolean = false
    @JvmField var showTaskCount: Boolean = false

    lateinit var binding: TaskListWidgetConfigBinding

    /**
     * Index 0 is a synthetic custom entry, so the repository's filters start at index 1 and a size
     * below 2 means none are stored.
     */
    private val savedFilters: List<SearchState> by lazy {
        val savedFilters2 = SavedFilterRepository.getInstance(applicationContext)
            .getSavedFilters().toMutableList()

        val customSavedFilter =
            SearchState().copy(name = getString(R.string.string_custom))
        savedFilters2.add(0, customSavedFilter)

        return@lazy savedFilters2
    }

    /**
     * Index 0 is the default order, index 1 the none order, and stored orders follow from index 2.
     * Spinner positions match these indices.
     */
    val sortOrders: List<SortOrder> by lazy {
        val sortOrders2 = SortOrderStore.getInstance(applicationContext)
            .getSortOrders().toMutableList()

        val defaultSortOrder =
            SortOrder.DEFAULT_SORT_ORDER.copy(name = getString(R.string.default_sort_order_name))
        sortOrders2.add(0, defaultSortOrder)
        sortOrders2.add(
            1,
            SortOrder.NONE_SORT_ORDER.copy(name = getString(R.string.none_sort_order_name))
        )

        return@lazy sortOrders2
    }

    val prefs: WidgetPrefs by lazy { WidgetPrefs.getInstance(applicationContext) }

    /**
     * The add-widget button uses this listener.
     */
    private val clickListener = ConfigureClickListener(this, 2)

    /**
     * Shared by four spinners and dispatched on the spinner's view id. Each branch returns early
     * when the value is unchanged, so updateTitle only runs after a real change.
     */
    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            when (parent?.id) {
                R.id.spinner_select_saved_filter -> {
                    // Filters are compared by name, so two filters with the same name count as no
                    // change.
                    val newSavedFilter = savedFilters[position]
                    if (newSavedFilter.name == savedFilterState.name) {
                        return
                    }
                    // Position 0, the custom entry, enables the manual controls. Any stored filter
                    // disables them.
                    setControlsEnabled(position == 0)

                    savedFilterState = newSavedFilter
                }
                R.id.spinner_select_task_state_task_list_widget -> {
                    // Spinner positions equal TaskStatusFilter values. A position with no matching
                    // filter keeps the current state.
                    if (position == pendingState.value) return

                    pendingState = Utils.TaskStatusFilter.fromValue(position) ?: pendingState
                }
                R.id.spinner_select_priority_task_list_widget -> {
                    // Position -1 (nothing selected) and position 0 both clear the priority,
                    // position 1 gives ".", and higher positions use the spinner's item text.
                    val newValue = when (position) {
                        -1, 0 -> ""
                        1 -> "."
                        else -> parent.getItemAtPosition(position) as String
                    }
                    if (newValue == priorityValue) return

                    // Clearing the priority also resets the match type to EXACT. If moving its
                    // spinner fires the listener, that branch returns early because the value
                    // already matches.
                    if (newValue.isBlank()) {
                        priorityMatchType = PriorityMatchType.EXACT
                        binding.priorityMatchTypeSpinner.setSelection(0)
                    }
                    priorityValue = newValue
                }
                R.id.spinner_select_priority_match_type_task_list_widget -> {
                    // Position 0 is exact and 1 is lesser. Any other position, including -1, falls
                    // through to greater.
                    val newValue = when (position) {
                        0 -> PriorityMatchType.EXACT
                        1 -> PriorityMatchType.LESSOR
                        else -> PriorityMatchType.GREATOR
                    }
                    if (newValue == priorityMatchType) return

                    priorityMatchType = newValue
                }
            }

            updateTitle()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    private val titleWatcher = object : TextWatcher {
        // Programmatic setText calls also land here, which is why updateTitle clears the flag
        // again afterwards.
        override fun afterTextChanged(s: Editable?) {
            titleEdited = true
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Switches between manual-filter mode (enabled) and saved-filter mode. With premium access,
     * savedSortOrder1 is shown alongside the manual controls and savedSortOrder is shown
     * otherwise. Without premium access, both sort rows are hidden and disabled.
     */
    fun setControlsEnabled(isEnabled: Boolean) {
        binding.apply {
            priorityMatchTypeSpinner.isEnabled = isEnabled
            prioritySpinner.isEnabled = isEnabled
            taskStateSpinner.isEnabled = isEnabled
            projectButton.isEnabled = isEnabled
            customFilterLayout.visibility = if (isEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }

            if (SubscriptionManager.getInstance(applicationContext).hasPremiumAccess()
                && sortOrders.size >= 2
            ) {
                savedSortOrder1Spinner.isEnabled = isEnabled
                savedSortOrderSpinner.isEnabled = !isEnabled

                if (isEnabled) {
                    savedSortOrder1Layout.visibility = View.VISIBLE
                    savedSortOrderLayout.visibility = View.GONE
                } else {
                    savedSortOrder1Layout.visibility = View.GONE
                    savedSortOrderLayout.visibility = View.VISIBLE
                }
            } else {
                savedSortOrder1Layout.visibility = View.GONE
                savedSortOrderLayout.visibility = View.GONE

                savedSortOrder1Spinner.isEnabled = false
                savedSortOrderSpinner.isEnabled = false
            }
        }
    }

    fun updateProjectButton() {
        // Produces the count followed by the projects joined through toCommaSpaceSeparatedString,
        // or the all-projects string when nothing is selected.
        val text =
            if (selectedProjects.isNullOrEmpty()) {
                getString(R.string.filter_all_projects_selected)
            } else {
                val projectsStr = selectedProjects?.let {
                    "${it.size} selected: ${it.toCommaSpaceSeparatedString()}"
                }
                // Cannot be null here, because isNullOrEmpty was false. The mutable field cannot
                // be smart-cast, hence the let and the !!.
                projectsStr!!
            }

        binding.projectButton.text = text
    }

    /**
     * At position 0 or below, or with a blank filter name, the title is built from the manual
     * fields; otherwise it is the saved filter's name. A spinner with no adapter reports position
     * -1, which also takes the built-title path.
     */
    fun updateTitle() {
        if (titleEdited) return

        title = if (binding.savedFilterSpinner.selectedItemPosition <= 0
            || savedFilterState.name.isBlank()
        ) {
            WidgetPrefs.buildTitle(
                defaultTitle,
                pendingState,
                selectedProjects?.toCommaSpaceSeparatedString() ?: "",
                priorityValue,
                priorityMatchType
            )
        } else {
            savedFilterState.name
        }

        binding.titleInput.setText(title)
        // The setText above triggers titleWatcher, which sets the flag. Resetting it here keeps
        // generated titles from counting as user edits.
        titleEdited = false
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the result to CANCELED. This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        val extras = intent.extras
        if (extras == null) {
            // Leaves appWidgetId invalid, so the check below finishes the activity.
            AppLogger.log("Didn't find widget id")
        } else {
            appWidgetId =
                extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // App sent bad intent?
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        binding = TaskListWidgetConfigBinding.bind(layoutInflater
            .inflate(R.layout.widget_configure_task_list, null, false))
        setContentView(binding.root)

        // Button listeners and the editTarget observer are attached before any other view setup.
        binding.projectButton.setOnClickListener(ConfigureClickListener(this, 0))
        viewModel.editTarget.observe(this, ConfigObserver(this))

        // Only the custom entry exists here, so the row is hidden and its spinner gets no adapter.
        if (savedFilters.size < 2) {
            binding.savedFilterLayout.visibility = View.GONE
        } else {
            val adapter = SortingSpinnerAdapter(
                applicationContext, savedFilters.map { it.name }
            )
            binding.savedFilterSpinner.adapter = adapter
        }

        val sortOrderNames = sortOrders.map { it.name }

        // Each sort spinner gets its own adapter over the same names, keeping both aligned with
        // sortOrders indices.
        val adapter = SortingSpinnerAdapter(
            applicationContext, sortOrderNames
        )
        binding.savedSortOrderSpinner.adapter = adapter

        val adapter2 = SortingSpinnerAdapter(
            applicationContext, sortOrderNames
        )
        binding.savedSortOrder1Spinner.adapter = adapter2

        // valueOf throws if the stored string is not a Theme name.
        theme = TaskListWidget.Theme.valueOf(
            prefs.getString2(appWidgetId, WidgetPrefs.PrefType.THEME, theme.name)
        )

        // SYSTEM is not kept before Android 10; it becomes LIGHT.
        if (theme == TaskListWidget.Theme.SYSTEM && !Utils.isAndroid10OrNewer()) {
            theme = TaskListWidget.Theme.LIGHT
        }

        val themeOptions = binding.themeSpinner.resources
            .getStringArray(R.array.widget_configure_theme_options)
            .toMutableList()
        if (!Utils.isAndroid10OrNewer()) {
            // On versions before Android 10, the option at index 2 is dropped from the theme list.
            themeOptions.removeAt(2)
        }
        binding.themeSpinner.adapter = SortingSpinnerAdapter(
            applicationContext,
            themeOptions.toList()
        )
        binding.themeSpinner.setSelection(theme.index)

        binding.taskStateSpinner.adapter = SortingSpinnerAdapter(
            applicationContext,
            resources.getStringArray(R.array.widget_configure_is_pending_options).toList()
        )
        binding.priorityMatchTypeSpinner.adapter =
            SortingSpinnerAdapter(
                applicationContext,
                resources.getStringArray(R.array.widget_configure_priority_match_type_option_symbols).toList()
            )
        binding.prioritySpinner.adapter = SortingSpinnerAdapter(
            applicationContext,
            resources.getStringArray(R.array.widget_configure_priority_options).toList()
        )

        binding.addWidgetButton.setOnClickListener(clickListener)

        title = prefs.getString2(appWidgetId, WidgetPrefs.PrefType.TITLE, defaultTitle)
        binding.titleInput.setText(title)
        // The watcher is attached after the stored title is set, so loading it does not mark the
        // title as edited.
        binding.titleInput.addTextChangedListener(titleWatcher)

        showTaskCount =
            prefs.getBoolean2(appWidgetId, WidgetPrefs.PrefType.SHOW_TASK_COUNT, showTaskCount)
        binding.taskCountCheckBox.isChecked = showTaskCount

        val listDensityOptions =
            resources.getStringArray(R.array.entries_task_list_widget_density).toList()
        binding.listDensitySpinner.adapter = SortingSpinnerAdapter(
            applicationContext,
            listDensityOptions
        )

        useCompactLayout = prefs.getBoolean2(
            appWidgetId, WidgetPrefs.PrefType.USE_COMPACT_LAYOUT,
            useCompactLayout
        )
        // Position 0 is the normal density and position 1 is the compact one.
        binding.listDensitySpinner.setSelection(if (useCompactLayout) 1 else 0)

        val savedFilterJson =
            prefs.getString2(appWidgetId, WidgetPrefs.PrefType.SAVED_FILTER_JSON, "")

        var savedFilterIndex: Int

        // A stored JSON filter takes precedence over the separate per-field prefs read in the else
        // branch.
        if (savedFilterJson.isNotBlank()) {
            val savedFilter = savedFilterJson.run {
                SearchState.fromJson(this)
            }

            // Index 0 (the custom entry) and -1 (not found) both fall through to the property
            // match below.
            savedFilterIndex =
                savedFilters.indexOfFirst { it.name == savedFilter.name }

            // If no match found by name, try exact match by other properties.
            if (savedFilterIndex <= 0) {
                // This match can also land on index 0, for example when the stored filter's fields
                // equal the custom entry's defaults. The check below treats that as no match.
                savedFilterIndex = savedFilters.indexOfFirst {
                    it.searchTerm == savedFilter.searchTerm
                            && it.isComplete == savedFilter.isComplete
                            && it.dueOnly == savedFilter.dueOnly
                            && it.priority == savedFilter.priority
                            && it.projects == savedFilter.projects
                            && it.priorityMatchType == savedFilter.priorityMatchType
                }
            }

            // Only a stored entry (index 1 or above) is selected in the spinner. Otherwise the
            // decoded filter becomes the state and the manual controls stay enabled.
            if (savedFilterIndex > 0) {
                savedFilterState = savedFilters[savedFilterIndex]
                binding.savedFilterSpinner.setSelection(savedFilterIndex)
            } else {
                savedFilterState = savedFilter
            }

            // dueOnly wins over isComplete. An isComplete of null or false gives PENDING.
            pendingState = if (savedFilterState.dueOnly) {
                Utils.TaskStatusFilter.DUE
            } else if (savedFilterState.isComplete == true) {
                Utils.TaskStatusFilter.COMPLETE
            } else {
                Utils.TaskStatusFilter.PENDING
            }

            selectedProjects = savedFilterState.projects

            priorityValue = savedFilterState.priority?.toString() ?: ""

            priorityMatchType = savedFilterState.priorityMatchType
                ?: PriorityMatchType.EXACT
        } else {
            // Per-field prefs path: each value falls back to the field's current default.
            pendingState = Utils.TaskStatusFilter.fromValue(
                prefs.getInt2(
                    appWidgetId,
                    WidgetPrefs.PrefType.IS_PENDING,
                    pendingState.value
                )
            ) ?: pendingState

            val oldValue =
                prefs.getString2(appWidgetId, WidgetPrefs.PrefType.PROJECT, "")
            // A value under the single PROJECT key is migrated: it is parsed into a TagList, the
            // old key is removed and the list is written under PROJECTS.
            if (oldValue.isNotBlank()) {
                selectedProjects = TagList(oldValue)
                prefs.removePref(appWidgetId, WidgetPrefs.PrefType.PROJECT)
                prefs.putPrefs(
                    appWidgetId,
                    listOf(Pair(WidgetPrefs.PrefType.PROJECTS, selectedProjects!!))
                )
            } else {
                selectedProjects =
                    prefs.getProjects(appWidgetId, WidgetPrefs.PrefType.PROJECTS, selectedProjects)
            }

            priorityValue =
                prefs.getString2(appWidgetId, WidgetPrefs.PrefType.PRIORITY, priorityValue)

            priorityMatchType = PriorityMatchType.valueOf(
                prefs.getString2(
                    appWidgetId, WidgetPrefs.PrefType.PRIORITY_MATCH_TYPE,
                    priorityMatchType.name
                )
            )

            // Setting -1 keeps the manual controls enabled in setControlsEnabled.
            savedFilterIndex = -1
        }

        updateProjectButton()
        setControlsEnabled(savedFilterIndex <= 0)

        // Reverses the listener's mapping: "" gives 0 and "." gives 1. Other values are searched
        // by item text, falling back to 0 when no item matches.
        var spinnerSel: Int = when (priorityValue) {
            "" -> 0
            "." -> 1
            else -> {
                (0 until binding.prioritySpinner.count).firstOrNull {
                    binding.prioritySpinner.getItemAtPosition(it).toString() == priorityValue
                } ?: 0
            }
        }

        binding.prioritySpinner.setSelection(spinnerSel)

        spinnerSel = when (priorityMatchType) {
            PriorityMatchType.EXACT -> 0
            PriorityMatchType.LESSOR -> 1
            PriorityMatchType.GREATOR -> 2
        }
        binding.priorityMatchTypeSpinner.setSelection(spinnerSel)

        // TaskStatusFilter values double as spinner positions, matching the listener's branch.
        binding.taskStateSpinner.setSelection(pendingState.value)

        spinnerSel = 0

        val sortOrderStr = prefs.getString2(appWidgetId, WidgetPrefs.PrefType.SORT_ORDER_STRING, "")

        // A blank stored string means the default order.
        val sortOrder = if (sortOrderStr.isBlank()) {
            SortOrder.DEFAULT_SORT_ORDER
        } else {
            SortOrder.parse(sortOrderStr)
        }

        // Looked up by name. Both -1 and 0 give 0, the default entry; a stored order named like
        // the none entry gives 1.
        if (sortOrder.name.isNotBlank()) {
            var sortOrderIndex =
                sortOrders.indexOfFirst { it.name == sortOrder.name }

            if (sortOrderIndex <= 0) {
                sortOrderIndex = 0
            }

            spinnerSel = sortOrderIndex
        }

        // Both sort spinners get the same position, and setControlsEnabled shows at most one of
        // them.
        binding.savedSortOrderSpinner.setSelection(spinnerSel)
        binding.savedSortOrder1Spinner.setSelection(spinnerSel)

        // Listeners are attached after the initial selections. Spinners may still report those
        // selections on first layout, and the early returns make such repeats no-ops when they
        // equal the loaded fields. The theme, density and sort spinners are not wired to this
        // listener.
        binding.savedFilterSpinner.onItemSelectedListener =
            itemSelectedListener
        binding.taskStateSpinner.onItemSelectedListener =
            itemSelectedListener
        binding.prioritySpinner.onItemSelectedListener =
            itemSelectedListener
        binding.priorityMatchTypeSpinner.onItemSelectedListener =
            itemSelectedListener

        // The toolbar's navigation icon gets its own ConfigureClickListener, distinct from the
        // project and add buttons.
        binding.toolbar.setNavigationOnClickListener(ConfigureClickListener(this, 1))
    }
}
