package net.c306.ttsuper.notify;

import a0.f_2;
import a0.i_2;
import a0.k_2;
import a0.l_2;
import a0.s_2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.store.DateFormatSettingsHolder;

import i1.g_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.support.q_2;

import n7.j_2;

import net.c306.ttsuper.R;

import w3.e_2;

/**
 * Builds notifications for due-task reminders; work enqueued by NotificationPublisher with the
 * intent's component set to this class comes here.
 */
public final class NotificationIntentsService extends f_2 {
    public final d7.c_2 cacheLazy;
    public final d7.c_2 fallbackLazy;

    public NotificationIntentsService() {
        // c() calls getApplicationContext, which needs the service's base context, so c() must not
        // run inside this constructor.
        final class CacheFactory extends j_2 implements m7.a_2 {
            public CacheFactory() {
                super(0);
            }

            @Override
            public Object c() {
                DateFormatSettingsHolder.Companion companion = DateFormatSettingsHolder.Companion;
                Context applicationContext = NotificationIntentsService.this.getApplicationContext();
                return companion.forContext(applicationContext).get();
            }
        }
        cacheLazy = q_2.v(new CacheFactory());
        fallbackLazy = q_2.v(EmptyListFactory.instance);
    }

    /**
     * Builds two notifications from one detail: a plain one used as the public version, and a full
     * one with group, style and buttons.
     */
    public static final Notification buildNotification(
            NotificationIntentsService notificationIntentsService, NotificationDetail notificationDetail) {
        Context applicationContext = notificationIntentsService.getApplicationContext();
        s_2 taskStack = new s_2(applicationContext);
        taskStack.a(notificationDetail.defaultAction);
        // (int)(Math.random() * 1024) gives a request code from 0 to 1023.
        int requestCode = (int) (Math.random() * 1024);
        // getActivities needs at least one intent, so fail early if nothing was added.
        if (taskStack.i.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        ArrayList stackIntents = taskStack.i;
        Intent[] intents = (Intent[]) stackIntents.toArray(new Intent[stackIntents.size()]);
        // The first intent starts a new, cleared task
        intents[0] = new Intent(intents[0]).addFlags(268484608);
        PendingIntent pendingIntent = PendingIntent.getActivities(taskStack.j, requestCode, intents, 201326592, null);
        e_2.c(pendingIntent);
        // Public version: title, text, tap action and auto-cancel only, with no group, style or
        // buttons.
        k_2 builder = new k_2(notificationIntentsService.getApplicationContext(), "due_tasks_notify_channel_id");
        builder.v.icon = 2131230898;
        builder.p = notificationIntentsService.getResources().getColor(R.color.brand_color, null);
        builder.e(notificationDetail.title);
        builder.h = 0;
        builder.n = "reminder";
        builder.g = pendingIntent;
        builder.c(true);
        String text = notificationDetail.text;
        if (text != null) {
            builder.d(text);
        }
        Notification publicNotification = builder.a();
        k_2 builder3 = new k_2(notificationIntentsService.getApplicationContext(), "due_tasks_notify_channel_id");
        builder3.v.icon = 2131230898;
        builder3.p = notificationIntentsService.getResources().getColor(R.color.brand_color, null);
        builder3.e(notificationDetail.title);
        builder3.h = 0;
        builder3.n = "reminder";
        builder3.g = pendingIntent;
        builder3.c(true);
        // Private visibility with the simpler notification as its public version
        builder3.q = 0;
        builder3.r = publicNotification;
        builder3.t = 1;
        String text2 = notificationDetail.text;
        if (text2 != null) {
            builder3.d(text2);
        }
        // Group and summary flag are set only when a group is given, so isGroupSummary is ignored
        // without one.
        String str = notificationDetail.group;
        if (str != null) {
            builder3.k = str;
            builder3.l = notificationDetail.isGroupSummary;
        }
        // Long text takes priority; inbox lines are used only when longText is null.
        CharSequence charSequence3 = notificationDetail.longText;
        if (charSequence3 != null) {
            a0.j_2 bigTextStyle = new a0.j_2();
            bigTextStyle.b = k_2.b(charSequence3);
            builder3.f(bigTextStyle);
        } else {
            Collection list = notificationDetail.inboxLines;
            // A null or empty list adds no style; null lines inside the list are skipped.
            if (list != null && !list.isEmpty()) {
                l_2 inboxStyle = new l_2();
                for (CharSequence charSequence4 : notificationDetail.inboxLines) {
                    if (charSequence4 != null) {
                        inboxStyle.b.add(k_2.b(charSequence4));
                    }
                }
                builder3.f(inboxStyle);
            }
        }
        List<NotificationActionDetail> list2 = notificationDetail.buttonActions;
        if (list2 != null) {
            // Each button gets its own broadcast PendingIntent with its own random request code
            // from 0 to 1023.
            for (NotificationActionDetail notificationActionDetail : list2) {
                PendingIntent broadcast = PendingIntent
                        .getBroadcast(notificationIntentsService.getApplicationContext(),
                                (int) (Math.random() * 1024), notificationActionDetail.action, 67108864);
                int icon = notificationActionDetail.icon;
                String title = notificationActionDetail.title;
                builder3.b.add(new i_2(icon, title, broadcast));
            }
        }
        Notification notification = builder3.a();
        return notification;
    }

    /**
     * Input for buildNotification; title and defaultAction must be non-null because hashCode calls
     * hashCode on them directly.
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

        // Bits of defaultsMask select the default for the matching argument; the text argument is not used and text is always null.
        public NotificationDetail(CharSequence title, Intent defaultAction, String text, CharSequence longText,
                List inboxLines, List buttonActions, String group, boolean isGroupSummary, int defaultsMask) {
            this.title = (defaultsMask & 1) != 0 ? "Todo.txt" : title;
            this.defaultAction = defaultAction;
            this.text = null;
            this.longText = (defaultsMask & 8) != 0 ? null : longText;
            this.inboxLines = (defaultsMask & 16) != 0 ? null : inboxLines;
            this.buttonActions = (defaultsMask & 32) != 0 ? null : buttonActions;
            this.group = (defaultsMask & 64) != 0 ? null : group;
            this.isGroupSummary = (defaultsMask & 128) != 0 ? false : isGroupSummary;
        }

        /**
         * Compares the same eight fields that hashCode combines, keeping the two consistent.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NotificationDetail)) {
                return false;
            }
            NotificationDetail notificationDetail = (NotificationDetail) obj;
            if (!e_2.a(this.title, notificationDetail.title)) {
                return false;
            }
            if (!e_2.a(this.defaultAction, notificationDetail.defaultAction)) {
                return false;
            }
            if (!e_2.a(this.text, notificationDetail.text)) {
                return false;
            }
            if (!e_2.a(this.longText, notificationDetail.longText)) {
                return false;
            }
            if (!e_2.a(this.inboxLines, notificationDetail.inboxLines)) {
                return false;
            }
            if (!e_2.a(this.buttonActions, notificationDetail.buttonActions)) {
                return false;
            }
            if (!e_2.a(this.group, notificationDetail.group)) {
                return false;
            }
            return this.isGroupSummary == notificationDetail.isGroupSummary;
        }

        @Override
        public final int hashCode() {
            // Each step adds a field's hash and multiplies by 31; null optional fields count as 0
            // and a true summary flag adds 1.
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
            int n = this.isGroupSummary ? 1 : 0;
            return i2 + n;
        }

        @Override
        public final String toString() {
            return "NotificationDetail(title=" + this.title + ", defaultAction=" + this.defaultAction + ", text=" + this.text + ", longText=" + this.longText + ", inboxLines=" + this.inboxLines + ", buttonActions=" + this.buttonActions + ", group=" + this.group + ", isGroupSummary=" + this.isGroupSummary + ")";
        }
    }

    /**
     * One notification button: icon resource, label, and the intent broadcast when it is tapped.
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
            if (!e_2.a(this.title, notificationActionDetail.title)) {
                return false;
            }
            if (!e_2.a(this.action, notificationActionDetail.action)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // action must be non-null; icon and title are folded in before it.
            return this.action.hashCode() + g_2.a(this.title, Integer.hashCode(this.icon) * 31, 31);
        }

        @Override
        public final String toString() {
            return "NotificationActionDetail(icon=" + this.icon + ", title=" + this.title + ", action=" + this.action + ")";
        }
    }
}
