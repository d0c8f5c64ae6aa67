/*
 * Manages launcher shortcuts pinned for saved filters through the platform ShortcutManager. Every
 * Context-taking helper checks isRequestPinShortcutSupported and does nothing, or reports false,
 * where pinning is unsupported. The exception is a blank name passed to isPinnedShortcutActive.
 * shortcutIdFor turns a filter name into an id, and isPinnedShortcutActive looks shortcuts up by
 * that id. So shortcuts created for filters need ids from the same function to be found.
 * ShortcutDetails carries what is needed to build a ShortcutInfo.
 */
package app.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.widget.Toast;

import logging.AppLogger;

import kotlin.collections.CollectionsKt;

import net.c306.ttsuper.R;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public final class PinnedShortcutsKt {
    /**
     * Three outcomes, depending on the pinned shortcut with details.id. If none is pinned, the
     * launcher is asked to pin a new one. If one is pinned and enabled, only a toast is shown. If
     * one is pinned but disabled, it is enabled again with a toast.
     */
    public static final void pinShortcut(Context context, PinnedShortcutsKt.ShortcutDetails details) {
        ShortcutManager shortcutManager = (ShortcutManager)context.getSystemService(ShortcutManager.class);
        if (!shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }

        Iterable<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
        Iterator<ShortcutInfo> iterator = pinnedShortcuts.iterator();

        ShortcutInfo pinned;
        // Linear search for the first pinned id equal to details.id; pinned stays null if there is
        // no match.
        while(true) {
            if (!iterator.hasNext()) {
                pinned = null;
                break;
            }

            ShortcutInfo shortcut = iterator.next();
            if (Objects.equals(shortcut.getId(), details.id)) {
                pinned = shortcut;
                break;
            }
        }

        AppLogger.Companion.log("Asked to create pinned shortcut: " + details.id);
        if (pinned == null) {
            ShortcutInfo.Builder builder = (new ShortcutInfo.Builder(context, details.id)).setShortLabel(details.shortLabel);
            builder = builder.setLongLabel(details.longLabel);
            builder = builder.setIcon(Icon.createWithResource(context, details.icon));
            builder = builder.setIntent(details.intent);
            ShortcutInfo newShortcut = builder.build();
            // With a null callback, the app gets no notice of whether the user accepted the pin.
            shortcutManager.requestPinShortcut(newShortcut, null);
        } else if (pinned.isEnabled()) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, context.getString(R.string.toast_filter_shortcut_already_exists), 0).show();
        } else {
            List<String> ids = CollectionsKt.listOf(pinned.getId());
            shortcutManager.enableShortcuts(ids);
            Toast.makeText(context, context.getString(R.string.toast_filter_shortcut_enabled), 0).show();
        }

    }

    /**
     * The shortcut stays pinned but cannot be launched; pinShortcut's disabled branch can enable
     * it again.
     */
    public static final void disablePinnedShortcut(Context context, String shortcutId) {
        ShortcutManager shortcutManager = (ShortcutManager)context.getSystemService(ShortcutManager.class);
        if (!shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }

        List<String> ids = CollectionsKt.listOf(shortcutId);
        shortcutManager.disableShortcuts(ids);
    }

    /**
     * Each run of spaces becomes three underscores; other whitespace is kept. Example: "Work
     * today" becomes pinned_shortcut_Work___today.
     */
    public static final String shortcutIdFor(String filterName) {
        Pattern pattern = Pattern.compile(" +");
        String sanitized = pattern.matcher(filterName).replaceAll("___");
        return "pinned_shortcut_" + sanitized;
    }

    /**
     * A blank name counts as active without asking the system. Otherwise the result is true only
     * if a pinned shortcut with the derived id exists and is enabled.
     */
    public static final boolean isPinnedShortcutActive(Context context, String filterName) {
        if (StringsKt.isBlank(filterName)) {
            return true;
        } else {
            ShortcutManager shortcutManager = (ShortcutManager)context.getSystemService(ShortcutManager.class);
            if (!shortcutManager.isRequestPinShortcutSupported()) {
                return false;
            } else {
                String shortCutId = shortcutIdFor(filterName);
                List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                if (!pinnedShortcuts.isEmpty()) {
                    Iterator<ShortcutInfo> iterator = pinnedShortcuts.iterator();

                    while(iterator.hasNext()) {
                        ShortcutInfo shortcut = iterator.next();
                        if (Objects.equals(shortcut.getId(), shortCutId) && shortcut.isEnabled()) {
                            return true;
                        }
                    }
                }

                return false;
            }
        }
    }

    /**
     * If oldShortcutId is not pinned, falls back to pinShortcut with the new details. Otherwise
     * details.id is ignored, and the shortcut is rebuilt under oldShortcutId with the new labels,
     * icon and intent.
     */
    public static final void updateShortcut(Context context, String oldShortcutId, PinnedShortcutsKt.ShortcutDetails details) {
        ShortcutManager shortcutManager = (ShortcutManager)context.getSystemService(ShortcutManager.class);
        if (!shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }

        Iterable<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
        Iterator<ShortcutInfo> iterator = pinnedShortcuts.iterator();

        ShortcutInfo pinned;
        while(true) {
            if (!iterator.hasNext()) {
                pinned = null;
                break;
            }

            ShortcutInfo shortcut = iterator.next();
            if (Objects.equals(shortcut.getId(), oldShortcutId)) {
                pinned = shortcut;
                break;
            }
        }

        AppLogger.Companion.log("Asked to create pinned shortcut: " + details.id);
        if (pinned == null) {
            pinShortcut(context, details);
            return;
        }

        // Keeps the old id so the shortcut already on the launcher is updated in place
        ShortcutInfo.Builder builder = (new ShortcutInfo.Builder(context, oldShortcutId)).setShortLabel(details.shortLabel);
        builder = builder.setLongLabel(details.longLabel);
        builder = builder.setIcon(Icon.createWithResource(context, details.icon));
        builder = builder.setIntent(details.intent);
        ShortcutInfo newShortcut = builder.build();
        List<ShortcutInfo> shortcuts = CollectionsKt.listOf(newShortcut);
        shortcutManager.updateShortcuts(shortcuts);
    }

    /**
     * icon is a drawable resource id passed to Icon.createWithResource; equals compares all five
     * fields.
     */
    public static final class ShortcutDetails {
        public final String id;
        public final String shortLabel;
        public final String longLabel;
        public final int icon;
        public final Intent intent;

        public ShortcutDetails(String id, String shortLabel, String longLabel, int icon, Intent intent) {
            this.id = id;
            this.shortLabel = shortLabel;
            this.longLabel = longLabel;
            this.icon = icon;
            this.intent = intent;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof PinnedShortcutsKt.ShortcutDetails)) {
                return false;
            } else {
                PinnedShortcutsKt.ShortcutDetails details = (PinnedShortcutsKt.ShortcutDetails)other;
                if (!Objects.equals(this.id, details.id)) {
                    return false;
                } else if (!Objects.equals(this.shortLabel, details.shortLabel)) {
                    return false;
                } else if (!Objects.equals(this.longLabel, details.longLabel)) {
                    return false;
                } else if (this.icon != details.icon) {
                    return false;
                } else {
                    return Objects.equals(this.intent, details.intent);
                }
            }
        }

        /**
         * Combines the five field hashes with factor 31, in declaration order.
         */
        public int hashCode() {
            int result = this.id.hashCode();
            result = result * 31 + this.shortLabel.hashCode();
            result = result * 31 + this.longLabel.hashCode();
            result = result * 31 + Integer.hashCode(this.icon);
            result = result * 31 + this.intent.hashCode();
            return result;
        }

        public String toString() {
            return "ShortcutDetails(id=" + this.id + ", shortLabel=" + this.shortLabel + ", longLabel=" + this.longLabel + ", icon=" + this.icon + ", intent=" + this.intent + ')';
        }
    }
}
