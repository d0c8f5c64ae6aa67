/*
 * A multi-autocomplete text field that removes the no-enter-action flag after the superclass has
 * filled in the editor info, so the keyboard can show its action key.
 */
package net.c306.ttsuper.view.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import org.jetbrains.annotations.NotNull;

/**
 * {@link android.widget.EditText} subclass that clears {@link EditorInfo#IME_FLAG_NO_ENTER_ACTION},
 * so the IME shows its action button.
 */
public final class ActionEditText extends AppCompatMultiAutoCompleteTextView {

    public ActionEditText(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    @NotNull
    @Override
    public InputConnection onCreateInputConnection(@NotNull EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // The superclass fills imeOptions, so the flag has to be cleared after that call. The
        // masked AND keeps every other option bit, including the chosen action.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }
}
