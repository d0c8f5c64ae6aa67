/*
 * Orders SwipeAction items by getOrder, ascending, through Kotlin's compareValues, which puts a
 * null order before any other value.
 */
package app.tasklist;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import net.c306.ttsuper.view.ui.taskList.SwipeAction;

public final class TaskOrderComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t1) {
        return ComparisonsKt.compareValues(((SwipeAction) t).getOrder(), ((SwipeAction) t1).getOrder());
    }
}
