/*
 * Receives the app's notification and system broadcasts and either handles them at once or hands
 * them to NotificationIntentsService. A snooze button reads the snooze duration preference and
 * passes it in milliseconds to scheduleNotification for the due-tasks notification. It then
 * cancels the snoozed notification and shows a toast that can name the duration. Boot,
 * package-unsuspended and package-replaced broadcasts reschedule the due-tasks alarm. Every other
 * intent, including one without an action, is redirected to the service as job 998. For
 * mark-completed, a toast is also shown.
 */
package net.c306.ttsuper.notify;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import app.notify.SharedPrefsHelper;

import java.util.Set;

import net.c306.ttsuper.R;

import net.c306.ttsuper.utility.PreferenceStore;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or a context that yields no application context, ends handling with no
        // effect.
        if (intent == null) {
            return;
        }
        Context applicationContext = context == null ? null : context.getApplicationContext();
        if (applicationContext == null) {
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "net.c306.ttsuper.intent_action_snooze_this_notification": {
                    // Notification id 0 is used when the extra is missing.
                    int longValue = intent.getIntExtra("net.c306.ttsuper.intent_extra_notification_id", 0);
                    String defaultDuration = "30";
                    Context context2 = applicationContext;
                    SharedPreferences sharedPreferences;
                    switch (PreferenceStore.StorageType.DEFAULT) {
                        case DEFAULT:
                            sharedPreferences = SharedPrefsHelper.getPreferences(context2, "getDefaultSharedPreferen\u2026ntext.applicationContext)");
                            break;
                        case APP_DATA:
                            sharedPreferences = context2.getSharedPreferences("tt-super", 0);
                            break;
                        case USER_DATA:
                            sharedPreferences = context2.getSharedPreferences("tt-super-user", 0);
                            break;
                        case FILTER_DATA:
                            sharedPreferences = context2.getSharedPreferences("tt-super-filters", 0);
                            break;
                        case WIDGET_DATA:
                            sharedPreferences = context2.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                            break;
                        case BILLING_DATA:
                            sharedPreferences = context2.getSharedPreferences("billing_shared_prefs", 0);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    int i;
                    try {
                        // The duration is kept as a string set. A missing or empty set falls back
                        // to "30"; otherwise the set's first element is used.
                        Set stringSet = sharedPreferences.getStringSet("notify_snooze_duration", null);
                        if (stringSet == null) {
                            stringSet = SetsKt.emptySet();
                        }
                        String duration;
                        if (stringSet.isEmpty()) {
                            duration = "30";
                        } else {
                            duration = (String) CollectionsKt.first(stringSet);
                        }
                        i = Integer.parseInt(duration);
                    } catch (ClassCastException e) {
                        // The preference may be stored as a plain string
                        String stored = sharedPreferences.getString("notify_snooze_duration", "30");
                        // A null stored string also falls back to "30".
                        i = Integer.parseInt(stored != null ? stored : defaultDuration);
                    }

                    // Minutes to milliseconds: 30 becomes 30 * 60 * 1000 = 1,800,000.
                    int i2 = (i * 60) * 1000;

                    NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
                    // Schedules the due-tasks notification with the millisecond duration, then
                    // cancels the snoozed notification by its id with no tag.
                    notificationHelper.scheduleNotification(applicationContext, i2, NotificationHelper.NotificationType.DUE_TASKS);
                    notificationHelper.cancelNotification(applicationContext, longValue, null);
                    String[] stringArray = applicationContext.getResources().getStringArray(R.array.pref_notify_snooze_titles);
                    String[] stringArray2 = applicationContext.getResources().getStringArray(R.array.pref_notify_snooze_values);
                    // Converts back to minutes to find the matching entry in the values array; for
                    // example, 1,800,000 gives "30". The title at the same index is appended to
                    // the toast. A value not in the list gives -1 and a toast without a duration.
                    int i3 = ArraysKt.indexOf(stringArray2, String.valueOf(((i2 / 60) / 1000)));
                    String string = applicationContext.getString(R.string.notify_snooze_toast_text);
                    Toast makeText = Toast.makeText(applicationContext, i3 > -1 ? string + applicationContext.getString(R.string.notify_snooze_toast_text_append_duration, stringArray[i3]) : string, Toast.LENGTH_SHORT);
                    makeText.show();
                    return;
                }
                // After boot, unsuspension or an app update, the due-tasks alarm is set again
                // through the helper.
                case "android.intent.action.BOOT_COMPLETED": {
                    NotificationHelper rescheduleDueTasksAlarm = NotificationHelper.INSTANCE;
                    rescheduleDueTasksAlarm.rescheduleDueTasksAlarm(applicationContext);
                    return;
                }
                case "android.intent.action.MY_PACKAGE_UNSUSPENDED": {
                    NotificationHelper rescheduleDueTasksAlarm2 = NotificationHelper.INSTANCE;
                    rescheduleDueTasksAlarm2.rescheduleDueTasksAlarm(applicationContext);
                    return;
                }
                case "android.intent.action.MY_PACKAGE_REPLACED": {
                    NotificationHelper rescheduleDueTasksAlarm3 = NotificationHelper.INSTANCE;
                    rescheduleDueTasksAlarm3.rescheduleDueTasksAlarm(applicationContext);
                    return;
                }
                // Unmatched actions leave the switch and reach the enqueue below.
                default:
                    break;
            }
        }
        // Retargets the intent at the service and keeps its action and extras, which onHandleWork
        // reads.
        intent.setClass(context, NotificationIntentsService.class);
        ComponentName componentName = new ComponentName(applicationContext, NotificationIntentsService.class);
        // Job id 998.
        JobIntentService.enqueueWork(applicationContext, componentName, 998, intent);

        String action2 = intent.getAction();
        // Shown right after enqueueing, before the service has run. The message uses the singular
        // form of the task plural.
        if (Intrinsics.areEqual(action2, "net.c306.ttsuper.intent_action_mark_completed")) {
            String string2 = context.getString(R.string.snackbar_task_mark_completed, context.getResources().getQuantityString(R.plurals.task_capital_plural, 1));
            Toast makeText2 = Toast.makeText(context, string2, Toast.LENGTH_LONG);
            makeText2.show();
        }
    }
}
