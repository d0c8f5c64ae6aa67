package net.c306.ttsuper.view.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Search input of the task list's search bar: a text field whose drop-down shows the search
 * suggestions (an ArrayAdapter of earlier search terms).
 */
public class SearchTextView extends AppCompatAutoCompleteTextView {

    public SearchTextView(Context context) {
        super(context);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts text into the field, with the cursor at its end; filter = show matching suggestions. */
    public void setQueryText(String text, boolean filter) {
        setText(text, filter);
        setSelection(length());
    }

    /** Closes the suggestion drop-down. */
    public void hideSuggestions() {
        dismissDropDown();
    }

    /** Leaves the field: closes the suggestions, drops the focus and hides the keyboard. */
    public void dismiss() {
        dismissDropDown();
        clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
