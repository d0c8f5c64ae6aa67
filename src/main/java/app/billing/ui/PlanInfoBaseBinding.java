/*
 * Holds the plan-info card's seven views and the ten values that can be bound to them. A subclass
 * implements each setter and copies the stored values onto the views. Callers set values only
 * through the abstract setters, not the public fields, so that the subclass records each change
 * and refreshes only the affected views.
 */
package app.billing.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import net.c306.ttsuper.view.customViews.EllipsizingTextView;

public abstract class PlanInfoBaseBinding extends ViewDataBinding {
    /**
     * Holds the last value passed to each setter, and the subclass reads these fields when it
     * refreshes the views. The boxed Boolean fields may be null, while the int fields start at 0
     * until set.
     */
    public Boolean primaryVisible;
    public String primaryLabel;
    public int tintColor;
    public CharSequence description;
    public Boolean expanded;
    public int backgroundColor;
    public Boolean subscribed;
    public String secondaryLabel;
    public CharSequence buttonText;
    public int textColor;
    @NonNull
    public final EllipsizingTextView descriptionView;
    @NonNull
    public final LinearLayout subscribedLayout;
    @NonNull
    public final LinearLayout rewardLayout;
    @NonNull
    public final TextView buttonLabel;
    @NonNull
    public final TextView actionLabel;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView priceLabel;
    public static final int unscalePadding = 0;

    /**
     * Receives the seven views already found in the inflated layout. localFieldCount is forwarded
     * unchanged to ViewDataBinding as the number of observable fields this binding may register.
     */
    public PlanInfoBaseBinding(Object bindingComponent, View root, int localFieldCount, EllipsizingTextView descriptionView, LinearLayout subscribedLayout, LinearLayout rewardLayout, TextView buttonLabel, TextView actionLabel, View dividerView, TextView priceLabel) {
        super(bindingComponent, root, localFieldCount);
        this.descriptionView = descriptionView;
        this.subscribedLayout = subscribedLayout;
        this.rewardLayout = rewardLayout;
        this.buttonLabel = buttonLabel;
        this.actionLabel = actionLabel;
        this.dividerView = dividerView;
        this.priceLabel = priceLabel;
    }

    /**
     * Each setter is expected to store its argument in the matching field and mark it changed, so
     * that the next binding pass writes it onto the views.
     */
    public abstract void setPrimaryVisible(Boolean primaryVisible);

    public abstract void setDescription(CharSequence description);

    public abstract void setButtonText(CharSequence buttonText);

    public abstract void setSubscribed(Boolean subscribed);

    public abstract void setTextColor(int textColor);

    public abstract void setExpanded(Boolean expanded);

    public abstract void setBackgroundColor(int backgroundColor);

    public abstract void setTintColor(int tintColor);

    public abstract void setSecondaryLabel(String secondaryLabel);

    public abstract void setPrimaryLabel(String primaryLabel);
}
