package app.help;

import android.view.View;

import app.detail.TaskActionListener;

/**
 * Opens the detail-view help from the help button of a task card.
 */
public final class HelpClickListener implements View.OnClickListener {
    public final TaskActionListener listener;

    public HelpClickListener(TaskActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onShowHelp();
    }
}
