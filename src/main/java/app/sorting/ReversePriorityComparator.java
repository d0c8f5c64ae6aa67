/*
 * Sorts tasks by priority character descending by swapping the two tasks before comparing; with
 * missing priorities mapped up high, unprioritised tasks come first, then for example 'C', 'B',
 * 'A'.
 */
package app.sorting;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import net.c306.ttsuper.task.TodoTask;

public final class ReversePriorityComparator<T> implements Comparator<Object> {
    @Override
    public final int compare(Object obj, Object obj2) {
        // a missing priority counts as the highest char value
        Character priority = ((TodoTask) obj2).getPriority();
        if (priority == null) {
            priority = Character.valueOf('\uffff');
        }
        Character priority2 = ((TodoTask) obj).getPriority();
        if (priority2 == null) {
            priority2 = Character.valueOf('\uffff');
        }
        return ComparisonsKt.compareValues(priority, priority2);
    }
}
