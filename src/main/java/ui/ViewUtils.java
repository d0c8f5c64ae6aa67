/*
 * Focuses a view and asks the input method to show the keyboard for it.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Keyboard helper. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void showKeyboard(View view) {
        // Focus comes first because showSoftInput acts on the view that has focus. SHOW_IMPLICIT
        // marks the request as not made explicitly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
