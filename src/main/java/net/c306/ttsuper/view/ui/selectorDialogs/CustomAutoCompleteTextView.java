/*
 * An AppCompat auto-complete field, built from layout attributes, whose filtering step is
 * overridden so the suggestion filter runs without the user's input.
 */
package net.c306.ttsuper.view.ui.selectorDialogs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public final class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Always filters with an empty string, ignoring the typed text
    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        String filterText = "";
        // The key code is still passed through unchanged to the base class.
        super.performFiltering(filterText, keyCode);
    }
}
