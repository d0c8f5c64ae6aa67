package net.c306.ttsuper.view.customViews;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.c306.ttsuper.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class which contains basic settings for bottom sheets.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Enum defining the states the bottom sheet can be in.
     */
    public enum SheetState { DEFAULT, EXPANDED, FIT_TO_CONTENTS }

    /**
     * Overridden from {@link BottomSheetDialogFragment#getTheme()} - Hardcoded for all BottomSheets
     * in this project to use a custom theme.
     *
     * @return  custom theme defined at AppTheme.BaseBottomSheetDialog.
     */
    @Override
    public int getTheme() {
        return R.style.AppTheme_BaseBottomSheetDialog;
    }

    /**
     * Variable storing initial state of bottom sheet.
     */
    public final SheetState initialState = SheetState.FIT_TO_CONTENTS;

    /**
     * Method returning [initialState].
     * @return  current initial state.
     */
    public SheetState getInitialState() {
        // The field is final, so subclasses choose another state by overriding this getter.
        return initialState;
    }

    /**
     * Method to apply initial state to the dialog's bottom sheet.
     */
    @Override
    public void onResume() {
        // super.onResume() runs before the DEFAULT check, so it runs for every state.
        super.onResume();
        // With DEFAULT, the sheet behaviour is left as the library sets it.
        if (getInitialState() == SheetState.DEFAULT) {
            return;
        }

        // With no dialog or no sheet view, nothing is applied and no error is raised.
        @Nullable Dialog d = getDialog();
        if (d != null) {
            @Nullable FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                @NotNull BottomSheetBehavior<View> behaviour = BottomSheetBehavior.from(bottomSheet);
                // Only EXPANDED and FIT_TO_CONTENTS reach here, each with its own call.
                if (getInitialState() == SheetState.EXPANDED) {
                    behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                else if (getInitialState() == SheetState.FIT_TO_CONTENTS) {
                    behaviour.setFitToContents(true);
                }
            }
        }
    }
}
