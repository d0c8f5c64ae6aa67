/*
 * Lists the actions a task row can run when swiped, each with its stored key, icon, label, text
 * and background colours, settings label and display order. The companion's fromKey turns a stored
 * key back into a constant.
 */
package net.c306.ttsuper.view.ui.taskList;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import lombok.Getter;

import net.c306.ttsuper.R;

public enum SwipeAction {
    /**
     * Order values run 0 to 5 in declaration order.
     */
    TOGGLE_COMPLETE("toggle_complete", R.drawable.ic_done, R.string.string_toggle_complete_allupper,  R.color.text_color_primary, R.color.bg_swipe_toggle_complete, R.string.pref_swipe_action_label_mark_complete, 0),
    EDIT("open_for_editing", R.drawable.ic_edit, R.string.string_edit_allupper, R.color.text_color_primary, R.color.bg_swipe_edit, R.string.pref_swipe_action_label_edit, 1),
    CHANGE_DUE_DATE("change_due_date", R.drawable.ic_date, R.string.string_change_due_date_allupper, R.color.text_color_primary, R.color.bg_swipe_change_due_date, R.string.pref_swipe_action_label_change_due_date, 2),
    CHANGE_PRIORITY("change_priority", R.drawable.ic_priority, R.string.string_change_priority_allupper, R.color.text_color_primary, R.color.bg_swipe_change_priority, R.string.pref_swipe_action_label_change_priority, 3),
    CHANGE_PROJECTS("change_projects", R.drawable.ic_project, R.string.string_change_projects_allupper, R.color.text_color_primary, R.color.bg_swipe_change_projects, R.string.pref_swipe_action_label_change_projects, 4),
    /**
     * Reuses the ic_done icon of TOGGLE_COMPLETE, with the string_none label.
     */
    DO_NOTHING("do_nothing", R.drawable.ic_done, R.string.string_none, R.color.text_color_primary, R.color.bg_swipe_do_nothing, R.string.pref_swipe_action_label_do_nothing, 5);

    @Getter
    private final String key;

    @Getter
    private final int iconId;

    @Getter
    private final int stringId;

    @Getter
    private final int textColorId;

    @Getter
    private final int backgroundColorId;

    @Getter
    private final int displayStringId;

    public static final SwipeAction DEFAULT_LEFT_SWIPE_ACTION = EDIT;
    public static final SwipeAction DEFAULT_RIGHT_SWIPE_ACTION = TOGGLE_COMPLETE;

    public static final SwipeActionCompanion Companion = new SwipeActionCompanion(null);

    public static final class SwipeActionCompanion {
        public SwipeActionCompanion(DefaultConstructorMarker $constructor_marker) {
        }

        // Returns null when no action has the given key
        public final SwipeAction fromKey(String key) {
            // Keys are tested one constant at a time with Objects.equals, so a null key is
            // accepted and matches nothing; "change_priority" is matched on the fourth check and
            // returns CHANGE_PRIORITY. A new constant needs its own check here, or its key
            // resolves to null.
            if (Objects.equals(key, TOGGLE_COMPLETE.getKey())) {
                return TOGGLE_COMPLETE;
            }

            if (Objects.equals(key, EDIT.getKey())) {
                return EDIT;
            }

            if (Objects.equals(key, CHANGE_DUE_DATE.getKey())) {
                return CHANGE_DUE_DATE;
            }

            if (Objects.equals(key, CHANGE_PRIORITY.getKey())) {
                return CHANGE_PRIORITY;
            }

            if (Objects.equals(key, CHANGE_PROJECTS.getKey())) {
                return CHANGE_PROJECTS;
            }

            if (Objects.equals(key, DO_NOTHING.getKey())) {
                return DO_NOTHING;
            }

            return null;
        }
    }

    /**
     * Set explicitly per constant rather than taken from ordinal(); today each value equals the
     * constant's ordinal.
     */
    @Getter
    private final int order;
    SwipeAction(String key, int iconId, int stringId, int textColorId, int backgroundColorId, int displayStringId, int order){
        this.key = key;
        this.iconId = iconId;
        this.stringId = stringId;
        this.textColorId = textColorId;
        this.backgroundColorId = backgroundColorId;
        this.displayStringId = displayStringId;
        this.order = order;
    }
}
