package searchhistory

import net.c306.ttsuper.search.SearchState

/**
 * The search history stack: the last element is the top.
 */
class SearchStateList : ArrayList<SearchState>()
