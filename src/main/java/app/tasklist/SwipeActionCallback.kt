/*
 * Turns the two configured swipe actions into allowed swipe directions and paints a coloured
 * strip, label and icon under a row while it is swiped. When a swipe finishes, it hands the row's
 * task and matching action to the listener, then rebinds rows so the list redraws. Colours,
 * paints, icons and labels are resolved once at construction; label sizes are measured lazily on
 * first draw. Dragging and reordering are turned off.
 */
package app.tasklist

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseSwipeCallback
import ui.DimensionUtils
import net.c306.ttsuper.R
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.taskList.SwipeAction

class SwipeActionCallback(
    context: Context,
    private val taskListAdapter: TaskListAdapter?,
    private val actionListener: SwipeActionListener,
    private val taskListViewModel: TaskListViewModel,
    private val rightSwipeAction: SwipeAction,
    private val leftSwipeAction: SwipeAction
) : BaseSwipeCallback(context, 0, when {
    /**
     * A side whose action is DO_NOTHING gets no direction flag: right DO_NOTHING and left set
     * gives LEFT only, and both DO_NOTHING gives 0.
     */
    rightSwipeAction == SwipeAction.DO_NOTHING && leftSwipeAction == SwipeAction.DO_NOTHING -> 0
    rightSwipeAction == SwipeAction.DO_NOTHING -> ItemTouchHelper.LEFT
    leftSwipeAction == SwipeAction.DO_NOTHING -> ItemTouchHelper.RIGHT
    else -> ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
}) {

    // One drawable serves both sides; its colour and bounds are reset before every draw.
    private val background = ColorDrawable()
    private val backgroundColorRight = context.getColor(rightSwipeAction.backgroundColorId)
    private val backgroundColorLeft = context.getColor(leftSwipeAction.backgroundColorId)
    private val textColorRight = context.getColor(rightSwipeAction.textColorId)
    private val textColorLeft = context.getColor(leftSwipeAction.textColorId)
    // Icons are tinted to match their label colour; a null icon is skipped when drawing and counts
    // as zero width in text placement.
    private val iconRight =
        ContextCompat.getDrawable(context, rightSwipeAction.iconId)?.apply { setTint(textColorRight) }
    private val iconLeft =
        ContextCompat.getDrawable(context, leftSwipeAction.iconId)?.apply { setTint(textColorLeft) }
    private val iconMargin = context.resources.getDimension(R.dimen.margin_swipe_label)
    private val textPaintRight = Paint().apply {
        textSize = context.resources.getDimension(R.dimen.text_size_swipe_label)
        typeface = Typeface.DEFAULT_BOLD
        letterSpacing = DimensionUtils.getDimensionFloat(context, R.dimen.letter_spacing_swipe_label)
        isAntiAlias = true
        color = textColorRight
    }
    private val labelRight = context.getString(rightSwipeAction.stringId)
    // Measured once from the label's bounds and used to centre the text vertically. The right
    // label starts at a fixed x, so its width is never needed.
    private val labelHeightRight = lazy {
        val bounds = Rect()
        textPaintRight.getTextBounds(labelRight, 0, labelRight.length, bounds)
        bounds.height()
    }

    private val textPaintLeft = Paint().apply {
        textSize = context.resources.getDimension(R.dimen.text_size_swipe_label)
        typeface = Typeface.DEFAULT_BOLD
        letterSpacing = DimensionUtils.getDimensionFloat(context, R.dimen.letter_spacing_swipe_label)
        isAntiAlias = true
        color = textColorLeft
    }
    private val labelLeft = context.getString(leftSwipeAction.stringId)
    // Needed only on the left, to right-align the label against the icon.
    private val labelWidthLeft = lazy {
        val bounds = Rect()
        textPaintLeft.getTextBounds(labelLeft, 0, labelLeft.length, bounds)
        bounds.width()
    }
    private val labelHeightLeft = lazy {
        val bounds = Rect()
        textPaintLeft.getTextBounds(labelLeft, 0, labelLeft.length, bounds)
        bounds.height()
    }

    override fun moveItem(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun handleSwipeAction(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val task = viewHolder.itemView.tag as TodoTask
        // A direction other than LEFT or RIGHT maps to null, and no action is performed.
        val action = when (direction) {
            ItemTouchHelper.LEFT -> leftSwipeAction
            ItemTouchHelper.RIGHT -> rightSwipeAction
            else -> null
        }
        action?.let { actionListener.performAction(task, it) }

        val viewHolderPosition = viewHolder.adapterPosition
        // TOGGLE_COMPLETE swipes, and rows no longer in the adapter, skip the rebind. Other
        // actions rebind the swiped row and those after it so they are drawn again.
        if (viewHolderPosition != RecyclerView.NO_POSITION && action != SwipeAction.TOGGLE_COMPLETE) {

            taskListAdapter?.notifyItemChanged(viewHolderPosition + 1)
            taskListAdapter?.let {
                it.notifyItemRangeChanged(
                    viewHolderPosition,
                    it.itemCount,
                    null
                )
            }
        }
    }

    override fun isListEmpty(): Boolean {
        // A null task list counts as empty, the same as a list with no tasks.
        return taskListViewModel.tasks.value.isNullOrEmpty()
    }

    override fun drawSwipeActions(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        when {
            // With no offset and no active touch, only the idle background is drawn along the
            // row's right edge.
            dX == 0f && !isCurrentlyActive -> {
                drawIdleBackground(
                    c,
                    itemView.right + dX,
                    itemView.top.toFloat(),
                    itemView.right.toFloat(),
                    itemView.bottom.toFloat()
                )
            }
            // Draw right swipe action
            dX > 0 && rightSwipeAction != SwipeAction.DO_NOTHING -> {
                background.color = backgroundColorRight
                background.setBounds(
                    itemView.left,
                    itemView.top,
                    itemView.left + dX.toInt(),
                    itemView.bottom
                )
                background.draw(c)

                // Example: margin 16 and icon width 24 give 16*3/2 + 24 = 48, measured from the
                // canvas's x = 0 rather than from itemView.left.
                val textX = ((iconMargin * 3) / 2) + (iconRight?.intrinsicWidth ?: 0)
                // The gap is halved in Int arithmetic: bottom 300, height 100 and label height 20
                // give a baseline of 300 - 40 = 260.
                val textY =
                    (itemView.bottom) - ((itemView.height - labelHeightRight.value) / 2).toFloat()
                c.drawText(labelRight, textX.toFloat(), textY, textPaintRight)

                iconRight?.let {
                    // The icon is vertically centred and sits one margin in from the row's left
                    // edge.
                    val iconTop = itemView.top + ((itemView.height - it.intrinsicHeight) / 2)
                    val iconBottom = iconTop + it.intrinsicHeight
                    val iconLeft = itemView.left + iconMargin.toInt()
                    val iconRight = iconLeft + it.intrinsicWidth
                    it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    it.draw(c)
                }
            }
            // Draw left swipe action
            dX < 0 && leftSwipeAction != SwipeAction.DO_NOTHING -> {
                background.color = backgroundColorLeft
                background.setBounds(
                    itemView.right + dX.toInt(),
                    itemView.top,
                    itemView.right,
                    itemView.bottom
                )
                background.draw(c)

                // Example: width 1080, label width 100, margin 16 and icon 24 give 1080 - 100 - 48
                // = 932, so the label ends just before the icon area.
                val textX = (itemView.width - labelWidthLeft.value) -
                        (((iconMargin * 3) / 2) + (iconLeft?.intrinsicWidth ?: 0))
                val textY =
                    itemView.bottom - ((itemView.height - labelHeightLeft.value) / 2).toFloat()
                c.drawText(labelLeft, textX.toFloat(), textY, textPaintLeft)

                iconLeft?.let {
                    // Mirror of the right side: the icon is vertically centred and its right edge
                    // sits one margin in from the row's right edge.
                    val iconTop = itemView.top + (itemView.height - it.intrinsicHeight) / 2
                    val iconBottom = iconTop + it.intrinsicHeight
                    val iconRight = itemView.right - iconMargin.toInt()
                    val iconLeft = iconRight - it.intrinsicWidth
                    it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    it.draw(c)
                }
            }
            else -> {}
        }

        // This runs on every path, after the custom painting, and passes the same arguments on to
        // the base implementation.
        super.drawSwipeActions(
            c,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }

    // Receives the swiped row's task and the action chosen by swipe direction; carrying out the
    // action is left to the implementer.
    interface SwipeActionListener {
        fun performAction(task: TodoTask, action: SwipeAction)
    }
}
