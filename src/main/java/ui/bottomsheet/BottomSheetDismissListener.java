/*
 * Implements d_2 by calling behavior.E with the state fixed at construction. It ignores the view
 * and arguments and always returns true.
 */
package ui.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import m0.d_2;

public class BottomSheetDismissListener implements d_2 {

    public final BottomSheetBehavior behavior;
    public final int state;


    public BottomSheetDismissListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }
    @Override
    public boolean a(View view, d_2.a_2 arguments) {
        behavior.E(state);
        return true;
    }
}
