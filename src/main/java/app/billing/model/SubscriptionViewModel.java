/*
 * Holds the billing screen's state: product details and a reward product read from the
 * subscription manager at creation, plus purchasing, loading and selected-product values.
 * skuDetails and rewardSku are read once in the constructor and nothing in this class refreshes
 * them.
 */
package app.billing.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import org.json.JSONException;

import net.c306.ttsuper.subscriptions.SubscriptionManager;

public final class SubscriptionViewModel extends AndroidViewModel {
    public final MutableLiveData<List<SkuDetails>> skuDetails = new MutableLiveData<>();
    public final MutableLiveData<SkuDetails> rewardSku = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mutablePurchasing;
    public final LiveData<Boolean> purchasing;
    public final MutableLiveData<Boolean> mutableLoading;
    public final LiveData<Boolean> loading;
    public final MutableLiveData<SkuDetails> mutableSelectedSku;
    public final LiveData<SkuDetails> selectedSku;

    /**
     * The throws clause lets a JSONException from the subscription manager lookups abort creation
     * of the view model.
     */
    public SubscriptionViewModel(Application application) throws JSONException {
        super(application);
        SubscriptionManager subscriptionManager = SubscriptionManager.Companion.getInstance(application);
        // These two fields can be set this early because they are initialized at their
        // declarations, which run right after super and before this body.
        skuDetails.setValue(subscriptionManager.getSkuDetails());
        rewardSku.setValue(subscriptionManager.getRewardSku());
        mutablePurchasing = new MutableLiveData<>();
        purchasing = mutablePurchasing;
        MutableLiveData<Boolean> loadingData = new MutableLiveData<>();
        // Loading starts false; purchasing and selectedSku get no initial value and read as null
        // until set.
        loadingData.setValue(Boolean.FALSE);
        mutableLoading = loadingData;
        loading = mutableLoading;
        mutableSelectedSku = new MutableLiveData<>();
        selectedSku = mutableSelectedSku;
    }
}
