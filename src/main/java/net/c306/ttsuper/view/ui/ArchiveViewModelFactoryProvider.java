/*
 * A zero-argument Kotlin function (arity 0) that hands createViewModelLazy the hosting activity's
 * factory, looked up again each time it is invoked.
 */
package net.c306.ttsuper.view.ui;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArchiveViewModelFactoryProvider extends Lambda implements Function0 {
	public final Fragment fragment;

	@Override
	public Object invoke() {
		// requireActivity throws IllegalStateException if the fragment is not attached when the
		// lazy value is first read.
		return fragment.requireActivity().getDefaultViewModelProviderFactory();
	}

	/*
		Supplies the default ViewModel factory of the fragment's activity.
	 */
	public ArchiveViewModelFactoryProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}
}
