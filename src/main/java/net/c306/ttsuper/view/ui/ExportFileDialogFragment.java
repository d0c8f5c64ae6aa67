/*
 * Bottom sheet dialog offering two export choices, save to storage and share with apps, each a row
 * bound with NavItemBinding. onViewCreated fills each row's label and icon and attaches an
 * ExportFileClickListener built from this fragment and the row's index, 0 or 1. The settings view
 * model is resolved lazily from the activity's ViewModelStore and default factory, so it is the
 * instance held at activity scope rather than one owned by this dialog.
 */
package net.c306.ttsuper.view.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;

import androidx.core.content.ContextCompat;

import app.billing.ui.NavItemBinding;

import androidx.viewbinding.ViewBindings;

import app.ui.navdrawer.ExportFileClickListener;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import net.c306.ttsuper.R;
import net.c306.ttsuper.settings.SettingsFragment;
import net.c306.ttsuper.view.customViews.BaseBottomSheetDialogFragment;

public final class ExportFileDialogFragment extends BaseBottomSheetDialogFragment {

	/**
	 * Created on the first getValue, using the activity's store and factory instead of the
	 * fragment's own.
	 */
	public final Lazy<SettingsFragment.SettingsViewModel> settingsViewModel =
			FragmentViewModelLazyKt.createViewModelLazy(this,
					Reflection.getOrCreateKotlinClass(SettingsFragment.SettingsViewModel.class),
					new ActivityViewModelStoreSupplier(this), this::getDefaultViewModelCreationExtras,
					new ActivityViewModelFactorySupplier(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_export_file_options, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Holds the id reported if a lookup fails: it starts as the storage row and is switched to
		// the share row only once the storage row has been found.
		int missingId = R.id.item_export_to_storage;
		View exportItemView = ViewBindings.findChildViewById(view, R.id.item_export_to_storage);
		if (exportItemView != null) {
			NavItemBinding binding1 = NavItemBinding.bind(exportItemView);
			View shareItemView = ViewBindings.findChildViewById(view, R.id.item_share_with_app);
			if (shareItemView != null) {
				NavItemBinding binding2 = NavItemBinding.bind(shareItemView);
				// The root of dialog_export_file_options must be a LinearLayoutCompat, or this
				// cast throws ClassCastException.
				LinearLayoutCompat container = (LinearLayoutCompat) view;

				binding1.textView.setText(binding1.getRoot().getContext().getString(R.string.export_save_to_storage));
				binding1.iconView.setImageDrawable(ContextCompat.getDrawable(binding1.getRoot().getContext(), R.drawable.ic_text_file));
				// Index 0 marks the storage row; the share row below passes 1 to the same listener
				// type.
				binding1.getRoot().setOnClickListener(new ExportFileClickListener(this, 0));

				binding2.textView.setText(binding2.getRoot().getContext().getString(R.string.export_share_with_apps));
				binding2.iconView.setImageDrawable(ContextCompat.getDrawable(binding2.getRoot().getContext(), R.drawable.ic_share_black_24dp));
				binding2.getRoot().setOnClickListener(new ExportFileClickListener(this, 1));
				return;
			}
			missingId = R.id.item_share_with_app;
		}
		// Reaching here means one of the two rows is absent from the layout; its resource name
		// goes into the NullPointerException message.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
