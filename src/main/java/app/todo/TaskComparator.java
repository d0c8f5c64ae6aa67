package app.todo;

import java.util.Comparator;

import net.c306.ttsuper.task.TodoTask;

/**
 * Orders tasks by their todo.txt line, ignoring case, as a sorted todo.txt file lists them:
 * prioritised lines first, completed "x " lines last.
 */
public final class TaskComparator implements Comparator<TodoTask> {
    public static final TaskComparator INSTANCE = new TaskComparator();

    @Override
    public int compare(TodoTask a, TodoTask b) {
        return String.CASE_INSENSITIVE_ORDER.compare(a.getOriginalString(), b.getOriginalString());
    }
}
