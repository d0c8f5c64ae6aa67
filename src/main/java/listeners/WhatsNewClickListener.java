package listeners;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.billing.model.BottomNavDrawerViewModel;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.ui.info.AboutAppFragment;

/**
 * Opens the update notes from the About screen. When the row was showing the new-updates mark,
 * the mark is cleared, as the notes are now seen.
 */
public final class WhatsNewClickListener implements View.OnClickListener {
    public final boolean hasUpdates;
    public final AboutAppFragment fragment;

    public WhatsNewClickListener(boolean hasUpdates, AboutAppFragment fragment) {
        this.hasUpdates = hasUpdates;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (hasUpdates) {
            new ViewModelProvider(fragment.requireActivity()).get(BottomNavDrawerViewModel.class).busy.setValue(false);
        }
        NavHostFragment.findNavController(fragment).navigate(R.id.action_global_showUpdateNotes, new Bundle(), null);
    }
}
