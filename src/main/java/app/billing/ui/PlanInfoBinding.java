/*
 * Copies ten plan-card values onto seven views, redoing only the work whose inputs changed. Each
 * setter stores its value, ORs one bit into dirtyFlags, announces a property id and schedules a
 * binding pass. executeBindings takes and clears those bits under the object lock, computes
 * visibilities from the boxed flags, and then writes each view only when its mask overlaps the
 * taken bits. Bit 1024 stands for "refresh everything" and is part of every mask, so the
 * constructor and invalidateAll use it to force a full pass. The subscribed and primaryVisible
 * inputs together decide whether the price label, the subscribed layout and the button label are
 * shown.
 */
package app.billing.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import bindings.EnabledBindingAdapter;
import net.c306.ttsuper.R;
import net.c306.ttsuper.view.customViews.EllipsizingTextView;

public class PlanInfoBinding extends PlanInfoBaseBinding {

    /**
     * Records pending changes and is only touched while synchronized on this. The bits are 1
     * primaryVisible, 2 primaryLabel, 4 tintColor, 8 description, 16 expanded, 32 backgroundColor,
     * 64 subscribed, 128 secondaryLabel, 256 buttonText, 512 textColor and 1024 full refresh.
     * Larger bits appear only in the local copy inside executeBindings.
     */
    public long dirtyFlags;

    public PlanInfoBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings walks the inflated view tree and returns an array of 7 slots, which the
        // private constructor unpacks into the typed view fields.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, null));
    }

    private PlanInfoBinding(DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        super(bindingComponent, view, 0, (EllipsizingTextView) bindings[3], (LinearLayout) bindings[4], (LinearLayout) bindings[0], (TextView) bindings[5], (TextView) bindings[2], (View) bindings[1], (TextView) bindings[6]);
        this.dirtyFlags = -1L;
        // Clears the tags that mapBindings used to locate each bound view.
        this.descriptionView.setTag(null);
        this.subscribedLayout.setTag(null);
        this.rewardLayout.setTag(null);
        this.buttonLabel.setTag(null);
        this.actionLabel.setTag(null);
        this.dividerView.setTag(null);
        this.priceLabel.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Replaces the -1 set above with only the full-refresh bit, so the first pass touches
            // every view because each mask in executeBindings includes 1024.
            this.dirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public void setPrimaryVisible(Boolean primaryVisible) {
        // Like every setter here, it stores the value, ORs its own bit, announces its property id
        // and schedules a pass. Several calls before that pass collapse into one refresh because
        // the bit is only ORed in.
        this.primaryVisible = primaryVisible;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public void setDescription(CharSequence description) {
        this.description = description;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(22);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsValue;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a setter that runs during the
            // pass sets its bit again and causes another pass, so its change is not lost.
            dirtyFlagsValue = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Boolean primaryVisibleVal = this.primaryVisible;
        String primaryLabelVal = this.primaryLabel;
        int tintColorVal = this.tintColor;
        CharSequence descriptionVal = this.description;
        Boolean expandedVal = this.expanded;
        int backgroundColorVal = this.backgroundColor;
        Boolean subscribedVal = this.subscribed;
        String secondaryLabelVal = this.secondaryLabel;
        CharSequence buttonTextVal = this.buttonText;
        int textColorVal = this.textColor;
        boolean primaryVisibleBinding = false;
        boolean expandedBinding = false;
        int priceVisibleBinding = 0;
        boolean subscribedBinding = false;
        int buttonLabelVisibilityBinding = 0;
        int subscribedLayoutVisibilityBinding = 0;
        // 1025 is 1024 or'ed with bit 1 (primaryVisible). safeUnbox turns a null Boolean into
        // false, so a null primaryVisible hides the price label with 8 (View.GONE), while true
        // gives 0 (View.VISIBLE).
        if ((dirtyFlagsValue & 1025L) != 0L) {
            primaryVisibleBinding = ViewDataBinding.safeUnbox(primaryVisibleVal);
            if ((dirtyFlagsValue & 1025L) != 0L) {
                dirtyFlagsValue = primaryVisibleBinding ? dirtyFlagsValue | 16384L : dirtyFlagsValue | 8192L;
            }
            priceVisibleBinding = primaryVisibleBinding ? 0 : 8;
        }
        if ((dirtyFlagsValue & 1040L) != 0L) {
            expandedBinding = ViewDataBinding.safeUnbox(expandedVal);
        }
        // 1089 covers a full refresh, subscribed (64) or primaryVisible (1), because the
        // subscribed layout depends on both inputs.
        if ((dirtyFlagsValue & 1089L) != 0L) {
            subscribedBinding = ViewDataBinding.safeUnbox(subscribedVal);
            if ((dirtyFlagsValue & 1088L) != 0L) {
                dirtyFlagsValue = subscribedBinding ? dirtyFlagsValue | 65536L : dirtyFlagsValue | 32768L;
            }
            if ((dirtyFlagsValue & 1089L) != 0L) {
                dirtyFlagsValue = subscribedBinding ? dirtyFlagsValue | 262144L : dirtyFlagsValue | 131072L;
            }
            // Uses 4 (View.INVISIBLE) rather than GONE, so an unsubscribed card keeps the button
            // label's space. The value is only used when the subscribed bit or a full refresh is
            // pending.
            buttonLabelVisibilityBinding = (dirtyFlagsValue & 1088L) != 0L ? subscribedBinding ? 0 : 4 : 0;
        }
        // primary visibility is still needed for the layout when not subscribed
        if ((dirtyFlagsValue & 131072L) != 0L) {
            // Reloads primaryVisible when subscribed is false. Without this, a change to
            // subscribed alone would leave primaryVisibleBinding at its default false. For
            // example, if subscribed changes to false while primaryVisible is true, the flags are
            // 64, the 1025 block is skipped, bit 131072 is set, and primaryVisible is read here as
            // true. The subscribed layout then stays visible instead of being wrongly hidden.
            primaryVisibleBinding = ViewDataBinding.safeUnbox(primaryVisibleVal);
            if ((dirtyFlagsValue & 1025L) != 0L) {
                dirtyFlagsValue = primaryVisibleBinding ? dirtyFlagsValue | 16384L : dirtyFlagsValue | 8192L;
            }
        }
        if ((dirtyFlagsValue & 1089L) != 0L) {
            // The subscribed layout shows when either flag is true and is GONE only when both
            // unbox to false. A null counts as false here.
            boolean priceVisible = subscribedBinding || primaryVisibleBinding;
            if ((dirtyFlagsValue & 1089L) != 0L) {
                dirtyFlagsValue = priceVisible ? dirtyFlagsValue | 4096L : dirtyFlagsValue | 2048L;
            }
            subscribedLayoutVisibilityBinding = priceVisible ? 0 : 8;
        }
        // Each write below runs only when its mask overlaps the taken bits. For example, 1032 is
        // 1024 or'ed with 8 (description), so the description text is rewritten only on a
        // description change or a full refresh.
        if ((dirtyFlagsValue & 1032L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionView, descriptionVal);
        }
        if ((dirtyFlagsValue & 1040L) != 0L) {
            // A single expanded value drives both the description and the action label, so the two
            // always change together.
            EnabledBindingAdapter.setExpanded(this.descriptionView, expandedBinding);
            EnabledBindingAdapter.setExpanded(this.actionLabel, expandedBinding);
        }
        if ((dirtyFlagsValue & 1089L) != 0L) {
            this.subscribedLayout.setVisibility(subscribedLayoutVisibilityBinding);
        }
        if ((dirtyFlagsValue & 1280L) != 0L) {
            TextViewBindingAdapter.setText(this.buttonLabel, buttonTextVal);
        }
        if ((dirtyFlagsValue & 1536L) != 0L) {
            this.buttonLabel.setTextColor(textColorVal);
        }
        if ((dirtyFlagsValue & 1088L) != 0L) {
            this.buttonLabel.setVisibility(buttonLabelVisibilityBinding);
        }
        if ((dirtyFlagsValue & 1152L) != 0L) {
            TextViewBindingAdapter.setText(this.actionLabel, secondaryLabelVal);
        }
        if ((dirtyFlagsValue & 1056L) != 0L) {
            this.dividerView.setBackground(new ColorDrawable(backgroundColorVal));
        }
        // setBackgroundTintList exists only from API 21. On older builds the tint is skipped and
        // the divider keeps only its background colour.
        if ((dirtyFlagsValue & 1028L) != 0L && getBuildSdkInt() >= 21) {
            this.dividerView.setBackgroundTintList(ColorStateList.valueOf(tintColorVal));
        }
        if ((dirtyFlagsValue & 1026L) != 0L) {
            TextViewBindingAdapter.setText(this.priceLabel, primaryLabelVal);
        }
        if ((dirtyFlagsValue & 1025L) != 0L) {
            this.priceLabel.setVisibility(priceVisibleBinding);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports work as pending whenever any bit is still set, which includes the
            // full-refresh bit from construction until the first pass runs.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. Any single bits pending before this call become
            // redundant, because 1024 refreshes every view anyway.
            this.dirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    public void setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public void setSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = secondaryLabel;
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public void setPrimaryLabel(String primaryLabel) {
        this.primaryLabel = primaryLabel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids as passed to notifyPropertyChanged by the setters above
        switch (variableId) {
            case 4: setButtonText((CharSequence) variable); break;
            case 5: setSubscribed((Boolean) variable); break;
            case 6: setTextColor((Integer) variable); break;
            case 11: setExpanded((Boolean) variable); break;
            case 15: setBackgroundColor((Integer) variable); break;
            case 16: setTintColor((Integer) variable); break;
            case 17: setSecondaryLabel((String) variable); break;
            case 19: setPrimaryLabel((String) variable); break;
            case 20: setPrimaryVisible((Boolean) variable); break;
            case 22: setDescription((CharSequence) variable); break;
            default: return false;
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so there is never a field
        // change to act on.
        return false;
    }
}
