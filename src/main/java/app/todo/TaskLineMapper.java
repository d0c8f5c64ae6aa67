package app.todo;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import net.c306.ttsuper.task.TodoTask;

/**
 * Turns one task into its line for formatTasks. formatTask may rewrite that task's threshold tag.
 */
public final class TaskLineMapper extends Lambda implements Function1 {
    public static final TaskLineMapper instance = new TaskLineMapper();

    public TaskLineMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        TodoTask task = (TodoTask) obj;
        Intrinsics.checkNotNullParameter(task, "it");
        return TodoFormat.instance.formatTask(task);
    }

}
