/*
 * Compares two tasks by their created dates, passing both dates unchanged, first task's first, to
 * the supplied comparator, which alone decides their order and null handling.
 */
package app.sorting;

import java.util.Comparator;

import net.c306.ttsuper.task.TodoTask;

public final class CreatedDateComparator<T> implements Comparator<Object> {
    public final Comparator comparator;

    public CreatedDateComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return this.comparator.compare(((TodoTask) obj).getCreatedDate(), ((TodoTask) obj2).getCreatedDate());
    }
}
