/*
 * Sorts tasks by priority character ascending, for example 'A' before 'B'; since a missing
 * priority is mapped to the top char, unprioritised tasks land after every prioritised one, and
 * two such tasks tie.
 */
package app.sorting;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import net.c306.ttsuper.task.TodoTask;

public final class TaskPriorityComparator<T> implements Comparator<Object> {
    @Override
    public final int compare(Object obj, Object obj2) {
        // a missing priority counts as the highest char value
        Character priority = ((TodoTask) obj).getPriority();
        if (priority == null) {
            priority = Character.valueOf('\uffff');
        }
        Character priority2 = ((TodoTask) obj2).getPriority();
        if (priority2 == null) {
            priority2 = Character.valueOf('\uffff');
        }
        return ComparisonsKt.compareValues(priority, priority2);
    }
}
