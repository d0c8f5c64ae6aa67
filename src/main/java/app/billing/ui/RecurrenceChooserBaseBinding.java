/*
 * Base type for the recurrence chooser dialog's data binding. It holds the views that have ids and
 * the six layout variables, and leaves the setters that apply the variables to a concrete
 * subclass. Callers keep a reference of this type and pass values through the setters.
 */
package app.billing.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import net.c306.ttsuper.view.ui.selectorDialogs.CustomAutoCompleteTextView;
import net.c306.ttsuper.view.ui.selectorDialogs.RecurrenceChooserDialogFragment;

/**
 * Views and variables of R.layout.dialog_recurrence_chooser. The variables are public, but only
 * the setters mark them dirty.
 */
public abstract class RecurrenceChooserBaseBinding extends ViewDataBinding {
    /**
     * Variables stay null until set. The Boolean ones are boxed, so null is a possible third state
     * beside true and false.
     */
    public ArrayAdapter<?> unitsAdapter;
    public String intervalsText;
    public Boolean repeatChecked;
    public RecurrenceChooserDialogFragment.ClickHandlers chooserState;
    public String titleText;
    public Boolean showDetails;
    @NonNull
    public final MaterialButton saveButton;
    @NonNull
    public final TextInputLayout intervalsInput;
    @NonNull
    public final TextView detailsContainer;
    @NonNull
    public final CustomAutoCompleteTextView unitsInput;
    @NonNull
    public final RadioButton repeatOnRadio;
    @NonNull
    public final RadioGroup radioRepeatMode;
    @NonNull
    public final RadioButton repeatOffRadio;
    @NonNull
    public final TextView titleRepeat;

    /**
     * localFieldCount goes to ViewDataBinding, which uses it to size its slots for observed local
     * fields. The view fields are final and set once here.
     */
    public RecurrenceChooserBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, MaterialButton saveButton,
                                        TextInputLayout intervalsInput, TextView detailsContainer, CustomAutoCompleteTextView unitsInput,
                                        RadioButton repeatOnRadio, RadioGroup radioRepeatMode, RadioButton repeatOffRadio, TextView titleRepeat) {
        super(bindingComponent, root, localFieldCount);
        this.saveButton = saveButton;
        this.intervalsInput = intervalsInput;
        this.detailsContainer = detailsContainer;
        this.unitsInput = unitsInput;
        this.repeatOnRadio = repeatOnRadio;
        this.radioRepeatMode = radioRepeatMode;
        this.repeatOffRadio = repeatOffRadio;
        this.titleRepeat = titleRepeat;
    }

    /**
     * Abstract, so values can only be applied through a concrete binding; this base class holds no
     * setter logic itself.
     */
    public abstract void setUnitsAdapter(ArrayAdapter<?> unitsAdapter);

    public abstract void setIntervalsText(String intervalsText);

    public abstract void setRepeatChecked(Boolean repeatChecked);

    /**
     * Takes RecurrenceChooserDialogFragment.ClickHandlers, which ties this binding to that dialog
     * class.
     */
    public abstract void setChooserState(RecurrenceChooserDialogFragment.ClickHandlers chooserState);

    public abstract void setTitleText(String titleText);

    public abstract void setShowDetails(Boolean showDetails);
}
