/*
 * Acts as a function that, on each invocation, returns the Factory produced by the activity's F.
 */
package net.c306.ttsuper.view.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(val activity: ComponentActivity)
    : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.F()

}
