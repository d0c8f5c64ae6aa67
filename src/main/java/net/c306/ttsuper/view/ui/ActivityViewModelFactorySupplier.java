/*
 * A zero-argument Kotlin function (arity 0) that gives view-model lookups the hosting activity's
 * factory, read again on every call.
 */
package net.c306.ttsuper.view.ui;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelFactorySupplier extends Lambda implements Function0 {
	public final Fragment fragment;

	@Override
	public Object invoke() {
		// requireActivity throws IllegalStateException while the fragment is not attached, so this
		// runs only after attach.
		return fragment.requireActivity().getDefaultViewModelProviderFactory();
	}

	/*
		Supplies the default ViewModel factory of the fragment's activity.
	 */
	public ActivityViewModelFactorySupplier(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}
}
