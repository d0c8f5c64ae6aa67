/*
 * Binds a recurrence chooser layout to six nullable variables and turns user input back into them.
 * Each setter stores its value, sets one dirty bit under the object lock and asks for a rebind.
 * executeBindings then takes and clears the bits and pushes only the affected values into the
 * views. Three inverse listeners copy edits from the count field, the units field and the
 * repeat-on radio back through the same setters, so the variables follow the views.
 * SaveClickListener reads those variables when save is pressed, builds a Recurrence and hands it
 * to the selection view model.
 */
package app.billing.ui

import android.util.SparseIntArray
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.c306.ttsuper.R
import net.c306.ttsuper.task.Recurrence
import net.c306.ttsuper.view.ui.selectorDialogs.CustomAutoCompleteTextView
import net.c306.ttsuper.view.ui.selectorDialogs.RecurrenceChooserDialogFragment
import app.billing.model.SelectionViewModel

/**
 * os holds the mapped views: indices 2 to 9 fill the base class's view fields, while 0 and 1 are
 * handled in init.
 */
open class RecurrenceChooserBinding private constructor(e: DataBindingComponent?, view: View, os: Array<Any?>)
    : RecurrenceChooserBaseBinding(e, view, 0, os[6] as MaterialButton, os[8] as TextInputLayout, os[3] as TextView, os[2] as CustomAutoCompleteTextView, os[4] as RadioButton, os[9] as RadioGroup, os[5] as RadioButton, os[7] as TextView) {

    /**
     * Assigned in init from os[1]; titleWatcher copies its text into titleText, which
     * SaveClickListener later parses as the repeat count.
     */
    val titleInput: TextInputEditText
    /**
     * Created on the first pass that sees a non-null chooser and then reused, with only its
     * chooser replaced on later passes.
     */
    var saveClickListener: SaveClickListener? = null
    /**
     * On each edit, copies the field's text into titleText, which sets bit 0x10 and schedules
     * another pass.
     */
    var titleWatcher: InverseBindingListener? = InverseBindingListener {
        val s = this@RecurrenceChooserBinding.titleInput.text.toString()
        this@RecurrenceChooserBinding.setTitleText(s)
    }
    /**
     * Copies the units field's text into intervalsText, setting bit 0x2.
     */
    var intervalsWatcher: InverseBindingListener? = InverseBindingListener {
        val s = this@RecurrenceChooserBinding.unitsInput.text.toString()
        this@RecurrenceChooserBinding.setIntervalsText(s)
    }
    /**
     * Fires from repeatOnRadio's check listener; since the two radios always get opposite values,
     * this one Boolean stands for both.
     */
    var repeatCheckedListener: InverseBindingListener? = InverseBindingListener {
        val checked = this@RecurrenceChooserBinding.repeatOnRadio.isChecked
        this@RecurrenceChooserBinding.setRepeatChecked(checked)
    }
    /**
     * Starts at -1, but init runs after every property initializer and replaces it with 0x40
     * before the first pass.
     */
    var dirtyFlags = -1L
    constructor(e: DataBindingComponent?, view: View) : this(e, view, ViewDataBinding.mapBindings(e, view, 10, null, viewIdMap))

    // Dirty bits: 0x1 adapter, 0x2 intervals, 0x4 repeat checked, 0x8 chooser,
    // 0x10 title, 0x20 show details, 0x40 full rebind
    override fun executeBindings() {
        var dirtyFlags: Long
        // Flags are read and cleared under the lock, so a setter that runs during this pass sets
        // its bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val adapter = unitsAdapter
        val intervals = intervalsText
        var p1: Boolean
        var p2 = false
        // Every mask also holds 0x40, so a full rebind touches all views. safeUnbox turns null
        // into false: repeatChecked null gives p2 false and p1 true, which checks repeatOffRadio.
        if (dirtyFlags and 0x44L != 0L) {
            p2 = ViewDataBinding.safeUnbox(repeatChecked)
            p1 = ViewDataBinding.safeUnbox(!p2)
        } else {
            p1 = false
        }
        var listener: SaveClickListener? = null
        // When chooserState is null, listener stays null and the save button's click listener is
        // cleared below.
        if (dirtyFlags and 0x48L != 0L) {
            val chooser = chooserState
            if (chooser != null) {
                listener = this.saveClickListener
                if (listener == null) {
                    listener = SaveClickListener()
                    this.saveClickListener = listener
                }
                listener.chooser = chooser
            }
        }
        // Holds titleText, which is written into titleInput below when bit 0x10 or 0x40 is set.
        val showDetails = titleText
        var p3: Boolean
        var k: Int = 0
        if (dirtyFlags and 0x60L != 0L) {
            p3 = ViewDataBinding.safeUnbox(this.showDetails)
            if (dirtyFlags and 0x60L != 0L) {
                dirtyFlags = if (p3) dirtyFlags or 0x100L else dirtyFlags or 0x80L
            }
            // showDetails true gives 8 (View.GONE) and hides detailsContainer; false or null gives
            // 0 (View.VISIBLE).
            k = if (p3) 8 else 0
        }
        if (dirtyFlags and 0x48L != 0L) {
            this.saveButton.setOnClickListener(listener)
        }
        if (dirtyFlags and 0x60L != 0L) {
            this.detailsContainer.visibility = k
        }
        if (dirtyFlags and 0x50L != 0L) {
            TextViewBindingAdapter.setText(this.titleInput, showDetails)
        }
        // The text watchers and the check listener are installed only on a full rebind; the check
        // listener ignores its button and state arguments.
        if (dirtyFlags and 0x40L != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.titleInput, null, null, null, this.titleWatcher)
            TextViewBindingAdapter.setTextWatcher(this.unitsInput, null, null, null, this.intervalsWatcher)
            val x: CompoundButton = this.repeatOnRadio
            val checkedListener = this.repeatCheckedListener
            if (checkedListener == null) {
                x.setOnCheckedChangeListener(null)
            } else {
                x.setOnCheckedChangeListener { _, _ -> checkedListener.onChange() }
            }
        }
        if (dirtyFlags and 0x42L != 0L) {
            TextViewBindingAdapter.setText(this.unitsInput, intervals)
        }
        // A null adapter leaves the units field's current adapter in place.
        if (dirtyFlags and 0x41L != 0L) {
            val v: AutoCompleteTextView = this.unitsInput
            if (adapter != null) {
                v.setAdapter(adapter)
            }
        }
        if (dirtyFlags and 0x44L != 0L) {
            val w: CompoundButton = this.repeatOffRadio
            if (w.isChecked != p1) {
                w.isChecked = p1
            }
            val x: CompoundButton  = this.repeatOnRadio
            if (x.isChecked != p2) {
                x.isChecked = p2
            }
        }
    }

    /**
     * True while any setter or invalidateAll has marked a bit that executeBindings has not yet
     * consumed.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.dirtyFlags != 0L
        }
    }

    /**
     * Replaces any pending bits with 0x40, which every check in executeBindings accepts, so the
     * next pass refreshes all views.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 64
        }
        requestRebind()
    }

    /**
     * No field is observed here; changes arrive only through the setters, so this never asks for a
     * rebind.
     */
    override fun onFieldChange(fieldIndex: Int, source: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Ids 7, 8, 10, 12, 13 and 14 route to their setters; any other id returns false to report
        // it was not handled. A value of the wrong type throws ClassCastException.
        when (variableId) { 7 -> setChooserState(variable as RecurrenceChooserDialogFragment.ClickHandlers?); 8 -> setTitleText(variable as String?); 10 -> setRepeatChecked(variable as Boolean?); 12 -> setShowDetails(variable as Boolean?); 13 -> setIntervalsText(variable as String?); 14 -> setUnitsAdapter(variable as ArrayAdapter<*>?); else -> return false }
        return true
    }

    /**
     * Each setter keeps the same order: store the value, OR its bit under the lock, notify its
     * property id, then request a rebind. Bit 0x8 hands the new handlers to the save listener.
     */
    override fun setChooserState(handlers: RecurrenceChooserDialogFragment.ClickHandlers?) {
        this.chooserState = handlers
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 8
        }
        notifyPropertyChanged(7)
        requestRebind()
    }

    override fun setTitleText(title: String?) {
        this.titleText = title
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x10
        }
        notifyPropertyChanged(8)
        requestRebind()
    }

    /**
     * Reached from repeatCheckedListener as well as from callers; bit 0x4 updates both radios.
     */
    override fun setRepeatChecked(value: Boolean?) {
        this.repeatChecked = value
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 4
        }
        notifyPropertyChanged(10)
        requestRebind()
    }

    override fun setShowDetails(value: Boolean?) {
        this.showDetails = value
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x20
        }
        notifyPropertyChanged(12)
        requestRebind()
    }

    /**
     * Also reached from intervalsWatcher; bit 0x2 writes the value back into unitsInput.
     */
    override fun setIntervalsText(value: String?) {
        this.intervalsText = value
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 2
        }
        notifyPropertyChanged(13)
        requestRebind()
    }

    override fun setUnitsAdapter(adapter: ArrayAdapter<*>?) {
        this.unitsAdapter = adapter
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 1
        }
        notifyPropertyChanged(14)
        requestRebind()
    }

    companion object {
        /**
         * Keys are layout ids and values are indices into the constructor's array: 7 is a
         * TextView, 8 the TextInputLayout and 9 the RadioGroup.
         */
        val viewIdMap = SparseIntArray().apply {
            put(R.id.title_repeat, 7)
            put(R.id.intervals_input, 8)
            put(R.id.radio_repeat_mode, 9)
        }
    }

    /**
     * executeBindings attaches this only after giving it a non-null chooser.
     */
    class SaveClickListener : View.OnClickListener {
        var chooser: RecurrenceChooserDialogFragment.ClickHandlers? = null

        override fun onClick(v: View?) {
            val fragment = chooser!!.fragment
            val periods = fragment.periods.value

            val chosenInterval = fragment.binding.intervalsText
            // The unit must match one of the fragment's periods exactly; otherwise nothing is
            // saved and the dialog stays open.
            val isValidPeriod = periods.contains(chosenInterval)

            if (isValidPeriod) {
                val selectedTask = fragment.args.value.editingTask
                if (selectedTask != null) {
                    fragment.viewModel.value.selectTask(selectedTask)
                }

                val model: SelectionViewModel = fragment.viewModel.value

                val isEmptyInput = fragment.binding.titleText.isNullOrBlank()

                // A Recurrence is built only when titleText is non-blank, the unit equals one of
                // the four string resources and titleText parses as an Int. For example "3" with
                // the weeks string and repeatChecked true gives Recurrence(3, WEEKLY, true); "3.5"
                // gives null.
                val recurrence = if (!isEmptyInput) {
                    val period = when (fragment.binding.intervalsText) {
                        fragment.getString(R.string.string_days) -> {
                            Recurrence.Period.DAILY
                        }
                        fragment.getString(R.string.string_weeks) -> {
                            Recurrence.Period.WEEKLY
                        }
                        fragment.getString(R.string.string_months) -> {
                            Recurrence.Period.MONTHLY
                        }
                        fragment.getString(R.string.string_years) -> {
                            Recurrence.Period.ANNUALLY
                        }
                        else -> {
                            null
                        }
                    }

                    val count = fragment.binding.titleText!!.toIntOrNull()
                    if (period != null && count != null) {
                        // repeatChecked null counts as false.
                        Recurrence(
                            count,
                            period,
                            fragment.binding.repeatChecked == true
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }

                val taskText: String? = fragment.args.value.callerTag
                // A null recurrence is written as well; the edit target is set after the data, and
                // the dialog is dismissed last.
                model.recurrence.value = recurrence
                model.mutableTaskText.value = taskText
                model.mutableEditTarget.value = SelectionViewModel.EditTarget.RECURRENCE
                fragment.dismiss()
            } else {
                // Unit not in the list: reveal the details view and focus the units field
                fragment.binding.setShowDetails(false)
                fragment.binding.unitsInput.requestFocus()
            }
        }
    }

    /**
     * Clears the tags on the root and each bound view, keeps os[1] as titleInput, registers this
     * binding on the root view, then schedules the first full pass with 0x40.
     */
    init {
        this.saveButton.setTag(null)
        this.detailsContainer.setTag(null)
        val linearLayout = os[0] as LinearLayout
        linearLayout.tag = null
        val titleInput = os[1] as TextInputEditText
        titleInput.tag = null
        this.titleInput = titleInput
        this.unitsInput.setTag(null)
        this.repeatOffRadio.setTag(null)
        this.repeatOnRadio.setTag(null)
        view.setTag(R.id.dataBinding, this)
        synchronized(this) {
            this.dirtyFlags = 0x40
        }
        requestRebind()
    }
}
