/*
 * Orders tasks ascending by completed value through Kotlin's compareValues, which puts null before
 * any non-null value.
 */
package app.sorting;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import net.c306.ttsuper.task.TodoTask;

public final class TaskCompletedComparator<T> implements Comparator<Object> {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((TodoTask) obj).getCompleted(), ((TodoTask) obj2).getCompleted());
    }
}
