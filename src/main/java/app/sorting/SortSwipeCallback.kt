/*
 * Drives swipes and drags in the sort-order list and draws what appears behind a swiped row. A
 * right swipe uncovers a grey delete strip with icon and label and asks the listener to confirm
 * deletion. A left swipe uncovers an edit strip and opens the sort order. During a drag, each step
 * goes to onItemMove, while the first source and latest target are kept in fields. The listener
 * gets reorderSortOrders once, when the gesture returns to idle. Long-press dragging is turned
 * off, so a drag has to be started some other way.
 */
package app.sorting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseSwipeCallback
import ui.DimensionUtils
import net.c306.ttsuper.R
import net.c306.ttsuper.sorting.SortOrder

class SortSwipeCallback(
    context: Context,
    private val listAdapter: SortOrderAdapter,
    private val listener: SortSwipeListener,
) : BaseSwipeCallback(context, 3, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    private val background: ColorDrawable = ColorDrawable()
    private val labelMargin = context.resources.getDimension(R.dimen.margin_swipe_label)
    private val labelPaint: Paint = Paint().apply {
        textSize = context.resources.getDimension(R.dimen.text_size_swipe_label)
        typeface = Typeface.DEFAULT_BOLD
        letterSpacing = DimensionUtils.getDimensionFloat(context, R.dimen.letter_spacing_swipe_label)
        isAntiAlias = true
        color = context.getColor(DimensionUtils.resolveResourceId(context, android.R.attr.textColorPrimaryInverse))
    }
    private val backgroundColor: Int = context.getColor(R.color.bg_swipe_grey)
    private val deleteIcon: Drawable? = ContextCompat
        .getDrawable(context, R.drawable.ic_outline_delete_24px)
        .apply {
            // The icon is tinted to the label colour so icon and text match on both strips.
            this?.setTint(labelPaint.color)
        }
    private val deleteLabel: String = context.getString(R.string.string_delete_allupper)
    /**
     * Text bounds are measured on the first draw and reused for every later frame.
     */
    private val deleteLabelHeight = lazy {
        Rect().apply { labelPaint.getTextBounds(deleteLabel, 0, deleteLabel.length, this) }.height()
    }
    private val editBackgroundColor = context.getColor(R.color.bg_button_primary)
    private val editIcon: Drawable? = ContextCompat
        .getDrawable(context, R.drawable.ic_edit)
        ?.apply {
            setTint(labelPaint.color)
        }
    private val editLabel: String = context.getString(R.string.string_edit_allupper)
    private val editLabelWidth = lazy {
        Rect().apply { labelPaint.getTextBounds(editLabel, 0, editLabel.length, this) }.width()
    }
    private val editLabelHeight = lazy {
        Rect().apply { labelPaint.getTextBounds(editLabel, 0, editLabel.length, this) }.height()
    }
    /**
     * The positions start at -1, the value of RecyclerView.NO_POSITION, which onMove tests to
     * catch the first step of a drag.
     */
    private var hasPendingMove = false
    private var fromPosition = -1
    private var toPosition = -1

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        // At rest with no touch, only the base class's idle background is drawn; with dX at 0 its
        // left edge equals the row's right edge.
        if (dX == 0f && !isCurrentlyActive) {
            drawIdleBackground(canvas, itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        if (dX > 0) {
            // Swiping right (delete) we only move the distance travelled, i.e. dX
            background.color = backgroundColor
            // color
            background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
            // The strip grows from the left edge by dX. The label starts at one and a half margins
            // plus the icon width, for example 16 × 1.5 + 24 = 48. Its baseline sits half the
            // spare height above the bottom, for example 100 − 20 = 80, so 40 above the bottom.
            background.draw(canvas)
            // text
            canvas.drawText(deleteLabel, labelMargin * 3 / 2 + (deleteIcon?.intrinsicWidth ?: 0), (itemView.bottom - (itemView.height - deleteLabelHeight.value) / 2).toFloat(), labelPaint)
            // icon
            deleteIcon?.let {
                // The icon is centred vertically and inset one margin from the row's left edge.
                val iconTop = itemView.top + (itemView.height - it.intrinsicHeight) / 2
                val iconBottom = iconTop + it.intrinsicHeight
                val iconLeft = itemView.left + labelMargin.toInt()
                val iconRight = iconLeft + it.intrinsicWidth
                it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                it.draw(canvas)
            }
        } else if (dX < 0) {
            // Swiping left (edit), the background covers the distance travelled from the right edge
            background.color = editBackgroundColor
            // dX is negative here, so right + dX lies left of the right edge; for example 1080 +
            // (−200) = 880.
            background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            // The label is placed so its right end sits one and a half margins plus the icon width
            // in from the row's right edge.
            background.draw(canvas)
            // text
            canvas.drawText(editLabel, itemView.right - editLabelWidth.value - labelMargin * 3 / 2 - (editIcon?.intrinsicWidth ?: 0), (itemView.bottom - (itemView.height - editLabelHeight.value) / 2).toFloat(), labelPaint)
            // icon
            editIcon?.let {
                val iconTop = itemView.top + (itemView.height - it.intrinsicHeight) / 2
                val iconBottom = iconTop + it.intrinsicHeight
                // The icon is inset one margin from the right edge, mirroring the delete side.
                val iconRight = itemView.right - labelMargin.toInt()
                val iconLeft = iconRight - it.intrinsicWidth
                it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                it.draw(canvas)
            }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val initialPosition = viewHolder.adapterPosition
        val targetPosition = target.adapterPosition
        // Inform listener. Will always return true.
        listener.onItemMove(initialPosition, targetPosition)

        hasPendingMove = true
        // Only the first step of a drag sets fromPosition, so moves 2→3 then 3→4 are reported once
        // as 2 to 4.
        if (fromPosition == RecyclerView.NO_POSITION) fromPosition = initialPosition
        // onMove ignores the listener's Boolean result and always returns true, so every move is
        // accepted.
        toPosition = targetPosition
        return true
    }

    /**
     * Returning false stops ItemTouchHelper from starting drags on long press.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                // The accumulated move is reported once, and the state is reset so the next drag
                // starts fresh.
                if (hasPendingMove) {
                    listener.reorderSortOrders(fromPosition, toPosition)

                    fromPosition = RecyclerView.NO_POSITION
                    toPosition = RecyclerView.NO_POSITION
                    hasPendingMove = false
                }
            }
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The tag holds the swiped sort for the listener. The cast
        // throws if the tag is not a SortOrder.
        val sort = viewHolder.itemView.tag as SortOrder
        val position = viewHolder.adapterPosition

        // The swiped row is drawn back; a confirmed delete removes it through the new list. The
        // listener is still called for the direction.
        if (position != RecyclerView.NO_POSITION) {
            // Rebinding the row draws it back in place, so a cancelled delete or an opened edit
            // leaves the list unchanged.
            listAdapter.notifyItemChanged(position)
        }

        // Only LEFT and RIGHT are acted on, matching the swipe directions given to the base class.
        when (direction) {
            ItemTouchHelper.RIGHT -> listener.showDeleteConfirmation(sort)
            ItemTouchHelper.LEFT -> listener.onSortOrderClicked(sort)
        }
    }

    /**
     * onItemMove is called for every drag step and reorderSortOrders once when the drag ends.
     */
    interface SortSwipeListener {
        fun onSortOrderClicked(sortOrder: SortOrder)

        fun showDeleteConfirmation(sortOrder: SortOrder)

        fun onItemMove(
            from: Int,
            to: Int,
        ): Boolean

        fun reorderSortOrders(
            fromPosition: Int,
            toPosition: Int,
        )
    }
}
