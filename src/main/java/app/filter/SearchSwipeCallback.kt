/*
 * Handles swipe and drag gestures on the saved-search list. A right swipe paints a grey delete
 * strip with a label and icon and reports a delete. A left swipe paints an edit strip and reports
 * an edit, and vertical drags reorder rows. onChildDraw paints the uncovered strip under the
 * moving row before the base class draws the row, using label sizes measured once. onMove reports
 * each step and records the span, and onSelectedChanged commits the whole move once the drag ends;
 * the adapter is only told to redraw a swiped row.
 */
package app.filter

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
import filter.FilterAdapter
import ui.DimensionUtils
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState

/**
 * Drag directions are up and down and swipe directions are left and right; a null adapter means a
 * swiped row is not rebound.
 */
class SearchSwipeCallback(
    context: Context,
    private val adapter: FilterAdapter?,
    private val listener: SwipeListener
) : BaseSwipeCallback(
    context,
    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
) {

    /**
     * One drawable serves both swipe sides; its color and bounds are set again on every draw, so
     * it carries nothing between frames.
     */
    private val background = ColorDrawable()
    private val margin = context.resources.getDimension(R.dimen.margin_swipe_label)

    /**
     * Resolved from the theme's inverse primary text color attribute and shared by the label paint
     * and both icon tints, so text and icons match on either background.
     */
    private val foregroundColor = context.getColor(
        DimensionUtils.resolveResourceId(context, android.R.attr.textColorPrimaryInverse)
    )

    private val textPaint = Paint().apply {
        textSize = context.resources.getDimension(R.dimen.text_size_swipe_label)
        typeface = Typeface.DEFAULT_BOLD
        letterSpacing = DimensionUtils.getDimensionFloat(context, R.dimen.letter_spacing_swipe_label)
        isAntiAlias = true
        color = foregroundColor
    }

    private val greyColor = context.getColor(R.color.bg_swipe_grey)
    private val deleteLabel = context.getString(R.string.string_delete_allupper)
    /**
     * May be null when the drawable cannot be loaded; drawing then skips the icon and places the
     * label as if the icon were 0 wide.
     */
    private val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_outline_delete_24px)?.apply {
        setTint(foregroundColor)
    }
    /**
     * Measured once, on first use, from the label's tight text bounds; onChildDraw reads it
     * through value.
     */
    private val deleteLabelHeight = lazy {
        val rect = Rect()
        deleteLabel.let { textPaint.getTextBounds(it, 0, it.length, rect) }
        rect.height()
    }

    private val editColor = context.getColor(R.color.bg_button_primary)
    private val editLabel = context.getString(R.string.string_edit_allupper)
    private val editIcon = ContextCompat.getDrawable(context, R.drawable.ic_edit)?.apply {
        setTint(foregroundColor)
    }
    /**
     * Only the edit label needs its width, because it is right-aligned, while the delete label is
     * placed from the left edge.
     */
    private val editLabelWidth = lazy {
        val rect = Rect()
        editLabel.let { textPaint.getTextBounds(it, 0, it.length, rect) }
        rect.width()
    }
    private val editLabelHeight = lazy {
        val rect = Rect()
        editLabel.let { textPaint.getTextBounds(it, 0, it.length, rect) }
        rect.height()
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean) {

        val itemView = viewHolder.itemView
        // A row at rest with no offset gets only the base class's idle background and none of the
        // swipe strips.
        if (dX == 0f && !isCurrentlyActive) {
            drawIdleBackground(c, itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        if (dX > 0) {
            // Centers the label vertically: for a 72px row and 20px text the padding is 26, so the
            // baseline sits 26px above the row's bottom and the text spans roughly 26 to 46 from
            // the top.
            val padding = (itemView.height - deleteLabelHeight.value) / 2
            background.color = greyColor
            // The strip grows from the row's left edge by the swipe distance, so it fills exactly
            // the gap the row uncovers.
            background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
            background.draw(c)

            // Draw "Delete" label
            c.drawText(
                deleteLabel,
                ((margin * 3 / 2) + (deleteIcon?.intrinsicWidth ?: 0)),
                (itemView.bottom - padding).toFloat(),
                textPaint
            );

            // Draw "Delete" icon
            deleteIcon?.let { icon ->
                val deleteIconTop = itemView.top + (itemView.height - icon.intrinsicHeight) / 2
                val deleteIconBottom = deleteIconTop + icon.intrinsicHeight
                // With margin 16 and a 24px icon, the icon spans 16 to 40 from the left, and the
                // label, placed at margin times 1.5 plus the icon width, starts at 48, leaving a
                // half-margin gap.
                val deleteIconLeft = itemView.left + margin.toInt()
                val deleteIconRight = deleteIconLeft + icon.intrinsicWidth

                icon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom)
                icon.draw(c)
            }
        } else if (dX < 0) {
            // Same centering as the delete side, using the edit label's own height.
            val editPadding = (itemView.height - editLabelHeight.value) / 2
            background.color = editColor
            // Mirrors the delete strip and grows leftwards from the right edge, since dX is
            // negative here.
            background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            background.draw(c)

            // Draw "Edit" label
            c.drawText(
                editLabel,
                (itemView.right - editLabelWidth.value - (margin * 3 / 2) - (editIcon?.intrinsicWidth ?: 0)),
                (itemView.bottom - editPadding).toFloat(),
                textPaint
            );

            // Draw "Edit" icon
            editIcon?.let { icon ->
                val editIconTop = itemView.top + (itemView.height - icon.intrinsicHeight) / 2
                val editIconBottom = editIconTop + icon.intrinsicHeight
                // The icon sits against the right margin; with right 1080, margin 16, icon 24 and
                // a 40px label, the icon spans 1040 to 1064 and the label, drawn from 992, ends at
                // 1032.
                val editIconRight = itemView.right - margin.toInt()
                val editIconLeft = editIconRight - icon.intrinsicWidth

                icon.setBounds(editIconLeft, editIconTop, editIconRight, editIconBottom)
                icon.draw(c)
            }
        }
        // Called last so the row itself, shifted by dX, is drawn on top of the strip.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Drag bookkeeping, where -1 means no drag is in progress.
     */
    private var dragFrom = -1
    private var dragTo = -1
    private var moved = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder):
            Boolean {
        val fromPos = viewHolder.adapterPosition
        val toPos = target.adapterPosition
        listener.onMove(fromPos, toPos)
        moved = true

        // Only the first step of a drag sets the start, while dragTo follows every step, so
        // dragging 2 to 3 to 4 reports onMove(2,3) and onMove(3,4) but commits (2,4).
        if (dragFrom == -1) {
            dragFrom = fromPos
        }
        dragTo = toPos
        // Returning true lets the touch helper treat every step as accepted, whatever the listener
        // returned.
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Commits once per drag, when the gesture returns to idle; swipes and drags with no move
        // leave moved false and commit nothing.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && moved) {
            // Tell the listener that move is complete
            listener.onMoveCommitted(dragFrom, dragTo)
            dragFrom = -1
            dragTo = -1
            moved = false
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Relies on the bound row carrying its SearchState in the view tag; any other tag throws
        // ClassCastException.
        val searchState = viewHolder.itemView.tag as SearchState
        val position = viewHolder.adapterPosition

        // Since while swiping the item is removed from the recyclerview list
        // we need to re-add the item to the adapter, instead of removing it
        // completely from the adapter also
        if (position != RecyclerView.NO_POSITION) {
            // Rebinding brings back the row the swipe moved away, so the list looks unchanged
            // until the listener acts.
            adapter?.notifyItemChanged(position)
        }
        // LEFT matches the edit strip drawn for negative dX, and RIGHT matches the delete strip
        // drawn for positive dX.
        when (direction) {

            ItemTouchHelper.LEFT -> {
                listener.onEdit(searchState.name, position)
            }

            ItemTouchHelper.RIGHT -> {
                listener.onDelete(searchState.name, position)
            }
        }
    }

    /**
     * Receives every gesture outcome; the callback itself changes no data.
     */
    interface SwipeListener {
        fun onMove(fromPos: Int, toPos: Int): Boolean
        fun onMoveCommitted(fromPos: Int, toPos: Int)
        fun onEdit(name: String, position: Int)
        fun onDelete(name: String, position: Int)
    }
}
