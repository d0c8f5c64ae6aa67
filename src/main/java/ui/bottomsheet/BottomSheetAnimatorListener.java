/*
 * Passes every animated float value from a ValueAnimator to behavior.i through its r method, and
 * does nothing while behavior.i is null. The animator must produce Float values, or the cast
 * throws ClassCastException.
 */
package ui.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import d5.f_2;

public class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;


    public BottomSheetAnimatorListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        f_2 bShper = behavior.i;
        if (bShper != null) {
            bShper.r(value);
        }
    }
}
