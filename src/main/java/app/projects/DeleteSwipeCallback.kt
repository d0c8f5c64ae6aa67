/*
 * Lets project list rows be swiped left or right but not dragged, and paints what the swipe
 * uncovers: a background sized to the swipe distance, an icon tinted with the theme's inverse
 * primary text colour, and a bold label. Once a swipe completes, the row is rebound through the
 * adapter and the listener receives the row's tag as the slug together with its adapter position.
 */
package app.projects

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
import net.c306.ttsuper.R
import app.base.BaseSwipeCallback
import ui.DimensionUtils

class DeleteSwipeCallback(
        context: Context,
        private val adapter: ProjectsAdapter?,
        private val mListener: SwipeListener
    ) : BaseSwipeCallback(context, 0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private val background = ColorDrawable()
    private val labelMargin = context.resources.getDimension(R.dimen.margin_swipe_label)
    private val labelPaint: Paint
    private val backgroundColor: Int
    private val label: String

    /**
     * Lazy because label and labelPaint are only assigned in init below; the text is first
     * measured in onChildDraw, after construction has finished.
     */
    private val labelWidth = lazy {
        Rect().also {
            labelPaint.getTextBounds(label, 0, label.length, it)
        }.width()
    }
    private val labelHeight = lazy {
        Rect().also {
            labelPaint.getTextBounds(label, 0, label.length, it)
        }.height()
    }
    private val icon: Drawable?

    init {
        // One resolved colour serves both the label paint and the icon tint.
        val labelColor = context.getColor(DimensionUtils.resolveResourceId(context, android.R.attr.textColorPrimaryInverse))

        labelPaint = Paint().apply {
            textSize = context.resources.getDimension(R.dimen.text_size_swipe_label)
            typeface = Typeface.DEFAULT_BOLD
            letterSpacing = DimensionUtils.getDimensionFloat(context, R.dimen.letter_spacing_swipe_label)
            isAntiAlias = true
            color = labelColor
        }

        backgroundColor = context.getColor(R.color.bg_swipe_grey)

        // A null icon is tolerated throughout: drawing skips it and the label offsets use 0 for
        // its width.
        icon = ContextCompat.getDrawable(context, R.drawable.ic_outline_delete_24px)?.also { it.setTint(labelColor) }
        label = context.getString(R.string.string_delete_allupper)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Do nothing
        return false
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val itemView = viewHolder.itemView

        if (dX == 0f && !isCurrentlyActive) {
            drawIdleBackground(c, itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
        } else {
            // Right swipe uncovers the left edge: with labelMargin 16 and a 24 px icon the label
            // starts at x = 16*3/2 + 24 = 48, and its baseline sits at bottom minus (height -
            // textHeight)/2, e.g. 72 and 14 give bottom - 29.
            if (dX > 0) {
                // Swiping right
                background.color = backgroundColor
                background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)

                // Draw the delete background
                background.draw(c)

                // Calculate position of text
                c.drawText(
                    label,
                    labelMargin * 3 / 2 + (icon?.intrinsicWidth ?: 0),
                    (itemView.bottom - (itemView.height - labelHeight.value) / 2).toFloat(),
                    labelPaint
                )

                icon?.let{

                    val itemHeight = itemView.height
                    // Centres the icon vertically, e.g. row height 72 and icon height 24 put its
                    // top 24 below the row top.
                    val icTop: Int = itemView.top + (itemHeight - it.intrinsicHeight) / 2
                    val icBottom: Int = icTop + it.intrinsicHeight
                    val icLeft: Int = itemView.left + labelMargin.toInt()
                    val icRight: Int = icLeft + it.intrinsicWidth

                    it.setBounds(icLeft, icTop, icRight, icBottom)

                }
                icon?.draw(c)
            } else if (dX < 0) {
                // Swiping left
                background.color = backgroundColor
                // dX is negative here, so right 1080 and dX -120 give a band from 960 to 1080; the
                // label then ends 1.5 margins plus the icon width short of the right edge.
                background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)

                // Draw the delete background
                background.draw(c)

                // Calculate position of text
                c.drawText(
                    label,
                    itemView.right - labelWidth.value - labelMargin * 3 / 2 - (icon?.intrinsicWidth ?: 0),
                    (itemView.bottom - (itemView.height - labelHeight.value) / 2).toFloat(),
                    labelPaint
                )

                icon?.let{

                    val itemHeight = itemView.height
                    val icTop: Int = itemView.top + (itemHeight - it.intrinsicHeight) / 2
                    val icBottom: Int = icTop + it.intrinsicHeight
                    // Mirrors the right-swipe layout: the icon's right edge sits labelMargin in
                    // from the row's right edge.
                    val icRight: Int = itemView.right - labelMargin.toInt()
                    val icLeft: Int = icRight - it.intrinsicWidth

                    it.setBounds(icLeft, icTop, icRight, icBottom)

                }
                icon?.draw(c)
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The row's tag must be a String holding the slug; a null or non-String tag throws here.
        val projectSlug = viewHolder.itemView.tag as String
        val position = viewHolder.adapterPosition

        // Rebinding the row returns it to place instead of leaving it swiped away; with
        // NO_POSITION the rebind is skipped and the listener still gets -1.
        if (position != RecyclerView.NO_POSITION) {
            adapter?.notifyItemChanged(position)
        }

        mListener.onSwipeAction(projectSlug, position)
    }

    fun interface SwipeListener {
        fun onSwipeAction(slug: String, position: Int)
    }

    /**
     * With no drag directions passed to the constructor and this off, rows can only be swiped.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }
}
