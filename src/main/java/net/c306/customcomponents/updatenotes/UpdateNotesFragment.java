package net.c306.customcomponents.updatenotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import net.c306.ttsuper.R;

import observers.ActionClickListener;
import observers.ConfigObserver;
import observers.StateObserver;
import observers.UiUpdateObserver;
import observers.UpdateNotesViewModel;
import viewbinding.UpdateNotesBinding;

/**
 * Shows the release notes: a web view with the raw HTML resource the view model names, under a
 * toolbar whose back arrow leaves the screen.
 */
public class UpdateNotesFragment extends Fragment {

    public UpdateNotesBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = UpdateNotesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UpdateNotesViewModel viewModel = new ViewModelProvider(this).get(UpdateNotesViewModel.class);

        Toolbar toolbar = binding.toolbar;
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this));

        // The screen is a destination of its own in the app's navigation, so it shows its app bar.
        viewModel.mutableVisible.setValue(true);
        viewModel.visible.observe(getViewLifecycleOwner(), new ConfigObserver(binding));
        viewModel.title.observe(getViewLifecycleOwner(), new UiUpdateObserver(binding, this));
        viewModel.rawResId.observe(getViewLifecycleOwner(), new StateObserver(binding, this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
