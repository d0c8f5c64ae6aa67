/*
 * One listener class handles two actions, chosen by the int given at construction. Action 0 only
 * pops the navigation back stack. Any other value walks the fragment's imported tasks alongside
 * the selection view model's flags by index and publishes the tasks whose flag is true as search
 * results. It then shows a toast with their count and pops the back stack.
 */
package app.tasks.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import net.c306.ttsuper.R;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.view.ui.importTasks.ImportTasksFragment;

public final class ImportActionClickListener implements View.OnClickListener {

    /**
     * 0 means leave without importing; every other value runs the import branch.
     */
    public final int action;
    public final ImportTasksFragment fragment;

    public ImportActionClickListener(ImportTasksFragment importTasksFragment, int value) {
        action = value;
        this.fragment = importTasksFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ImportTasksFragment fragment = this.fragment;
                int i = ImportTasksFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavHostFragment.findNavController(fragment).popBackStack();
                return;
             default:
                 ImportTasksFragment importTasksFragment = this.fragment;
                 int i2 = ImportTasksFragment.DEFAULT_INDEX;
                 Intrinsics.checkNotNullParameter(importTasksFragment, "this$0");
                 // Flags are matched to tasks by position, so this list must be at least as long
                 // as getImportedTasks(), or get() throws. A null list skips the import, but the
                 // screen is still closed.
                 List<Boolean> selectionList = importTasksFragment.getSelectionViewModel().selectedFlags.getValue();
                 if (selectionList != null) {
                    List<TodoTask> importedTasks = importTasksFragment.getImportedTasks();
                    List selectedTasks = new ArrayList();
        
                    int i3 = 0;
                    
                    for (TodoTask task : importedTasks) {
                        int index2 = i3 + 1;
                        // The index can only go negative after int overflow, so this guard never
                        // fires for real list sizes.
                        if (i3 < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        if (selectionList.get(i3).booleanValue()) {
                            selectedTasks.add(task);
                        }
                        i3 = index2;
                    }
                    // With nothing selected, the search results are left unchanged and no toast
                    // appears, but the back stack is still popped below.
                    if (!selectedTasks.isEmpty()) {
                        importTasksFragment.getSelectionViewModel().mutableSearchResults.setValue(selectedTasks);
                        
                        // Example: 3 selected tasks give size 3, which fills both the count and
                        // the plural form of task_plural in the toast text.
                        int size = selectedTasks.size();
                        
                        Context context = importTasksFragment.getContext();
                        // A detached fragment has no context, so null is passed. Duration 0 is
                        // Toast.LENGTH_SHORT.
                        Toast.makeText(context != null ? context.getApplicationContext() : null, 
                                importTasksFragment.getString(R.string.imported_tasks_toast, 
                                Integer.valueOf(size), importTasksFragment.getResources().getQuantityString(R.plurals.task_plural, size)), 
                                0).show();
                    }
                 }
                 NavHostFragment.findNavController(importTasksFragment).popBackStack();
                 return;
        }
    }
}
