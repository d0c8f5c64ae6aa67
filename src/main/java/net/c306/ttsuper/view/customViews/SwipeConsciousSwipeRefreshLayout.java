/*
 * A pull-to-refresh layout that stops claiming a gesture once the finger has moved sideways past
 * the system touch slop. A down event records its starting X, and each later move is compared
 * against that X.
 */
package net.c306.ttsuper.view.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Custom {@link SwipeRefreshLayout} which ignores horizontal touch events.
 */
public final class SwipeConsciousSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * X of the most recent ACTION_DOWN. Moves are measured from it, so a down must arrive before
     * they are judged.
     */
    public float downX;
    public int touchSlop;

    public SwipeConsciousSwipeRefreshLayout(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(@NotNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // With slop 24 and a down at X 100, a move to X 130 differs by 30 and returns
                // false, leaving the gesture to child views. Smaller sideways drift goes on to
                // normal refresh handling.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Reads X from a copy of the event and recycles the copy, then falls through to
                // the superclass.
                final MotionEvent ev = MotionEvent.obtain(event);
                downX = ev.getX();
                ev.recycle();
        }

        return super.onInterceptTouchEvent(event);
    }
}
