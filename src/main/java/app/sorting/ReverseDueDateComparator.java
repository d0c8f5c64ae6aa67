/*
 * Reverses the due-date order by passing the second task's date first to the supplied comparator,
 * so whatever order that comparator gives comes out flipped.
 */
package app.sorting;

import java.util.Comparator;

import net.c306.ttsuper.task.TodoTask;

public final class ReverseDueDateComparator<T> implements Comparator<Object> {
    public final Comparator comparator;

    public ReverseDueDateComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return this.comparator.compare(((TodoTask) obj2).getDueDate(), ((TodoTask) obj).getDueDate());
    }
}
