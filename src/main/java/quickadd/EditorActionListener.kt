/*
 * Lets the keyboard's action key submit the quick add sheet's task, calling submit(false) for
 * done, send, go or enter.
 */
package quickadd

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment

/**
 * The keyboard's action button submits the task.
 */
class EditorActionListener(val fragment: QuickAddTaskFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_NULL) {
            fragment.submit(false)
            // Returning true consumes the action, so the keyboard skips its default handling.
            return true
        }
        return false
    }
}
