/*
 * Orders tasks by their original string with Kotlin's compareValues, giving case-sensitive natural
 * String order with null first.
 */
package app.sorting;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import net.c306.ttsuper.task.TodoTask;

public final class TaskOriginalStringComparator<T> implements Comparator<Object> {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((TodoTask) obj).getOriginalString(), ((TodoTask) obj2).getOriginalString());
    }
}
