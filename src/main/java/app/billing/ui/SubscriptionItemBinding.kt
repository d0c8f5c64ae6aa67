/*
 * Binds one subscription offer card. The setters store the premium flag, the Play purchase, the
 * SKU details and the handler; each marks its own dirty bit and schedules a rebind.
 * executeBindings reads and clears those bits under the binding's lock. It then derives texts,
 * visibilities and the card margin only for the groups whose inputs changed, and writes them into
 * the views inherited from SubscriptionDetailBinding. The 0x10 bit forces every group, including
 * attaching the subscribe button's click listener, which reports back to this host through
 * SubscriptionClickListener.
 */
package app.billing.ui

import android.text.format.DateUtils
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.ui.callbacks.SubscriptionClickListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import java.util.Calendar
import java.util.Date
import net.c306.ttsuper.R
import net.c306.ttsuper.subscriptions.SubscriptionFragment

/**
 * The private constructor receives the view array from mapBindings and passes the typed entries to
 * SubscriptionDetailBinding. Each index must match the slot mapBindings gives that view, or the
 * casts fail with ClassCastException.
 */
open class SubscriptionItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<out Any?>
) : SubscriptionDetailBinding(
    bindingComponent, root, 0,
    bindings[5] as TextView,
    bindings[4] as TextView,
    bindings[10] as LinearLayout,
    bindings[8] as TextView,
    bindings[3] as TextView,
    bindings[11] as View,
    bindings[6] as MaterialButton,
    bindings[7] as MaterialButton,
    bindings[9] as TextView,
    bindings[2] as TextView
), SubscriptionClickListener.SubscriptionHost {

    // Dirty flags: 0x1 premium, 0x2 purchase, 0x4 skuDetails, 0x8 handler, 0x10 full rebind
    @JvmField
    var mDirtyFlags: Long = -1L

    // views
    @JvmField
    val cardView: MaterialCardView = bindings[0] as MaterialCardView
    /**
     * Slot 1 of the mapped array. executeBindings stores the current SkuDetails in this layout's
     * tag, so code holding the view can read back which offer it shows.
     */
    @JvmField
    val rootLayout: ConstraintLayout = bindings[1] as ConstraintLayout

    // listeners
    @JvmField
    val mCallback1: View.OnClickListener

    /**
     * Clears the tags of the bound views and tags the root with this binding under
     * R.id.dataBinding, so the binding can be found from the view. It creates the click listener
     * with id 1 before invalidating, because only a full rebind attaches mCallback1.
     */
    init {
        cardView.setTag(null)
        rootLayout.setTag(null)
        subTitle.setTag(null)
        subValue.setTag(null)
        subValuePeriod.setTag(null)
        subValueText.setTag(null)
        subscribeButton.setTag(null)
        subscribeSubmit.setTag(null)
        subscriptionStatus.setTag(null)
        textView12.setTag(null)
        root.setTag(R.id.dataBinding, this)
        mCallback1 = SubscriptionClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Public entry point: mapBindings walks the root and fills a 12-slot array, using
     * sViewsWithIds to give two views slots 10 and 11 by id.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds)
    )

    /**
     * Replaces the flags with 0x10 rather than ORing it in. Every mask in executeBindings includes
     * 0x10, so the next pass recomputes all groups.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    /**
     * Starts out true because mDirtyFlags begins at -1, and stays true after any setter until
     * executeBindings clears the flags.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * Each setter keeps the same order: store the field, OR its bit under the lock, notify with
     * the variable id, then schedule a rebind. The handler bit 0x8 feeds the frequency,
     * reward-code and renew-status groups.
     */
    override fun setHandler(handler: SubscriptionFragment.SubscriptionHandler?) {
        this.mHandler = handler
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(7)
        super.requestRebind()
    }

    /**
     * Bit 0x2 drives the purchase-based visibilities, the submit label and the renew status.
     */
    override fun setPurchase(purchase: Purchase?) {
        this.mPurchase = purchase
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(18)
        super.requestRebind()
    }

    /**
     * Bit 0x4 drives the description, price, layout tag, frequency, reward code and renew status.
     */
    override fun setSkuDetails(skuDetails: SkuDetails?) {
        this.mSkuDetails = skuDetails
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(21)
        super.requestRebind()
    }

    /**
     * Bit 0x1 only affects the card's bottom margin.
     */
    override fun setPremium(premium: Boolean) {
        this.mPremium = premium
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(9)
        super.requestRebind()
    }

    // Variable ids as passed to notifyPropertyChanged by the setters above.
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Maps the ids back to their setters. Unknown ids return false, so the caller knows this
        // binding has no such variable; the casts expect a value of the id's type.
        when (variableId) {
            7 -> setHandler(variable as SubscriptionFragment.SubscriptionHandler?)
            18 -> setPurchase(variable as Purchase?)
            21 -> setSkuDetails(variable as SkuDetails?)
            9 -> setPremium(variable as Boolean)
            else -> return false
        }
        return true
    }

    /**
     * No observable fields are registered, so a field change never triggers a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Copies and zeroes the flags under the lock before reading the fields, so a setter that runs
     * during the pass leaves its bit for the next pass. Example: after setPurchase alone the flags
     * are 0x2. That matches the 0x1e and 0x12 masks but not 0x11, 0x14 or 0x1c, so the margin,
     * price and frequency views keep their earlier values.
     */
    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val premium = mPremium
        val purchase = mPurchase
        val skuDetails = mSkuDetails
        val handler = mHandler

        var marginBottom = 0.0f
        // 0x11 is premium or full rebind. Premium cards get the half spacing as a pixel dimension,
        // and all other cards get none.
        if ((dirtyFlags and 0x11L) != 0L) {
            dirtyFlags = dirtyFlags or if (premium) 0x4000L else 0x2000L
            marginBottom = if (premium) {
                cardView.resources.getDimension(R.dimen.list_item_spacing_half)
            } else {
                cardView.resources.getDimension(R.dimen.list_item_spacing_none)
            }
        }

        var renewStatus: String? = null
        var subscribeLabel: String? = null
        var description: String? = null
        var price: String? = null
        var frequency: String? = null
        var rewardCode: String? = null
        var buttonVisibility = 0
        var pendingVisibility = 0
        var submitVisibility = 0
        var statusVisibility = 0

        // 0x1e covers purchase, SKU, handler and full rebind. The locals below stay null or 0 for
        // groups whose bits are clear, and they are only written to views under the same masks.
        if ((dirtyFlags and 0x1eL) != 0L) {
            if ((dirtyFlags and 0x12L) != 0L) {
                val noPurchase = purchase == null
                dirtyFlags = if (noPurchase) {
                    dirtyFlags or 0x400L or 0x10000L
                } else {
                    dirtyFlags or 0x200L or 0x8000L
                }
                // A null purchase counts as state 0, which is neither purchased (1) nor pending
                // (2) in Play Billing's PurchaseState values.
                val purchaseState = purchase?.purchaseState ?: 0
                // With no purchase the subscribe button shows and the submit view hides; with any
                // purchase it is the other way round.
                submitVisibility = if (noPurchase) View.GONE else View.VISIBLE
                buttonVisibility = if (noPurchase) View.VISIBLE else View.GONE
                val purchased = purchaseState == 1
                val pending = purchaseState == 2
                dirtyFlags = if (purchased) {
                    dirtyFlags or 0x40L or 0x1000L
                } else {
                    dirtyFlags or 0x20L or 0x800L
                }
                dirtyFlags = dirtyFlags or if (pending) 0x100L else 0x80L
                statusVisibility = if (purchased) View.VISIBLE else View.GONE
                // Any state other than purchased picks the pending label, including no purchase at
                // all; in that case the submit view carrying the label is hidden.
                subscribeLabel = subscribeSubmit.resources.getString(
                    if (purchased) R.string.button_label_subscribe_thanks
                    else R.string.button_label_subscribe_pending
                )
                pendingVisibility = if (pending) View.VISIBLE else View.GONE
            }

            // With null SkuDetails the description and price stay null, which clears both texts.
            if ((dirtyFlags and 0x14L) != 0L && skuDetails != null) {
                description = skuDetails.description
                price = skuDetails.price
            }

            if ((dirtyFlags and 0x1cL) != 0L) {
                val sku = skuDetails?.title
                // subscriptionPeriod is an ISO 8601 period. The five listed periods map to labels,
                // any other gives an empty string, and without a handler the text is null, which
                // clears the view. This branch requires skuDetails to be non-null whenever the
                // handler is set.
                frequency = if (handler != null) {
                    val helper = SubscriptionFragment.getSubscriptionHelper(handler.fragment)
                    when (skuDetails!!.subscriptionPeriod) {
                        "P1M" -> helper.context.getString(R.string.subscription_frequency_monthly)
                        "P1W" -> helper.context.getString(R.string.subscription_frequency_weekly)
                        "P1Y" -> helper.context.getString(R.string.subscription_frequency_annual)
                        "P3M" -> helper.context.getString(R.string.subscription_frequency_quarterly)
                        "P6M" -> helper.context.getString(R.string.subscription_frequency_biannual)
                        else -> ""
                    }
                } else {
                    null
                }
                // The SKU title, which is null when there are no details, is passed to the
                // handler's formatRewardCode.
                rewardCode = handler?.formatRewardCode(sku)
            }

            // Recomputed on any 0x1e change, but only when a handler is set. Otherwise renewStatus
            // stays null and the status text is cleared.
            if (handler != null) {
                val context = root.context
                renewStatus = if (purchase != null) {
                    // Next renewal is the purchase time plus one subscription period
                    val calendar = Calendar.getInstance()
                    // Calendar.add keeps the day of month where it can and clamps it otherwise: a
                    // monthly purchase made on day 31 renews on day 30 of a 30-day month. An
                    // unknown period leaves the purchase time itself as the shown date.
                    calendar.time = Date(purchase.purchaseTime)
                    when (skuDetails!!.subscriptionPeriod) {
                        "P1M" -> calendar.add(Calendar.MONTH, 1)
                        "P1W" -> calendar.add(Calendar.WEEK_OF_YEAR, 1)
                        "P1Y" -> calendar.add(Calendar.YEAR, 1)
                        "P3M" -> calendar.add(Calendar.MONTH, 3)
                        "P6M" -> calendar.add(Calendar.MONTH, 6)
                        else -> {
                        }
                    }
                    val renewDate = DateUtils.formatDateTime(
                        context, calendar.timeInMillis, DateUtils.FORMAT_SHOW_DATE
                    )
                    // The formatted date fills the string's placeholder. Auto-renewing purchases
                    // get the renewable text and all others get the cancelled text.
                    context.getString(
                        if (purchase.isAutoRenewing) R.string.text_renew_status_renewable
                        else R.string.text_renew_status_cancelled,
                        renewDate
                    ) ?: ""
                } else {
                    ""
                }
            }
        }

        // The margin is truncated to whole pixels, so 4.5 becomes 4. The params are set back on
        // the view so the card is laid out again.
        if ((dirtyFlags and 0x11L) != 0L) {
            val view: View = cardView
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = marginBottom.toInt()
            view.layoutParams = params
        }
        if ((dirtyFlags and 0x14L) != 0L) {
            rootLayout.tag = skuDetails
            TextViewBindingAdapter.setText(subTitle, description)
            TextViewBindingAdapter.setText(subValueText, price)
        }
        if ((dirtyFlags and 0x1cL) != 0L) {
            TextViewBindingAdapter.setText(subValue, frequency)
            TextViewBindingAdapter.setText(textView12, rewardCode)
        }
        if ((dirtyFlags and 0x12L) != 0L) {
            subValuePeriod.visibility = pendingVisibility
            subscribeButton.visibility = buttonVisibility
            TextViewBindingAdapter.setText(subscribeSubmit, subscribeLabel)
            subscribeSubmit.visibility = submitVisibility
            subscriptionStatus.visibility = statusVisibility
        }
        // The listener is attached only on a full rebind, since mCallback1 never changes.
        if ((dirtyFlags and 0x10L) != 0L) {
            subscribeButton.setOnClickListener(mCallback1)
        }
        // The status text is written on every 0x1e pass, so losing the handler or the purchase
        // clears it.
        if ((dirtyFlags and 0x1eL) != 0L) {
            TextViewBindingAdapter.setText(subscriptionStatus, renewStatus)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        /**
         * Maps the price row and its bottom border to slots 10 and 11 for mapBindings; the
         * constructor casts those slots to LinearLayout and View.
         */
        init {
            sViewsWithIds.put(R.id.sku_ll_price, 10)
            sViewsWithIds.put(R.id.sku_price_bottom_border, 11)
        }
    }
}
