package net.c306.customcomponents.preference;

import android.content.Context;
import android.util.AttributeSet;

import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import app.dialog.itemclick.SearchableListDialogFragment;

import java.util.Set;

/**
 * A preference holding a set of chosen values out of a list of entries. Only the parts the app's
 * settings code reads and writes are here: the entries offered, the chosen values and the message.
 */
public class SearchableListPreference extends Preference {

    /** One item of the list: the text shown and the value stored. */
    public static final class Entry {
        public final String title;
        public final String value;
        public final boolean disabled;

        public Entry(String title, String value) {
            this(title, value, false);
        }

        public Entry(String title, String value, boolean disabled) {
            this.title = title;
            this.value = value;
            this.disabled = disabled;
        }
    }

    /** The items offered. */
    public Entry[] entryValues;
    /** Text shown above the list. */
    public String message;
    public boolean multiSelect;
    /** The chosen values, as stored. */
    public Set<String> entries;

    public SearchableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        entries = getPersistedStringSet(null);
    }

    public void setValues(Set<String> values) {
        entries = values;
        persistStringSet(values);
        notifyChanged();
    }

    /** The titles of the chosen entries, once the entries are known. */
    @Override
    public CharSequence getSummary() {
        if (entryValues == null || entries == null || entries.isEmpty()) {
            return super.getSummary();
        }
        StringBuilder summary = new StringBuilder();
        for (Entry entry : entryValues) {
            if (entries.contains(entry.value)) {
                if (summary.length() > 0) {
                    summary.append(", ");
                }
                summary.append(entry.title);
            }
        }
        return summary.toString();
    }

    /** A tap opens the list dialog over the activity hosting the settings screen. */
    @Override
    protected void onClick() {
        Context context = getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        SearchableListDialogFragment dialog = new SearchableListDialogFragment();
        dialog.setPreference(this);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "searchable_list_" + getKey());
    }
}
