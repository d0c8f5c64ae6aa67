/*
 * A dialog click handler that publishes a ConfirmationResult with false as its first value to the
 * controller's dialogResult LiveData. The result carries the request code, extras and caller tag
 * from the dialog's arguments, so a listener can match the answer to its own request.
 */
package dialogs;

import android.content.DialogInterface;

import net.c306.customcomponents.confirmation.ConfirmationDialog;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final ConfirmationDialog dialog;
    public final ConfirmationDialog.ConfirmationDialogArgs args;
    
    public CancelClickListener(ConfirmationDialog dialog, ConfirmationDialog.ConfirmationDialogArgs confirmationDialogArgs) {
        this.dialog = dialog;
        this.args = confirmationDialogArgs;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        ConfirmationDialog.ConfirmationDialogController viewModel = (ConfirmationDialog.ConfirmationDialogController) this.dialog.viewModel.getValue();
        ConfirmationDialog.ConfirmationResult result = new ConfirmationDialog.ConfirmationResult(false, this.args.requestCode, this.args.extras, this.args.callerTag);
        // LiveData.setValue must be called on the main thread, which is where dialog click
        // callbacks run; observers are notified synchronously.
        viewModel.dialogResult.setValue(result);
    }
}
