/*
 * Compares two tasks by their completed dates, handing both dates unchanged, first task's first,
 * to the supplied comparator, which alone decides their order.
 */
package app.sorting;

import java.util.Comparator;

import net.c306.ttsuper.task.TodoTask;

public final class CompletedDateComparator<T> implements Comparator<Object> {
    public final Comparator comparator;

    public CompletedDateComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return this.comparator.compare(((TodoTask) obj).getCompletedDate(), ((TodoTask) obj2).getCompletedDate());
    }
}
