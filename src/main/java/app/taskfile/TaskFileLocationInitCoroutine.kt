/*
 * Inserts the default tasks, then after a one-second pause sets the location type to OTHER and an
 * OK result on the activity.
 */
package app.taskfile

import android.app.Activity
import kotlinx.coroutines.delay
import net.c306.ttsuper.utility.Utils
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity

suspend fun initTaskFileLocation(activity: TaskFileLocationActivity) {
    with(activity) {
        Utils.insertDefaultTasks(applicationContext)
        // Wait one second before updating the location type
        delay(1000)
        viewModel.locationType.tryEmit(TaskFileLocationActivity.LocationType.OTHER)
        setResultCode(Activity.RESULT_OK)
    }
}
