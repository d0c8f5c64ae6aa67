/*
 * Handles taps in the bottom navigation drawer, with the behaviour picked by the action code given
 * at construction. Code 0 matches the tapped row's text against fixed string resources and then
 * clears or replaces the search history in the fragment's search view model. Code 1 reads the
 * row's tag to apply either a saved filter or a project search. Any other code toggles a section
 * between expanded and collapsed: it shows or hides that section's item rows, rotates the header
 * arrow and stores the new state. Codes 0 and 1 then dismiss the drawer.
 */
package app.ui.navdrawer

import android.content.Context
import android.content.pm.ShortcutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.filter.SavedFilterRepository
import app.projects.TagList
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.view.ui.BottomNavDrawerFragment

/**
 * The action code is 0 for the fixed menu rows, 1 for tagged list rows, and any other value for
 * section headers.
 */
class NavItemClickListener(@JvmField val fragment: BottomNavDrawerFragment, @JvmField val action: Int)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Rows are matched by their displayed text, so a row whose text equals none of the
                // four strings changes nothing but still dismisses the drawer.
                val textViewText: CharSequence? = v?.findViewById<TextView>(R.id.item_text)?.text
                when (textViewText) {
                    fragment.getString(R.string.all_tasks) -> {
                        // "All tasks" clears the history instead of pushing a new search state.
                        fragment.getSearchStateViewModel().clearHistory()
                    }
                    fragment.getString(R.string.completed_tasks_title) -> {
                        fragment.getSearchStateViewModel().replaceHistory(
                            SearchState(SearchState.SpinnerState.COMPLETED))
                    }
                    fragment.getString(R.string.incomplete_tasks_title) -> {
                        fragment.getSearchStateViewModel().replaceHistory(
                            SearchState(SearchState.SpinnerState.PENDING))
                    }
                    fragment.getString(R.string.due_tasks) -> {
                        run {
                            // Reports use of the "due_tasks" shortcut; if the service lookup
                            // yields null, the safe call skips the report and the search state
                            // still changes.
                            val shortcutManager =
                                v!!.context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager?
                            shortcutManager?.reportShortcutUsed("due_tasks")
                        }
                        fragment.getSearchStateViewModel().replaceHistory(
                            SearchState(SearchState.SpinnerState.DUE))
                    }
                }
                fragment.dismiss()
            }
            1 -> {
                val listItem: BottomNavDrawerFragment.BottomNavListItem =
                    v?.tag as BottomNavDrawerFragment.BottomNavListItem

                // Saved filters are looked up by id; any other item opens its list
                if (listItem.headerType == BottomNavDrawerFragment.BottomNavListItem.SectionType.FILTERS)
                    // If no saved filter matches the id, the history stays as it was, yet the
                    // drawer is still dismissed below.
                    SavedFilterRepository.getInstance(fragment.requireContext()).getFilterById(listItem.id!!)
                        ?.let { fragment.getSearchStateViewModel().replaceHistory(it) }
                else
                    fragment.getSearchStateViewModel().replaceHistory(SearchState(projects = TagList(listItem.title)))

                fragment.dismiss()
            }
            else -> {
                val listItem: BottomNavDrawerFragment.BottomNavListItem =
                    v?.tag as BottomNavDrawerFragment.BottomNavListItem

                val sectionHeaderType =  listItem.headerType
                // A section with no stored state counts as collapsed, so the first tap on its
                // header expands it.
                val currentExpandState =
                    fragment.getBottomNavViewModel().sectionExpandStates.value?.get(sectionHeaderType)
                        ?: BottomNavDrawerFragment.BottomNavListItem.ExpandState.COLLAPSED

                val newExpandState = if (currentExpandState ==
                    BottomNavDrawerFragment.BottomNavListItem.ExpandState.EXPANDED)
                    BottomNavDrawerFragment.BottomNavListItem.ExpandState.COLLAPSED
                else
                    BottomNavDrawerFragment.BottomNavListItem.ExpandState.EXPANDED

                // The range 0..childCount runs one index past the last child; getChildAt returns
                // null there, and the null check skips it.
                for (i in 0..fragment.binding.container.childCount) {
                    val view: View? =
                        fragment.binding.container.getChildAt(i)
                    if (view != null) {
                        val item: BottomNavDrawerFragment.BottomNavListItem =
                            view.tag as BottomNavDrawerFragment.BottomNavListItem

                        // Only ITEM rows under the tapped header's section change; headers and
                        // rows of other sections keep their visibility.
                        if (item.type == BottomNavDrawerFragment.BottomNavListItem.ItemType.ITEM) {
                            if (item.headerType == sectionHeaderType)
                                view.visibility =
                                    if (newExpandState ==
                                        BottomNavDrawerFragment.BottomNavListItem.ExpandState.EXPANDED)
                                        View.VISIBLE
                                    else
                                        View.GONE
                        }
                    }
                }

                val imageView: ImageView = v.findViewById<ImageView>(R.id.group_image_view)!!
                // The angle follows the old state: a collapsed section being expanded turns the
                // arrow to 180 degrees, and an expanded one being collapsed turns it back to 0.
                val animDirection = when (currentExpandState) {
                    BottomNavDrawerFragment.BottomNavListItem.ExpandState.COLLAPSED -> 180f
                    else -> 0f
                }

                imageView.animate().rotationX(animDirection).start()

                // The state is stored after the rows are updated, so the next tap on this header
                // reads newExpandState as its current state.
                fragment.setSectionExpanded(sectionHeaderType, newExpandState)
            }
        }
    }
}
