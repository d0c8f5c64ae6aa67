/*
 * Shows the platform date picker for choosing a custom due date, preset from a date passed in the
 * navigation arguments. The arguments and the activity-scoped SelectionViewModel are bound through
 * lazies resolved on first access. initialDateMillis reads the argument date, so the arguments
 * bundle must be set before onCreateDialog runs. The picked date goes to a DateSetListener that is
 * given this fragment.
 */
package net.c306.ttsuper.view.ui.selectorDialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavArgsLazy;

import app.billing.model.SelectionViewModel;
import app.dialogargs.DateChooserArgs;
import app.dialogargs.DateSetListener;
import java.util.Calendar;
import java.util.Date;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import net.c306.ttsuper.R;

public final class DateChooserDialogFragment extends DialogFragment {
    public final NavArgsLazy<DateChooserArgs> navArgs;
    /**
     * Scoped to the hosting activity through the store and factory getters below, so other
     * fragments of that activity get the same instance.
     */
    public final Lazy viewModel;
    public final Lazy initialDateMillis;

    public DateChooserDialogFragment() {
        final class NavArgsDateGetter extends Lambda implements Function0 {
            public NavArgsDateGetter() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return getNavArgs().date;
            }
        }
        this.navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(DateChooserArgs.class),
                new ArgumentsGetter(this));
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(SelectionViewModel.class), new ViewModelStoreGetter(this), () -> requireActivity().getDefaultViewModelCreationExtras(),
                new ViewModelFactoryGetter(this));
        // A Kotlin lazy computes once and caches, so the argument date is read a single time.
        this.initialDateMillis = LazyKt.lazy(new NavArgsDateGetter());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Only positive millis preset the picker; zero or a negative value leaves it on the
        // current date.
        if (((Number) initialDateMillis.getValue()).longValue() > 0) {
            calendar.setTime(new Date(((Number) initialDateMillis.getValue()).longValue()));
        }

        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
        // unchanged; for example, March is 2.
        return new DatePickerDialog(requireContext(), R.style.AppTheme_DateChooserDialog, new DateSetListener(this), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public final DateChooserArgs getNavArgs() {
        Object value = this.navArgs.getValue();
        // NavArgsLazy builds the arguments object from the bundle on first access and reuses it
        // afterwards.
        return (DateChooserArgs)value;
    }

    public static final class ArgumentsGetter extends Lambda implements Function0 {
        public final Fragment fragment;

        public ArgumentsGetter(Fragment fragment) {
           super(0);
           this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                // Arguments are required, so resolving navArgs before they are set fails here
                // instead of yielding empty arguments.
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            }
            return arguments;
        }
    }

    public static final class ViewModelStoreGetter extends Lambda implements Function0 {
        public final Fragment fragment;
        public ViewModelStoreGetter(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            // Uses the activity's store rather than the fragment's, which makes the view model
            // outlive this dialog.
            return fragment.requireActivity().getViewModelStore();
        }
    }

    public static final class ViewModelFactoryGetter extends Lambda implements Function0 {
        public final Fragment fragment;
        public ViewModelFactoryGetter(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            // Uses the activity's default factory to create the view model when the store has none
            // yet.
            return fragment.requireActivity().getDefaultViewModelProviderFactory();
        }
    }
}
