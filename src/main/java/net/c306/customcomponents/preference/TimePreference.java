package net.c306.customcomponents.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Calendar;

import net.c306.ttsuper.R;

/**
 * A preference holding a time of day, stored as minutes since midnight. Its dialog is
 * app.dialog.itemclick.TimePreferenceDialog, which reads and writes the calendar.
 */
public class TimePreference extends DialogPreference {

    /** The chosen time; only the hour and minute are used. */
    public final Calendar calendar = Calendar.getInstance();

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.dialog_time_preference);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        int minutes = getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : 0);
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        setSummary(getSummary());
    }

    /** The chosen time in the device's time format. */
    @Override
    public CharSequence getSummary() {
        return DateFormat.getTimeFormat(getContext()).format(calendar.getTime());
    }

    @Override
    public boolean persistInt(int value) {
        return super.persistInt(value);
    }
}
