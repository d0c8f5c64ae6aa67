/*
 * Wraps a ComponentActivity as a zero-argument function returning its default
 * ViewModelProvider.Factory, fetched from the activity on every invoke call.
 */
package net.c306.ttsuper.view.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ViewModelFactorySupplier8(val activity: ComponentActivity) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.getDefaultViewModelProviderFactory()
    }
}
