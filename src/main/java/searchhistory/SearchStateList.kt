package searchhistory

import net.c306.ttsuper.search.SearchState

/**
<<<<<<< HEAD
 * The search history stack: the last element is the top.
=======
 * Stack of search states; the last entry is the current search.
>>>>>>> w-sync
 */
class SearchStateList : ArrayList<SearchState>()
