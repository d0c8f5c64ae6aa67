/*
 * Turns window insets into padding on a bottom sheet child and records values on the behavior. It
 * stores insets.e() in behavior.r. Then, for each of flags m, n and o, it sets the bottom, left or
 * right padding to the starting padding plus the matching inset, keeping the current top padding.
 * It returns the insets unchanged.
 */
package ui.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import l0.c0_2;

import x4.n_2;

public class BottomSheetInsetsListener implements n_2.b_2 {

    public final BottomSheetBehavior behavior;
    public final boolean applyInitialPadding;


    public BottomSheetInsetsListener(BottomSheetBehavior behavior,
            boolean applyInitialPadding){
        this.behavior = behavior;
        this.applyInitialPadding = applyInitialPadding;
    }

    @Override
    public c0_2 a(View child, c0_2 insets, n_2.c_2 initialPadding) {
            behavior.r = insets.e();
            final boolean shouldHandleRtl = n_2.b(child);
            int paddingBottom = child.getPaddingBottom();
            int paddingLeft = child.getPaddingLeft();
            int paddingRight = child.getPaddingRight();
            if (behavior.m) {
                behavior.q = insets.b();
                paddingBottom = initialPadding.d + behavior.q;
            }
            if (behavior.n) {
                // When shouldHandleRtl is true, initialPadding.a and .c swap roles. Example: a =
                // 16, c = 4 and insets.c() = 10 give a left padding of 4 + 10 = 14 instead of 26.
                paddingLeft = (shouldHandleRtl ? initialPadding.c : initialPadding.a) + insets.c();
            }
            if (behavior.o) {
                paddingRight = (shouldHandleRtl ? initialPadding.a : initialPadding.c) + insets.d();
            }
            child.setPadding(paddingLeft, child.getPaddingTop(), paddingRight, paddingBottom);

            // With applyInitialPadding set, behavior.k takes insets.a.f().d, and behavior.N(false)
            // runs even when flag m is off.
            if (applyInitialPadding) {
                behavior.k = insets.a.f().d;
            }
            if (behavior.m || applyInitialPadding) {
                behavior.N(false);
            }
            return insets;
    }
}
