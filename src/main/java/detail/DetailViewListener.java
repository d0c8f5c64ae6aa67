package detail;

import java.util.Date;

import app.projects.TagList;

import net.c306.ttsuper.task.TodoTask;

/**
 * Receives the edit requests the task list forwards for the selected task.
 */
public interface DetailViewListener {
    void onEditPriority(TodoTask task, Character priority);

    void onEditProject(TodoTask task, TagList projects);

    void onEditDueDate(TodoTask task, Date dueDate);
}
