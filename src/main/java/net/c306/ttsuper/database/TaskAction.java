package net.c306.ttsuper.database;

/**
 * Kinds of change made to a task. Deletion is soft and can be undone.
 */
public enum TaskAction {
    /*New*/
        ACTION_SAVE_NEW,
    /*Mark completed*/
        ACTION_MARK_COMPLETED,
    /*Mark incomplete*/
        ACTION_MARK_INCOMPLETE,
    /*Modify due date*/
        ACTION_UPDATE_DUE_DATE,
        ACTION_UPDATE_TASK,
    /*Soft delete*/
        ACTION_DELETE_TASK,
    /*Undo soft delete*/
        ACTION_UNDELETE_TASK,
}
