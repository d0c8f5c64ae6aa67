/*
 * Builds the due-task reminder notifications and runs the work that the notification receiver
 * enqueues. The service runs this work on a background thread. onHandleWork picks a job from the
 * intent action. The due-tasks check runs NotifyTasksJob. Mark-completed runs MarkTaskCompleteJob
 * for one task id, then cancels the notification the button came from. buildNotification turns a
 * NotificationDetail, with optional NotificationActionDetail buttons, into a Notification. Tapping
 * it opens the default intent's activity stack, and its buttons fire broadcasts. Both detail
 * classes are immutable value holders with field-by-field equality.
 */
package net.c306.ttsuper.notify;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.notify.MarkTaskCompleteJob;
import app.notify.NotifyTasksJob;
import app.store.DateFormatSettingsHolder;
import app.task.dao.SetTaskIsCompleteRequest;
import app.task.dao.TaskDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;

import net.c306.ttsuper.R;
import net.c306.ttsuper.database.TaskDatabase;
import net.c306.ttsuper.utility.DateDisplayFormatter;

public final class NotificationIntentsService extends JobIntentService {
    /**
     * Holds the date display format from DateFormatSettingsHolder. The factory reads the
     * application context only when the value is first requested, not when the service is
     * constructed, and the result is kept for later reads.
     */
    public final Lazy<DateDisplayFormatter.DateDisplayFormat> cacheLazy;
    /**
     * Lazily yields an empty list from the shared EmptyListFactory instance.
     */
    public final Lazy fallbackLazy;

    public NotificationIntentsService() {
        // Inner class, so invoke can reach the enclosing service's application context.
        final class CacheFactory extends Lambda implements Function0 {
            public CacheFactory() {
                super(0);
            }

            @Override
            public Object invoke() {
                DateFormatSettingsHolder.Companion companion = DateFormatSettingsHolder.Companion;
                Context applicationContext = NotificationIntentsService.this.getApplicationContext();
                return companion.getInstance(applicationContext).getDateFormat();
            }
        }
        cacheLazy = LazyKt.lazy(new CacheFactory());
        fallbackLazy = LazyKt.lazy(EmptyListFactory.instance);
    }

    /**
     * Runs the work NotificationPublisher enqueued on this service's background thread: the
     * due-tasks check, or marking the task of a notification button complete and removing that
     * notification.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        String action = intent.getAction();
        // Both jobs are suspend calls run with runBlocking, which holds this worker thread until
        // the coroutine completes. An interrupt during that wait is caught below.
        try {
            if ("net.c306.ttsuper.intent_action_check_due_tasks".equals(action)) {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> new NotifyTasksJob(this).run((Continuation) continuation));
            } else if ("net.c306.ttsuper.intent_action_mark_completed".equals(action)) {
                // A missing task id extra yields -1 and a missing notification id yields 0. These
                // defaults are passed on unchanged.
                int taskId = intent.getIntExtra("net.c306.ttsuper.intent_extra_task_id", -1);
                int notificationId = intent.getIntExtra("net.c306.ttsuper.intent_extra_notification_id", 0);
                TaskDao taskDao = TaskDatabase.getTaskDao(getApplicationContext());
                // The job takes a list of requests; here it is a single one that sets the task
                // complete.
                List<SetTaskIsCompleteRequest> requests = CollectionsKt.listOf(new SetTaskIsCompleteRequest(taskId, true));
                // Runs before the cancel below, so the notification is only removed after
                // markTaskComplete has returned.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> new MarkTaskCompleteJob(this, taskDao, requests, false)
                                .markTaskComplete((Continuation) continuation));
                // Single-task notifications (9341) carry the task id as their tag.
                NotificationHelper.INSTANCE.cancelNotification(getApplicationContext(), notificationId,
                        notificationId == 9341 ? String.valueOf(taskId) : null);
            }
        } catch (InterruptedException e) {
            // Restores the thread's interrupt flag, which throwing InterruptedException clears, so
            // the interruption is not lost.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Builds two notifications with the same icon, brand colour, title, text, channel, category
     * and tap intent. A plain one becomes the public version. The returned one adds grouping, an
     * expanded style and button actions.
     */
    public static final Notification buildNotification(
            NotificationIntentsService notificationIntentsService, NotificationDetail notificationDetail) {
        Context applicationContext = notificationIntentsService.getApplicationContext();
        // Adds the default action's parent activities, so tapping opens the target with its back
        // stack.
        TaskStackBuilder taskStack = TaskStackBuilder.create(applicationContext);
        taskStack.addNextIntentWithParentStack(notificationDetail.defaultAction);
        // A random request code from 0 to 1023; for example, Math.random() of 0.5 gives 512. With
        // FLAG_UPDATE_CURRENT, an existing matching pending intent with the same code gets its
        // extras replaced.
        int requestCode = (int) (Math.random() * 1024);
        // Guards getActivities, which needs at least one intent. The IllegalStateException
        // propagates to the caller.
        if (taskStack.getIntentCount() == 0) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        // Copies the stack's intents into a new array, whose first element is then swapped for a
        // flagged copy.
        ArrayList stackIntents = new ArrayList(java.util.Arrays.asList(taskStack.getIntents()));
        Intent[] intents = (Intent[]) stackIntents.toArray(new Intent[stackIntents.size()]);
        // The first intent starts a new, cleared task
        intents[0] = new Intent(intents[0]).addFlags(268484608);
        // One pending intent serves as the tap action of both notifications built below.
        PendingIntent pendingIntent = PendingIntent.getActivities(applicationContext, requestCode, intents, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT, null);
        // Throws if the system returned no pending intent.
        Intrinsics.checkNotNull(pendingIntent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationIntentsService.getApplicationContext(), "due_tasks_notify_channel_id");
        builder.setSmallIcon(R.drawable.ic_notification_small);
        builder.setColor(notificationIntentsService.getResources().getColor(R.color.brand_color, null));
        builder.setContentTitle(notificationDetail.title);
        builder.setPriority(0);
        builder.setCategory("reminder");
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        String text = notificationDetail.text;
        if (text != null) {
            builder.setContentText(text);
        }
        // Built first so it can be attached as builder3's public version; it carries no group,
        // style or actions.
        Notification publicNotification = builder.build();
        NotificationCompat.Builder builder3 = new NotificationCompat.Builder(notificationIntentsService.getApplicationContext(), "due_tasks_notify_channel_id");
        builder3.setSmallIcon(R.drawable.ic_notification_small);
        builder3.setColor(notificationIntentsService.getResources().getColor(R.color.brand_color, null));
        builder3.setContentTitle(notificationDetail.title);
        builder3.setPriority(0);
        builder3.setCategory("reminder");
        builder3.setContentIntent(pendingIntent);
        builder3.setAutoCancel(true);
        // Private visibility with the simpler notification as its public version
        builder3.setVisibility(0);
        builder3.setPublicVersion(publicNotification);
        builder3.setGroupAlertBehavior(1);
        String text2 = notificationDetail.text;
        if (text2 != null) {
            builder3.setContentText(text2);
        }
        // Grouping and the summary flag are applied only when a group name is set; otherwise
        // isGroupSummary is ignored.
        String str = notificationDetail.group;
        if (str != null) {
            builder3.setGroup(str);
            builder3.setGroupSummary(notificationDetail.isGroupSummary);
        }
        CharSequence charSequence3 = notificationDetail.longText;
        // longText takes precedence: when it is set, inboxLines are ignored even if present.
        if (charSequence3 != null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(charSequence3);
            builder3.setStyle(bigTextStyle);
        } else {
            Collection list = notificationDetail.inboxLines;
            // The inbox style is used only for a non-empty list, and null lines in it are skipped.
            // A list holding only nulls still sets an inbox style with no lines.
            if (list != null && !list.isEmpty()) {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                for (CharSequence charSequence4 : notificationDetail.inboxLines) {
                    if (charSequence4 != null) {
                        inboxStyle.addLine(charSequence4);
                    }
                }
                builder3.setStyle(inboxStyle);
            }
        }
        List<NotificationActionDetail> list2 = notificationDetail.buttonActions;
        if (list2 != null) {
            // Each button gets its own broadcast PendingIntent with a request code taken from its
            // task and notification ids, and its extras are kept current.
            for (NotificationActionDetail notificationActionDetail : list2) {
                // Example: task id 7 and notification id 9341 give 7 * 31 + 9341 = 9558. Buttons
                // for different task and notification pairs get distinct pending intents unless
                // two pairs land on the same code. Missing extras count as 0.
                int actionRequestCode = notificationActionDetail.action.getIntExtra("net.c306.ttsuper.intent_extra_task_id", 0) * 31
                        + notificationActionDetail.action.getIntExtra("net.c306.ttsuper.intent_extra_notification_id", 0);
                PendingIntent broadcast = PendingIntent
                        .getBroadcast(notificationIntentsService.getApplicationContext(),
                                actionRequestCode, notificationActionDetail.action, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                int icon = notificationActionDetail.icon;
                String title = notificationActionDetail.title;
                // Buttons are added in the order of buttonActions.
                builder3.addAction(new NotificationCompat.Action(icon, title, broadcast));
            }
        }
        Notification notification = builder3.build();
        return notification;
    }

    /**
     * Value holder describing one notification: title, tap intent, texts, inbox lines, buttons and
     * group, compared and hashed by value.
     */
    public static final class NotificationDetail {
        public final CharSequence title;
        public final Intent defaultAction;
        public final String text;
        public final CharSequence longText;
        public final List<CharSequence> inboxLines;
        public final List<NotificationActionDetail> buttonActions;
        public final String group;
        public final boolean isGroupSummary;

        // Bits of defaultsMask select the default for the matching argument.
        public NotificationDetail(CharSequence title, Intent defaultAction, String text, CharSequence longText,
                List inboxLines, List buttonActions, String group, boolean isGroupSummary, int defaultsMask) {
            this.title = (defaultsMask & 1) != 0 ? "Todo.txt" : title;
            this.defaultAction = defaultAction;
            this.text = (defaultsMask & 4) != 0 ? null : text;
            this.longText = (defaultsMask & 8) != 0 ? null : longText;
            this.inboxLines = (defaultsMask & 16) != 0 ? null : inboxLines;
            this.buttonActions = (defaultsMask & 32) != 0 ? null : buttonActions;
            this.group = (defaultsMask & 64) != 0 ? null : group;
            this.isGroupSummary = (defaultsMask & 128) != 0 ? false : isGroupSummary;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NotificationDetail)) {
                return false;
            }
            NotificationDetail notificationDetail = (NotificationDetail) obj;
            if (!Intrinsics.areEqual(this.title, notificationDetail.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.defaultAction, notificationDetail.defaultAction)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.text, notificationDetail.text)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.longText, notificationDetail.longText)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.inboxLines, notificationDetail.inboxLines)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.buttonActions, notificationDetail.buttonActions)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.group, notificationDetail.group)) {
                return false;
            }
            return this.isGroupSummary == notificationDetail.isGroupSummary;
        }

        @Override
        public final int hashCode() {
            // Folds the fields in the same order with a multiplier of 31, and null optional fields
            // add 0. title and defaultAction are dereferenced directly, so they must be non-null
            // here.
            int hashCode = this.title.hashCode() * 31;
            int hashCode2 = (this.defaultAction.hashCode() + hashCode) * 31;
            String str = this.text;
            int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
            CharSequence longText = this.longText;
            int hashCode4 = (hashCode3 + (longText == null ? 0 : longText.hashCode())) * 31;
            List<CharSequence> list = this.inboxLines;
            int hashCode5 = (hashCode4 + (list == null ? 0 : list.hashCode())) * 31;
            List<NotificationActionDetail> list2 = this.buttonActions;
            int hashCode6 = (hashCode5 + (list2 == null ? 0 : list2.hashCode())) * 31;
            String str2 = this.group;
            int i2 = (hashCode6 + (str2 != null ? str2.hashCode() : 0)) * 31;
            // The boolean contributes 1 or 0 as the last term.
            int n = this.isGroupSummary ? 1 : 0;
            return i2 + n;
        }

        @Override
        public final String toString() {
            return "NotificationDetail(title=" + this.title + ", defaultAction=" + this.defaultAction + ", text=" + this.text + ", longText=" + this.longText + ", inboxLines=" + this.inboxLines + ", buttonActions=" + this.buttonActions + ", group=" + this.group + ", isGroupSummary=" + this.isGroupSummary + ")";
        }
    }

    /**
     * One notification button: icon resource, label, and the intent that is broadcast when the
     * button is pressed.
     */
    public static final class NotificationActionDetail {
        public final int icon;
        public final String title;
        public final Intent action;

        public NotificationActionDetail(int icon, String title, Intent action) {
            this.icon = icon;
            this.title = title;
            this.action = action;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NotificationActionDetail)) {
                return false;
            }
            NotificationActionDetail notificationActionDetail = (NotificationActionDetail) obj;
            if (this.icon != notificationActionDetail.icon) {
                return false;
            }
            if (!Intrinsics.areEqual(this.title, notificationActionDetail.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.action, notificationActionDetail.action)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Computes (icon * 31 + title hash) * 31 + action hash; title and action must be
            // non-null here.
            return this.action.hashCode() + (this.title.hashCode() + Integer.hashCode(this.icon) * 31) * 31;
        }

        @Override
        public final String toString() {
            return "NotificationActionDetail(icon=" + this.icon + ", title=" + this.title + ", action=" + this.action + ")";
        }
    }
}
