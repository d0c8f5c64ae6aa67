package searchhistory

import net.c306.ttsuper.search.SearchState

/**
 * Stack of search states; the last entry is the current search.
 */
class SearchStateList : ArrayList<SearchState>()
