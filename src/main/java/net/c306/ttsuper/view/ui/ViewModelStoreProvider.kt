/*
 * Acts as a function that, on each call, returns the ViewModelStore from the activity's v.
 */
package net.c306.ttsuper.view.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(val activity: ComponentActivity)
    : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.v()

}
