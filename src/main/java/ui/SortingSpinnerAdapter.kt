package ui

import android.content.Context
import androidx.annotation.LayoutRes
import android.widget.ArrayAdapter

/**
 * Spinner adapter over a list of labels. Each row is the given item layout, whose root must be a
 * TextView.
 */
class SortingSpinnerAdapter(
    context: Context, items: List<String>, @LayoutRes layoutId: Int = android.R.layout.simple_spinner_dropdown_item
) : ArrayAdapter<String>(context, layoutId, items)
