package net.c306.ttsuper.view.ui.taskDetailView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import kotlin.Unit;

import logging.AppLogger;

import net.c306.ttsuper.R;

/**
 * A FrameLayout that gives capability to accept touch events in a fullscreen dialog and dismiss
 * the dialog after user scrolls a certain distance.
 */
public final class DismissableFrameLayout extends FrameLayout {
  public Integer collapsedTop;          //This should be used to find out if the UI is in collapsed state
  public Integer fullHeight;            //This to keep a reference to Height for the ViewGroup whenever the UI sends a SizeChanged call.
  public interface OnDismissListener {
    void onDismissed();
  }
  public enum DragState {
    OPEN, CLOSED, PART
    }
  public ViewDragHelper dragHelper =
      ViewDragHelper.create(this, 1f, new DragCallback());
  /**
   * Last state passed to DragCallback.onViewDragStateChanged; touches go to the drag helper only while it is 1 or 2.
   */
  public int dragState;
  public DragState state = DragState.CLOSED;
  public Integer currentTop;           //This is to keep track of where the dragged view is at the moment for drag calculations
  public float verticalDragRatio = 0.7f;   //This is the % drag to call the UI "collapsed". Currently 70% of the height.
  public OnDismissListener dismissListener;
  public int dragHandleId = R.id.view_switcher_detail_view;

  public DismissableFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setDragHandleView(int viewId) {
    this.dragHandleId = viewId;
  }

  public final void setVerticalDragRatio(float value) {
    this.verticalDragRatio = value;
  }

  // Keeps the settle animation of the drag helper running.
  @Override
  public void computeScroll() {
    super.computeScroll();
    if (this.dragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // A null event is never intercepted.
    return ev != null && this.dragHelper.shouldInterceptTouchEvent(ev);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Drag threshold in pixels; for a height of 2000 and ratio 0.7 it is 1400. A new ratio takes
    // effect only at the next size change.
    this.collapsedTop = Integer.valueOf((int) (((float) h) * verticalDragRatio));
    this.fullHeight = Integer.valueOf(h);
    super.onSizeChanged(w, h, oldw, oldh);
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent ev) {
    int i = this.dragState;
    boolean consume = (ev == null || (!(i == 1 || i == 2))) ? false : true;
    if (consume) {
      this.dragHelper.processTouchEvent(ev);
      return true;
    }
    return super.onTouchEvent(ev);
  }

    public final class DragCallback extends ViewDragHelper.Callback {
    public DragCallback() {
    }

      @Override
      public boolean tryCaptureView(View child, int pointerId) {
      // Only the view whose id matches dragHandleId can be dragged, which is the view switcher
      // unless changed.
      return child.getId() == dragHandleId;
    }

      @Override
      public int clampViewPositionVertical(View child, int top, int dy) {
      int min = getPaddingTop();
      Integer num = fullHeight;
      // Keeps the dragged view's top between the top padding and the full height.
      return Math.min(Math.max(top, min), num);
    }

      @Override
      public int getViewVerticalDragRange(View child) {
      // The vertical drag range equals collapsedTop.
      return collapsedTop;
    }

      @Override
      public void onViewDragStateChanged(int state) {
      if (state == dragState) {
        return;
      }
      int i = dragState;
      Unit unit = null;
      // When a drag or settle comes to rest at or below collapsedTop, the state becomes OPEN, and
      // this leads to dismissal.
      if (i == 1 || i == 2) {
        if (state == 0) {
          if (currentTop == null || currentTop != 0) {
            if (currentTop != null && collapsedTop != null) {
              Integer num = currentTop;
              int intValue = num;
              Integer num2 = collapsedTop;
              if (intValue >= num2.intValue()) {
                DismissableFrameLayout.this.state = DragState.OPEN;
              }
            }
          }
        }
      }
      if (DismissableFrameLayout.this.state == DragState.OPEN) {
        if (state == 0) {
          DismissableFrameLayout dismissableFrameLayout = DismissableFrameLayout.this;
          // Without a dismiss listener the drag only logs; nothing is dismissed.
          if (dismissableFrameLayout.dismissListener == null) {
            unit = null;
          } else {
            dismissableFrameLayout.dismissListener.onDismissed();
            unit = Unit.INSTANCE;
          }
          if (unit == null) {
            AppLogger.INSTANCE.log("It's open");
          }
        }
      }
      // Recorded last, so the checks above compare against the previous state.
      dragState = state;
    }

      @Override
      public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
      currentTop = top;
    }

      @Override
      public void onViewReleased(View releasedChild, float xvel, float yvel) {
      // Release rules: top 0 means CLOSED, top exactly at collapsedTop means OPEN, and anything
      // else settles. With height 1400, a downward fling above 800 past 350 slides out, and so
      // does a slow release past 700. An upward fling above 800 always snaps back to 0.
      int height = collapsedTop;
      boolean toCollapse = true;
      if (currentTop == null || currentTop != 0) {
        Integer num = currentTop;
        if (!(num != null && num.intValue() == height)) {
          state = DragState.PART;
          if (!(yvel > ((double) 800)) || (num = currentTop) == null || num.intValue() <= height / 4) {
            if (!(yvel < ((double) -800))) {
              if ((num = currentTop) == null || num.intValue() <= height / 2) {
                toCollapse = false;
              }
            } else {
              toCollapse = false;
            }
          }
          dragHelper.settleCapturedViewAt(releasedChild.getLeft(), toCollapse ? fullHeight : 0);
          // Triggers computeScroll, which keeps the settle animation running.
          invalidate();
          return;
        }
        state = DragState.OPEN;
        return;
      }
      state = DragState.CLOSED;
    }
  }
}
