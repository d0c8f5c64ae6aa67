/*
 * A zero-argument Kotlin function (arity 0) that supplies the activity's store for the
 * search-state view model's lazy lookup.
 */
package net.c306.ttsuper.view.ui;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchViewModelStoreProvider extends Lambda implements Function0 {
	public final Fragment fragment;

	@Override
	public Object invoke() {
		// requireActivity throws IllegalStateException if the fragment is detached when this runs.
		return fragment.requireActivity().getViewModelStore();
	}

	/*
		Supplies the ViewModelStore of the fragment's activity.
	 */
	public SearchViewModelStoreProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}
}
