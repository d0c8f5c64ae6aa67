/*
 * A zero-argument Kotlin function (arity 0) that points view-model lookups at the hosting
 * activity's store, read again on every call.
 */
package net.c306.ttsuper.view.ui;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreSupplier extends Lambda implements Function0 {
	public final Fragment fragment;

	@Override
	public Object invoke() {
		// View models kept in this store are scoped to the activity, not to the fragment; a
		// detached fragment throws here.
		return fragment.requireActivity().getViewModelStore();
	}

	/*
		Supplies the ViewModelStore of the fragment's activity.
	 */
	public ActivityViewModelStoreSupplier(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}
}
