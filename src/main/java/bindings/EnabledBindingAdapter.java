package bindings;

import android.graphics.Paint;
import android.widget.TextView;

/** Binding adapter of the data-bound task rows: the text of a completed task is struck through. */
public final class EnabledBindingAdapter {

    private EnabledBindingAdapter() {
    }

    public static void setExpanded(TextView view, boolean expanded) {
        if (expanded) {
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            view.setPaintFlags(view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
