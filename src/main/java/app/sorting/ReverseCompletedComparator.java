/*
 * Orders tasks by completed value in reverse: feeding the second task first into Kotlin's
 * compareValues flips its natural order, nulls included.
 */
package app.sorting;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import net.c306.ttsuper.task.TodoTask;

public final class ReverseCompletedComparator<T> implements Comparator<Object> {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((TodoTask) obj2).getCompleted(), ((TodoTask) obj).getCompleted());
    }
}
