/*
 * Wraps an activity's default ViewModelProvider.Factory in a no-argument Kotlin function, for use
 * where a Function0 is expected. Each invoke asks the activity again rather than caching the
 * factory.
 */
package net.c306.ttsuper.view.ui.login;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public   final class ViewModelFactorySupplier extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ViewModelFactorySupplier(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
        return factory;
    }
}
