/*
 * Static helpers that read the configuration, display metrics and theme, plus one that hides the
 * soft keyboard for a view's window.
 */
package ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Resource, dimension and keyboard helpers. */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static boolean isNightMode(Resources resources) {
        // Masking keeps only the night bits, so other uiMode bits, such as the device type, cannot
        // change the result.
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static float dpToPx(Resources resources, int dp) {
        // Example: 16 dp at density 2.0 gives 32.0 px, returned as an unrounded float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** The resource id the theme gives the attribute. */
    public static int resolveResourceId(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references to the final resource. The boolean result is ignored, so
        // an unresolved attribute is not reported.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    /** A float held in a dimens resource. */
    public static float getDimensionFloat(Context context, int dimenRes) {
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(dimenRes, typedValue, true);
        // getFloat reinterprets the raw data as a float, so the resource must be declared with the
        // float format.
        return typedValue.getFloat();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
