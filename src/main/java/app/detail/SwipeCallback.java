package app.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import ui.DimensionUtils;

import net.c306.ttsuper.R;
import net.c306.ttsuper.task.TodoTask;

import static kotlin.LazyKt.lazy;

public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {
	public final TaskActionListener listener;
	public final Paint clearPaint;

	/**
	 * Created on the first getValue call in onChildDraw and reused on every later frame.
	 */
	public final Lazy backgroundDrawable;
	public final int marginVertical;
	public final int marginHorizontal;
	public final float cornerRadius;

	public final String editText;
	public final Paint textPaint;
	public final float textBaselineOffset;

	/**
	 * The lambda reads textPaint, which is assigned further down the constructor; this works
	 * because the lambda runs only on first draw, after construction has finished.
	 */
	public final Lazy editTextWidth;

	public SwipeCallback(Context context, TaskActionListener listener) {
		// No drag directions, and UP as the only swipe direction.
		super(0, ItemTouchHelper.UP);
		this.listener = listener;

		final int cornerDipValue = 4;
		cornerRadius = DimensionUtils.dpToPx(context.getResources(), cornerDipValue);
		backgroundDrawable = lazy(new Function0() {
			public final Object invoke() {
				GradientDrawable drawable = new GradientDrawable();
				drawable.setColor(context.getColor(R.color.bg_swipe_grey));
				// Only the bottom corners are rounded
				drawable.setCornerRadii(new float[] { 0.0F, 0.0F, 0.0F, 0.0F, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
				return drawable;
			}
		});

		Paint paint = new Paint();
		// CLEAR mode erases pixels rather than painting them, so the rectangle drawn with this
		// paint becomes transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint = paint;
		marginVertical = (int) context.getResources().getDimension(R.dimen.detail_view_margin_vertical);
		marginHorizontal = (int) context.getResources().getDimension(R.dimen.detail_view_margin_horizontal);
		editText = context.getString(R.string.card_swipe_up_text_edit_task);

		final int textBaselineOffsetDipValue = 33;
		// The label baseline is measured upward from the item bottom: the vertical margin plus
		// 33dp.
		textBaselineOffset = marginVertical + DimensionUtils.dpToPx(context.getResources(), textBaselineOffsetDipValue);

		editTextWidth = lazy(new Function0() {
			public final Object invoke() {
				Rect bounds = new Rect();
				SwipeCallback.this.textPaint.getTextBounds(editText, 0, editText.length(), bounds);
				return bounds.width();
			}
		});

		paint = new Paint();
		float textSize = context.getResources().getDimension(R.dimen.detail_view_edit_text_font_size);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setColor(context.getColor(DimensionUtils.resolveResourceId(context, android.R.attr.textColorPrimaryInverse)));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setLetterSpacing(DimensionUtils.getDimensionFloat(context, R.dimen.letter_spacing_swipe_label));
		textPaint = paint;
	}

	@Override
	public void onChildDraw(Canvas canvas, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		View itemView = viewHolder.itemView;
		// A card with no vertical offset that is not being touched only gets the uncovered strip
		// cleared, from right+dX to right.
		if (dY == 0.0F && !isCurrentlyActive) {
			canvas.drawRect(itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom(), clearPaint);
			super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		} else {

			// Limit the vertical swipe distance to 270px either way
			float clampedDy = dY < 0.0F ? Math.max(dY, -270.0F) : Math.min(dY, 270.0F);
			Object drawableValue = backgroundDrawable.getValue();
			GradientDrawable drawable = (GradientDrawable) drawableValue;
			// The panel top is bottom - marginVertical - cornerRadius + clampedDy, e.g. bottom
			// 800, margin 16, radius 10 and dy -200 give top 574 and bottom 784.
			drawable.setBounds(itemView.getLeft() + marginHorizontal, (itemView.getBottom() - marginVertical) - (int) cornerRadius + (int) clampedDy, itemView.getRight() - marginHorizontal, itemView.getBottom() - marginVertical);
			drawable.draw(canvas);
			// Centres the label with integer division, e.g. item width 1080 and text width 300 put
			// x at 390.
			canvas.drawText(editText, (itemView.getWidth() - ((Number) editTextWidth.getValue()).intValue()) / 2, (float) itemView.getBottom() - textBaselineOffset, textPaint);
			// Passing clampedDy keeps the card's own offset matched to the panel drawn beneath it.
			super.onChildDraw(canvas, recyclerView, viewHolder, dX, clampedDy, actionState, isCurrentlyActive);
		}

	}

	@Override
	public float getSwipeThreshold(ViewHolder viewHolder) {
		return 0.33F;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
		// Returning false means no move is ever accepted, which fits the disabled long-press drag.
		return false;
	}

	@Override
	public void onSwiped(ViewHolder viewHolder, int direction) {
		TodoTask tag = (TodoTask) viewHolder.itemView.getTag();
		// 1 is the value of ItemTouchHelper.UP; a view without a tag is ignored.
		if (tag != null && direction == 1) {
			listener.onEdit(tag);
		}
	}
}
