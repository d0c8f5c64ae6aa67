/*
 * Data-binding class for the default fragment_calendar layout. It maps the calendar view and the
 * recycler view into the shared base binding. The layout binds no expressions, so the dirty flags
 * only record that a rebind was requested: invalidateAll sets them, executeBindings clears them
 * and hasPendingBindings reports them. setVariable accepts no variable, and setViewModel stores
 * the view model without asking for a rebind.
 */
package net.c306.ttsuper;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/** Binding of layout/fragment_calendar (root tag "layout/fragment_calendar_0"). */
public class FragmentCalendarBinding extends databinding.FragmentCalendarBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, which is why
     * mapBindings is asked for three slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.calendar_view, 1);
        sViewsWithIds.put(R.id.calendar_recycler_view, 2);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 2.
     */
    private long mDirtyFlags = -1;

    public FragmentCalendarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentCalendarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MaterialCalendarView) bindings[1], (RecyclerView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view, so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only flag used. Any nonzero value makes hasPendingBindings return true
            // until executeBindings runs.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void setViewModel(ViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so executing only clears the flags.
            mDirtyFlags = 0;
        }
    }
}
