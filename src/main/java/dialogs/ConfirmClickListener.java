/*
 * A dialog click handler that publishes a ConfirmationResult with true as its first value to the
 * controller's dialogResult LiveData. The result copies the request code, extras and caller tag
 * from the dialog's arguments, so the listener that made the request can recognise its reply.
 */
package dialogs;

import android.content.DialogInterface;

import net.c306.customcomponents.confirmation.ConfirmationDialog;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ConfirmationDialog dialog;
    public final ConfirmationDialog.ConfirmationDialogArgs args;
    
    public ConfirmClickListener(ConfirmationDialog dialog, ConfirmationDialog.ConfirmationDialogArgs confirmationDialogArgs) {
        this.dialog = dialog;
        this.args = confirmationDialogArgs;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        ConfirmationDialog.ConfirmationDialogController viewModel = (ConfirmationDialog.ConfirmationDialogController) this.dialog.viewModel.getValue();
        ConfirmationDialog.ConfirmationResult result = new ConfirmationDialog.ConfirmationResult(true, this.args.requestCode, this.args.extras, this.args.callerTag);
        // setValue is main-thread only and is reached from the dialog's click callback, which runs
        // on that thread.
        viewModel.dialogResult.setValue(result);
    }
}
