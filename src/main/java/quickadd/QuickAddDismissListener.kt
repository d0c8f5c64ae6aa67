package quickadd

import android.view.View
import androidx.fragment.app.FragmentManager
import net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment

/**
 * Submit button of the quick add sheet; the sheet is found from the clicked view.
 */
object QuickAddDismissListener : View.OnClickListener {
    override fun onClick(v: View) {
        FragmentManager.findFragment<QuickAddTaskFragment>(v).submit(false)
    }
}
