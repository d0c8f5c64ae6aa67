package app.sorting;

import java.util.Comparator;

import comparisons.ComparisonUtils;
import net.c306.ttsuper.task.TodoTask;

/**
 * Orders tasks by their completed flag in that value's natural order.
 */
public final class TaskCompletedComparator<T> implements Comparator<Object> {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonUtils.compareValues(((TodoTask) obj).getCompleted(), ((TodoTask) obj2).getCompleted());
    }
}
