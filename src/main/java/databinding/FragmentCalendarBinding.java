/*
 * Abstract data binding for the calendar screen, holding the calendar view and the task list.
 * DataBindingUtil supplies the concrete subclass for the layout, and that subclass implements
 * setViewModel.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import net.c306.ttsuper.R;

/**
 * Data binding of R.layout.fragment_calendar (layout and layout-land). The layout binds no
 * expressions; viewModel is kept for the lifecycle owner.
 */
public abstract class FragmentCalendarBinding extends ViewDataBinding {
    public final MaterialCalendarView calendarView;
    public final RecyclerView recyclerView;
    /**
     * This class never assigns mViewModel itself; getViewModel returns whatever a subclass stored,
     * which is null until then.
     */
    protected ViewModel mViewModel;

    protected FragmentCalendarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                      MaterialCalendarView calendarView, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.calendarView = calendarView;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ViewModel viewModel);

    public ViewModel getViewModel() {
        return this.mViewModel;
    }

    public static FragmentCalendarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The result type is inferred from the return type; unlike the view-binding classes, no
        // child lookup happens in this method.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_calendar, root, attachToRoot);
    }

    public static FragmentCalendarBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_calendar, null, false);
    }

    public static FragmentCalendarBinding bind(View view) {
        // Binds a view of this layout that is already inflated; the cast fails for a view bound to
        // another layout.
        return (FragmentCalendarBinding) DataBindingUtil.bind(view);
    }
}
