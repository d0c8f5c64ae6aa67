/*
 * Wraps an activity's ViewModelStore in a no-argument Kotlin function, for use where a Function0
 * is expected. Each invoke reads the store from the activity again rather than keeping its own
 * copy.
 */
package net.c306.ttsuper.view.ui.login;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public   final class ViewModelStoreSupplier extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ViewModelStoreSupplier(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        ViewModelStore viewModelStore = this.activity.getViewModelStore();
        return viewModelStore;
    }
}
