package net.c306.ttsuper.view.ui.selectorDialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.billing.model.SelectionViewModel
import app.billing.ui.RecurrenceChooserBinding
import app.dialogargs.RecurrenceChooserDialogFragmentArgs
import net.c306.ttsuper.R
import net.c306.ttsuper.task.Recurrence

/**
 * Recurrence picker: an interval, a unit and the strict flag. The binding's save button
 * (RecurrenceChooserBinding.SaveClickListener) writes the result into the activity-scoped
 * SelectionViewModel and closes the dialog.
 */
class RecurrenceChooserDialogFragment : DialogFragment() {
    val args: Lazy<RecurrenceChooserDialogFragmentArgs> = navArgs()
    val viewModel: Lazy<SelectionViewModel> = activityViewModels()
    lateinit var binding: RecurrenceChooserBinding

    /** The units offered, in the order of Recurrence.Period. */
    val periods: Lazy<List<String>> = lazy {
        listOf(getString(R.string.string_days), getString(R.string.string_weeks),
                getString(R.string.string_months), getString(R.string.string_years))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_recurrence_chooser, null, false)
        val current = args.value.currentRecurrence
        binding.setUnitsAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, periods.value))
        binding.setTitleText(current?.interval?.toString() ?: "")
        binding.setIntervalsText(periods.value[(current?.period ?: Recurrence.Period.DAILY).ordinal])
        binding.setRepeatChecked(current?.strict ?: false)
        binding.setShowDetails(true)
        binding.setChooserState(ClickHandlers(this))
        return AlertDialog.Builder(requireContext())
                .setView(binding.root)
                .create()
    }

    /** Binding handler; SaveClickListener reaches the fragment through it. */
    class ClickHandlers(val fragment: RecurrenceChooserDialogFragment)
}
