/*
 * Keeps the attached view clear of a Snackbar in the same CoordinatorLayout. It declares a
 * dependency on SnackbarLayout views, shifts the view up by the snackbar's visible height on each
 * change to the snackbar, and drops the shift when the snackbar is removed.
 */
package net.c306.ttsuper.view.behaviours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import org.jetbrains.annotations.NotNull;

/**
 * Class which moves the FAB up and down, based on {@link Snackbar} shown/hidden events.
 */
public final class BottomFabBehaviour extends CoordinatorLayout.Behavior<View> {

    public BottomFabBehaviour(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NotNull CoordinatorLayout parent, @NotNull View child, @NotNull View dependency) {
        return (dependency instanceof Snackbar.SnackbarLayout);
    }

    @Override
    public boolean onDependentViewChanged(@NotNull CoordinatorLayout parent, @NotNull View child
            , @NotNull View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            float currTranslationY = child.getTranslationY();
            // Offset minus height gives the visible part as a negative shift: height 120 with
            // translationY 40 gives -80, moving the child up 80 pixels.
            float totalDistance = ((Snackbar.SnackbarLayout) dependency).getTranslationY() - ((Snackbar.SnackbarLayout) dependency).getHeight();
            child.setTranslationY(totalDistance);
            // Returns true only when the offset changed, telling the parent that the child's
            // position moved.
            return (currTranslationY != totalDistance);
        }
        return false;
    }

    @Override
    public void onDependentViewRemoved(@NotNull CoordinatorLayout parent, @NotNull View child, @NotNull View dependency) {
        // Puts the view back at its laid-out position once the snackbar leaves.
        child.setTranslationY(0f);
    }

}
