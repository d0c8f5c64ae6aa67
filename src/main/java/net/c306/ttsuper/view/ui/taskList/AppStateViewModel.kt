package net.c306.ttsuper.view.ui.taskList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * App state the task list shares with its helpers: pull-to-refresh (RefreshListener) asks for a
 * sync here, and the task list starts it.
 */
class AppStateViewModel : ViewModel() {
    @JvmField
    val refreshRequested = MutableLiveData<Boolean>()
}
