/*
 * Wraps a ComponentActivity as a zero-argument function returning its ViewModelStore, fetched from
 * the activity on each invoke.
 */
package net.c306.ttsuper.view.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreSupplier5(val activity: ComponentActivity) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.getViewModelStore()
    }
}
