/*
 * Immutable pair of a search filter and a sort order, with value equality over both fields. The
 * constructor and copy that take a mask share one bit convention: bit 1 stands for the filter and
 * bit 2 for the sort.
 */
package app.billing.model;

import java.util.Objects;

import net.c306.ttsuper.search.SearchState;
import net.c306.ttsuper.sorting.SortOrder;

public final class FilterAndSort {
    public final SearchState filter;
    public final SortOrder sort;

    public FilterAndSort(SearchState filter, SortOrder sort) {
        this.filter = filter;
        this.sort = sort;
    }

    // Set bits of mask take the value from the source instead of the argument
    public static FilterAndSort copy(FilterAndSort source, SearchState filter, SortOrder sort, int mask) {
        // Example: mask 2 keeps the passed filter but takes the sort from source, while mask 3
        // reproduces source exactly and mask 0 uses both arguments.
        if ((mask & 1) != 0) {
            filter = source.filter;
        }
        if ((mask & 2) != 0) {
            sort = source.sort;
        }
        return new FilterAndSort(filter, sort);
    }

    // Set bits of mask use the default value instead of the argument
    public FilterAndSort(SearchState filter, SortOrder sort, int mask) {
        SearchState resolvedFilter;
        if ((mask & 1) != 0) {
            // Example: mask 1 ignores the filter argument, creates a fresh SearchState and keeps
            // the given sort.
            resolvedFilter = new SearchState();
        } else {
            resolvedFilter = filter;
        }
        SortOrder resolvedSort;
        if ((mask & 2) != 0) {
            resolvedSort = SortOrder.DEFAULT_SORT_ORDER;
        } else {
            resolvedSort = sort;
        }
        this.filter = resolvedFilter;
        this.sort = resolvedSort;
    }

    public FilterAndSort() {
        // Mask 3 sets both bits, so the null arguments are ignored and the result holds a new
        // SearchState and DEFAULT_SORT_ORDER.
        this(null, null, 3);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterAndSort)) {
            return false;
        }
        FilterAndSort filterAndSort = (FilterAndSort) obj;
        // Objects.equals treats two null fields as equal and never calls equals on null.
        if (!Objects.equals(this.filter, filterAndSort.filter)) {
            return false;
        }
        if (!Objects.equals(this.sort, filterAndSort.sort)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both field hashes with the usual multiplier of 31, matching the two fields
        // compared in equals.
        return (this.filter.hashCode() * 31) + this.sort.hashCode();
    }

    @Override
    public String toString() {
        return "FilterAndSort(filter=" + this.filter + ", sort=" + this.sort + ")";
    }
}
