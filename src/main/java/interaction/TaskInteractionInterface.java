package interaction;

import java.util.List;

import net.c306.ttsuper.database.TaskAction;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.Utils;

/**
 * Implemented by the activity hosting the task detail view, which applies task actions there.
 */
public interface TaskInteractionInterface {

    void updateTask(List<TodoTask> tasks, TaskAction action, boolean refreshWithoutUndo, List<Utils.UndoState> undoStates,
                    Boolean completed, boolean skipUndo);

    /**
     * Default arguments of updateTask: bit 2 of mask gives refreshWithoutUndo = false, bit 3
     * undoStates = null and bit 4 completed = null.
     */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void updateTask$default(TaskInteractionInterface receiver, List<TodoTask> tasks, TaskAction action,
                                              boolean refreshWithoutUndo, List<Utils.UndoState> undoStates, Boolean completed,
                                              boolean skipUndo, int mask, Object marker) {
            if ((mask & 4) != 0) {
                refreshWithoutUndo = false;
            }
            if ((mask & 8) != 0) {
                undoStates = null;
            }
            if ((mask & 16) != 0) {
                completed = null;
            }
            receiver.updateTask(tasks, action, refreshWithoutUndo, undoStates, completed, skipUndo);
        }
    }
}
