/*
 * Receives the date picked in the date chooser dialog and passes it to the shared
 * SelectionViewModel. It first selects the task being edited, if the arguments carry one, then
 * posts the date, the caller tag and the DUE_DATE edit target, in that order.
 */
package app.dialogargs;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;
import java.util.GregorianCalendar;

import app.billing.model.SelectionViewModel;

import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.view.ui.selectorDialogs.DateChooserDialogFragment;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DateChooserDialogFragment fragment;

    public DateSetListener(DateChooserDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        DateChooserDialogFragment fragment = this.fragment;
        TodoTask editingTask = fragment.getNavArgs().editingTask;
        if (editingTask != null) {
            ((SelectionViewModel) fragment.viewModel.getValue()).selectTask(editingTask);
        }
        SelectionViewModel viewModel = (SelectionViewModel) fragment.viewModel.getValue();
        // GregorianCalendar and DatePicker both count months from 0, so month passes through
        // unchanged. The resulting Date is the start of that day in the default time zone.
        Date time = new GregorianCalendar(year, month, dayOfMonth).getTime();
        String callerTag = fragment.getNavArgs().callerTag;
        viewModel.dueDate.setValue(time);
        viewModel.mutableTaskText.setValue(callerTag);
        viewModel.mutableEditTarget.setValue(SelectionViewModel.EditTarget.DUE_DATE);
    }
}
