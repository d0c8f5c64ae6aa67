/*
 * Lets the user set up a task-count home screen widget. onCreate reads the widget id from the
 * launching intent and builds the view binding by hand. It then fills four spinners and loads the
 * stored title and icon style from WidgetPrefs. Spinner selections update the activity's mutable
 * filter fields and, until the user types in the label field, rebuild the widget title from them.
 * Icon style buttons, the project selector, the add button and toolbar navigation all go to
 * ConfigureClickListener instances built with this activity and a distinct integer code. The
 * result is set to RESULT_CANCELED before anything else.
 */
package net.c306.ttsuper.appWidget

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import appwidget.ConfigureClickListener
import app.base.SplashScreenActivity
import app.billing.model.SelectionViewModel
import databinding.WidgetConfigureTaskCountBinding
import app.filter.SavedFilterRepository
import app.projects.TagList
import ui.SortingSpinnerAdapter
import net.c306.ttsuper.R
import net.c306.ttsuper.appWidget.WidgetPrefs.IconStyle
import net.c306.ttsuper.appWidget.WidgetPrefs.IconStyle.DARK
import net.c306.ttsuper.appWidget.WidgetPrefs.IconStyle.DARK_WITH_LABEL
import net.c306.ttsuper.appWidget.WidgetPrefs.IconStyle.LIGHT
import net.c306.ttsuper.appWidget.WidgetPrefs.IconStyle.LIGHT_WITH_LABEL
import net.c306.ttsuper.appWidget.WidgetPrefs.IconStyle.SYSTEM
import net.c306.ttsuper.appWidget.WidgetPrefs.IconStyle.SYSTEM_WITH_LABEL
import net.c306.ttsuper.appWidget.WidgetPrefs.PrefType
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.search.SearchState.PriorityMatchType.EXACT
import net.c306.ttsuper.search.SearchState.PriorityMatchType.GREATOR
import net.c306.ttsuper.search.SearchState.PriorityMatchType.LESSOR
import net.c306.ttsuper.utility.Utils
import observers.ConfigObserver

/**
 * Keeps the widget's pending settings in mutable fields that the spinner listener, the title
 * watcher and updateWidgetTitle read and write. onCreate must assign binding before any of these
 * run, because binding is lateinit and the listeners touch it directly.
 */
class TaskCountWidgetConfigureActivity : SplashScreenActivity() {

    @JvmField val className = TaskCountWidgetConfigureActivity::class.java.name
    /**
     * Stays INVALID_APPWIDGET_ID when the intent carries no id, and onCreate then finishes at
     * once.
     */
    var widgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    val defaultTitleString: String by lazy { applicationContext.getString(R.string.app_name) }
    var widgetTitle: String = ""

    /**
     * Set by any edit to the label field. Once true, updateWidgetTitle stops overwriting the
     * title, so a hand-typed label survives later spinner changes.
     */
    var titleChanged: Boolean = false

    var iconStyle: IconStyle = LIGHT
    var taskState = Utils.TaskStatusFilter.PENDING
    @JvmField var projectFilter: TagList? = TagList(emptyList())
    /**
     * Holds "" for no priority, "." for the second priority entry, or otherwise the selected
     * priority item's own text.
     */
    var priorityText = ""
    var priorityMatchType: SearchState.PriorityMatchType = EXACT
    var savedFilter = SearchState()
    /**
     * Index 0 is always a synthetic "custom" entry built from a default SearchState, and the
     * stored filters follow from index 1. For example, three stored filters give four spinner
     * rows. A custom selection is therefore DEFAULT_POSITION, and a list of size 1 means nothing
     * is stored.
     */
    private val savedFilters: List<SearchState> by lazy {
        SavedFilterRepository
                .getInstance(applicationContext)
                .getSavedFilters()
                .toMutableList().apply {
            add(0, SearchState().copy(
                    name = getString(R.string.string_custom)
            ))
        }
    }

    val prefs: WidgetPrefs by lazy {
        WidgetPrefs.getInstance(applicationContext)
    }

    lateinit var binding: WidgetConfigureTaskCountBinding
    val viewModel by viewModels<SelectionViewModel>()

    private val addWidgetClickListener: View.OnClickListener = ConfigureClickListener(this, 2)
    private val iconStyleClickListener: View.OnClickListener = ConfigureClickListener(this, 3)

    /**
     * One listener serves all four spinners and branches on the spinner's view id. Each branch
     * returns early when the selection matches the current field. The title is therefore only
     * rebuilt, at the end, when some value actually changed, including during the callbacks
     * spinners make when first laid out.
     */
    private val spinnerItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            when (parent?.id) {
                R.id.spinner_select_task_state -> {
                    if (position != taskState.value) {
                        // If fromValue gives null for this position, the current task state is
                        // kept, yet the title is still rebuilt below.
                        taskState = Utils.TaskStatusFilter.fromValue(position) ?: taskState
                    } else {
                        return
                    }
                }
                R.id.spinner_select_priority -> {
                    // Position 0, and -1 for no selection, mean no priority filter. Position 1 is
                    // stored as "." rather than the item's displayed text.
                    val selectedText = when (position) {
                        -1, 0 -> ""
                        1 -> "."
                        else -> parent?.getItemAtPosition(position) as String
                    }

                    if (selectedText != priorityText) {
                        // A match type only makes sense with a priority, so that spinner is
                        // disabled while the priority is blank and its value is reset to EXACT. If
                        // the match type spinner then reports the reset, its branch finds EXACT
                        // unchanged and returns.
                        binding.priorityMatchTypeSpinner.isEnabled = !selectedText.isBlank()
                        if (selectedText.isBlank()) {
                            priorityMatchType = EXACT
                            binding.priorityMatchTypeSpinner.setSelection(0)
                        }
                        priorityText = selectedText
                    } else {
                        return
                    }
                }
                R.id.spinner_select_priority_match_type -> {
                    // Maps the spinner order to EXACT, LESSOR, GREATOR. Any position past 1 falls
                    // to GREATOR.
                    val priorityMatchTypeFromPosition: SearchState.PriorityMatchType = when (position) {
                        0 -> EXACT
                        1 -> LESSOR
                        else -> GREATOR
                    }
                    if (priorityMatchTypeFromPosition != priorityMatchType) {
                        priorityMatchType = priorityMatchTypeFromPosition
                    } else {
                        return
                    }
                }
                R.id.spinner_select_saved_filter -> {
                    val newSavedFilter = savedFilters[position]
                    // Filters are compared by name only, so two stored filters with the same name
                    // count as no change.
                    if (newSavedFilter.name == savedFilter.name) {
                        return
                    }

                    // Custom filter controls are only usable with the "custom" entry at the first position
                    val newState = position == DEFAULT_POSITION
                    binding.priorityMatchTypeSpinner.isEnabled = newState
                    binding.prioritySpinner.isEnabled = newState
                    binding.projectSelectorButton.isEnabled = newState
                    binding.taskStateSpinner.isEnabled = newState
                    binding.customFilterLayout.visibility = if (newState) View.VISIBLE else View.GONE

                    savedFilter = newSavedFilter
                }
            }
            // Only reached when a branch changed state. A spinner id matching none of the branches
            // also lands here.
            updateWidgetTitle()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    private val titleTextWatcher: TextWatcher = object : TextWatcher {
        // Also fires for the program's own setText calls. updateWidgetTitle clears the flag again
        // after its setText, so only user edits leave it set.
        override fun afterTextChanged(s: Editable?) {
            titleChanged = true
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An Android app widget configure activity that finishes with RESULT_CANCELED causes the
        // widget not to be placed. Setting it first covers every early exit and back press.
        setResult(RESULT_CANCELED)

        intent.extras?.let {
            widgetId = it.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        if(widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // The layout is inflated without a parent and the binding is assembled manually. Each
        // lookup below throws a NullPointerException naming the missing resource, instead of
        // passing null into the binding.
        val inflatedView = layoutInflater.inflate(R.layout.widget_configure_task_count, null, false)

        // Thrown when the inflated layout lacks one of the views the binding needs
        fun missingView(viewId: Int) = NullPointerException(
                "Missing required view with ID: " + inflatedView.resources.getResourceName(viewId))

        val addWidgetButton = inflatedView.findViewById<Button>(R.id.button_add_widget_task_count)
                ?: throw missingView(R.id.button_add_widget_task_count)
        val projectSelectorButton = inflatedView.findViewById<Button>(R.id.button_project_selector_task_count_widget)
                ?: throw missingView(R.id.button_project_selector_task_count_widget)
        val label = inflatedView.findViewById<TextInputEditText>(R.id.edittext_widget_label_task_count_widget)
                ?: throw missingView(R.id.edittext_widget_label_task_count_widget)
        val iconStyleLabel = inflatedView.findViewById<TextView>(R.id.label_icon_style)
                ?: throw missingView(R.id.label_icon_style)
        val systemThemeLabel = inflatedView.findViewById<TextView>(R.id.label_system_theme)
                ?: throw missingView(R.id.label_system_theme)
        val customFilterLayout = inflatedView.findViewById<LinearLayout>(R.id.ll_task_count_widget_custom_filter)
                ?: throw missingView(R.id.ll_task_count_widget_custom_filter)
        val savedFilterLayout = inflatedView.findViewById<LinearLayout>(R.id.ll_task_count_widget_saved_filter)
                ?: throw missingView(R.id.ll_task_count_widget_saved_filter)
        val darkRadioButton = inflatedView.findViewById<ImageButton>(R.id.radio_layout_dark)
                ?: throw missingView(R.id.radio_layout_dark)
        val darkWithLabelRadioButton = inflatedView.findViewById<ImageButton>(R.id.radio_layout_dark_with_label)
                ?: throw missingView(R.id.radio_layout_dark_with_label)
        val lightRadioButton = inflatedView.findViewById<ImageButton>(R.id.radio_layout_light)
                ?: throw missingView(R.id.radio_layout_light)
        val lightWithLabelRadioButton = inflatedView.findViewById<ImageButton>(R.id.radio_layout_light_with_label)
                ?: throw missingView(R.id.radio_layout_light_with_label)
        val systemThemeRadioButton = inflatedView.findViewById<ImageButton>(R.id.radio_layout_system_theme)
                ?: throw missingView(R.id.radio_layout_system_theme)
        val withLabelSystemThemeRadioButton = inflatedView.findViewById<ImageButton>(R.id.radio_layout_with_label_system_theme)
                ?: throw missingView(R.id.radio_layout_with_label_system_theme)
        val prioritySpinner = inflatedView.findViewById<Spinner>(R.id.spinner_select_priority)
                ?: throw missingView(R.id.spinner_select_priority)
        val priorityMatchTypeSpinner = inflatedView.findViewById<Spinner>(R.id.spinner_select_priority_match_type)
                ?: throw missingView(R.id.spinner_select_priority_match_type)
        val savedFilterSpinner = inflatedView.findViewById<Spinner>(R.id.spinner_select_saved_filter)
                ?: throw missingView(R.id.spinner_select_saved_filter)
        val taskSpinner = inflatedView.findViewById<Spinner>(R.id.spinner_select_task_state)
                ?: throw missingView(R.id.spinner_select_task_state)
        val toolbar = inflatedView.findViewById<Toolbar>(R.id.toolbar)
                ?: throw missingView(R.id.toolbar)

        // The arguments must follow the binding constructor's parameter order exactly. The cast
        // requires the layout's root to be a LinearLayout, otherwise a ClassCastException is
        // thrown here.
        binding = WidgetConfigureTaskCountBinding(
                inflatedView as LinearLayout,
                addWidgetButton,
                projectSelectorButton,
                label,
                iconStyleLabel,
                systemThemeLabel,
                customFilterLayout,
                savedFilterLayout,
                darkRadioButton,
                darkWithLabelRadioButton,
                lightRadioButton,
                lightWithLabelRadioButton,
                systemThemeRadioButton,
                withLabelSystemThemeRadioButton,
                prioritySpinner,
                priorityMatchTypeSpinner,
                savedFilterSpinner,
                taskSpinner,
                toolbar
        )

        // Runs only after binding is assigned, so the code below and any listener callback can use
        // it.
        setContentView(inflatedView)


        // A size below 2 means only the synthetic custom entry exists, so the whole saved filter
        // section is hidden and its spinner gets no adapter.
        if (savedFilters.size < 2) {
            binding.savedFilterLayout.visibility = View.GONE
        } else {
            binding.savedFilterSpinner.adapter = SortingSpinnerAdapter(
                    applicationContext,
                    savedFilters.map { it.name }
            )
        }

        binding.projectSelectorButton.setOnClickListener(
                ConfigureClickListener(this, 0)
        )

        // Observation is tied to this activity's lifecycle, so ConfigObserver only receives
        // editTarget updates while the activity is active.
        viewModel.editTarget.observe(this, ConfigObserver(this))

        binding.taskStateSpinner.adapter = SortingSpinnerAdapter(
                applicationContext,
                resources.getStringArray(R.array.widget_configure_is_pending_options).toList()
        )

        binding.priorityMatchTypeSpinner.adapter = SortingSpinnerAdapter(
                applicationContext,
                resources.getStringArray(R.array.widget_configure_priority_match_type_option_symbols).toList()
        )

        binding.prioritySpinner.adapter = SortingSpinnerAdapter(
                applicationContext,
                resources.getStringArray(R.array.widget_configure_priority_options).toList()
        )

        // Falls back to the app name when no title is stored. setText runs before the watcher is
        // attached, so loading the stored title does not set titleChanged.
        widgetTitle = prefs.getString2(widgetId, PrefType.TITLE, defaultTitleString)
        binding.widgetLabelEditText.setText(widgetTitle)
        binding.widgetLabelEditText.addTextChangedListener(titleTextWatcher)

        // valueOf throws IllegalArgumentException if the stored string is not the name of an
        // IconStyle constant.
        iconStyle = IconStyle.valueOf(
                prefs.getString2(widgetId, PrefType.ICON_STYLE, LIGHT.name)
        )
        val appliedIconStyleTitle = applyIconStyle(iconStyle)
        // For DARK_WITH_LABEL, for example, the label reads as the icon style heading, then " - ",
        // then the dark-with-label name.
        binding.iconStyleLabel.text = getString(R.string.label_icon_style_widget_configure).plus(" - ").plus(appliedIconStyleTitle)

        // The two system-theme buttons and their label are hidden whenever
        // Utils.isAndroid10OrNewer() returns false. The IconStyle read from prefs above is still
        // applied, even if it is a SYSTEM style.
        if (!Utils.isAndroid10OrNewer()) {
            binding.systemThemeRadio.visibility = View.GONE
            binding.withLabelSystemThemeRadio.visibility = View.GONE
            binding.systemThemeLabel.visibility = View.GONE
        }

        binding.darkRadio.setOnClickListener(iconStyleClickListener)
        binding.lightRadio.setOnClickListener(iconStyleClickListener)
        binding.darkWithLabelRadio.setOnClickListener(iconStyleClickListener)
        binding.lightWithLabelRadio.setOnClickListener(iconStyleClickListener)
        binding.systemThemeRadio.setOnClickListener(iconStyleClickListener)
        binding.withLabelSystemThemeRadio.setOnClickListener(iconStyleClickListener)
        // Listeners are attached only after the adapters are set, so the early-return checks
        // compare against fields already loaded.
        binding.savedFilterSpinner.onItemSelectedListener = spinnerItemSelectedListener
        binding.taskStateSpinner.onItemSelectedListener = spinnerItemSelectedListener
        binding.prioritySpinner.onItemSelectedListener = spinnerItemSelectedListener
        binding.priorityMatchTypeSpinner.onItemSelectedListener = spinnerItemSelectedListener

        binding.addWidgetButton.setOnClickListener(addWidgetClickListener)
        binding.toolbar.setNavigationOnClickListener(
                ConfigureClickListener(this, 1)
        )
    }

    /**
     * Called after every effective spinner change. It does nothing once the user has edited the
     * label.
     */
    fun updateWidgetTitle() {
        if (titleChanged) {
            return
        }

        // A stored filter beyond the custom entry with a non-blank name supplies its name as the
        // title. Every other case builds a title from the default string and the current custom
        // filter fields.
        if (binding.savedFilterSpinner.selectedItemPosition > 0 && !savedFilter.name.isBlank()) {
            widgetTitle = savedFilter.name
        } else {
            widgetTitle = WidgetPrefs.buildTitle(
                    defaultTitleString,
                    taskState,
                    projectFilter?.toCommaSpaceSeparatedString() ?: "",
                    priorityText,
                    priorityMatchType
            )
        }
        // setText triggers the watcher, which sets titleChanged. The reset below undoes that, so
        // generated titles never count as user edits.
        binding.widgetLabelEditText.setText(widgetTitle)
        titleChanged = false
    }

    /**
     * Clears all six style buttons, then activates the one matching iconStyle, so exactly one is
     * ever shown as chosen. Returns that style's display name. The when is exhaustive over the six
     * IconStyle constants.
     */
    fun applyIconStyle(iconStyle: IconStyle): String {
        binding.lightWithLabelRadio.isActivated = false
        binding.darkWithLabelRadio.isActivated = false
        binding.lightRadio.isActivated = false
        binding.darkRadio.isActivated = false
        binding.systemThemeRadio.isActivated = false
        binding.withLabelSystemThemeRadio.isActivated = false

        return when (iconStyle) {
            LIGHT_WITH_LABEL -> {
                binding.lightWithLabelRadio.isActivated = true
                this.getString(R.string.label_light_widget_label)
            }
            DARK_WITH_LABEL -> {
                binding.darkWithLabelRadio.isActivated = true
                this.getString(R.string.label_dark_widget_label)
            }
            SYSTEM_WITH_LABEL -> {
                binding.withLabelSystemThemeRadio.isActivated = true
                this.getString(R.string.label_system_widget_label)
            }
            DARK -> {
                binding.darkRadio.isActivated = true
                this.getString(R.string.label_dark_widget)
            }
            LIGHT -> {
                binding.lightRadio.isActivated = true
                this.getString(R.string.label_light_widget)
            }
            SYSTEM -> {
                binding.systemThemeRadio.isActivated = true
                this.getString(R.string.label_system_widget)
            }
        }
    }

    companion object {
        /**
         * Spinner index of the custom entry that savedFilters inserts at the front. Only at this
         * index are the custom filter controls enabled and visible.
         */
        const val DEFAULT_POSITION: Int = 0
    }
}
