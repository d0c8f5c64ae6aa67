package app.todo;

import functional.Function1;

import internal.Intrinsics;

import lambdas.Lambda;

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
