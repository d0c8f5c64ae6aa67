/*
 * Keeps the app's billing state in shared preferences and decides whether the user has premium
 * access. Purchases, cached SKU details, the reward SKU and licences from other platforms are
 * stored as strings or string sets, and they are parsed again on every read. Apart from the
 * context, the only instance state is the lazily opened preferences. The static Companion builds
 * the billing query from the SkuTier list plus REWARD_PRODUCT, and picks reward or subscription
 * purchases out of a list. getInstance gives one process-wide manager bound to the application
 * context, and the non-throwing wrappers rethrow parsing's JSONException without declaring it.
 */
package net.c306.ttsuper.subscriptions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import billing.PreferencesProvider;
import billing.SkuComparator;
import billing.SkuLookup;
import billing.SkuQueryBuilder;

import app.store.DateFormatSettingsHolder;
import app.store.GsonHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.c306.ttsuper.subscriptions.sync.LicenseDetails;
import net.c306.ttsuper.subscriptions.sync.LicenseItem;
import net.c306.ttsuper.utility.PreferenceStore;

import org.json.JSONException;

/**
 * Extends PreferenceStore, but its own no-argument getPreferences reads the SharedPreferences
 * produced by PreferencesProvider instead of the StorageType switch.
 */
public final class SubscriptionManager extends PreferenceStore {
    public enum BillingPeriod {
        MONTHLY, ANNUAL;
    }

    /**
     * Value object for one billing product. Equality covers all four fields, so two Sku with the
     * same id but a different order are unequal.
     */
    public static final class Sku {
        public final String id;
        public final String billingType;
        public final BillingPeriod billingPeriod;
        public final int order;

        public Sku(String id, String billingType, BillingPeriod billingPeriod, int order) {
            this.id = id;
            this.billingType = billingType;
            this.billingPeriod = billingPeriod;
            this.order = order;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof Sku)) {
                return false;
            }

            Sku other = (Sku) obj;

            if (!Intrinsics.areEqual(this.id, other.id)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.billingType, other.billingType)) {
                return false;
            }

            if (this.billingPeriod != other.billingPeriod) {
                return false;
            }

            return this.order == other.order;
        }

        @Override
        public int hashCode() {
            // hashCode dereferences id, billingType and billingPeriod, so a Sku built with any of
            // them null throws NullPointerException here, although equals accepts nulls.
            int result = this.id.hashCode();

            result = 31 * result + this.billingType.hashCode();
            result = 31 * result + this.billingPeriod.hashCode();
            result = 31 * result + this.order;

            return result;
        }

        @Override
        public String toString() {
            return "SKU(id=" + this.id + ", billingType=" + this.billingType + ", billingPeriod=" + this.billingPeriod + ", order=" + this.order + ")";
        }
    }

    /**
     * Declared in ascending order values 1 to 4. TEST_MONTHLY is left out of the billing query and
     * the cached SKU details, but findSubscription still matches it.
     */
    public enum SkuTier {
        TEST_MONTHLY(new Sku("test_own_tts", "subs", BillingPeriod.MONTHLY, 1)),
        PROMOTER_MONTHLY(new Sku("promoter_tts", "subs", BillingPeriod.MONTHLY, 2)),
        SUPPORTER_MONTHLY(new Sku("supporter_tts", "subs", BillingPeriod.MONTHLY, 3)),
        PATRON_MONTHLY(new Sku("patron_tts", "subs", BillingPeriod.MONTHLY, 4));

        private final Sku sku;

        SkuTier(Sku sku) {
            this.sku = sku;
        }

        public final Sku getSku() {
            return sku;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Keeps the text before the first '(' and trims it, e.g. "Supporter (App) " gives
         * "Supporter". A name with no '(' is only trimmed.
         */
        public final String cleanTitle(final String name) {
            return StringsKt.trim((CharSequence) StringsKt.substringBefore(name, '(', name)).toString();
        }

        public final void populateSkuQuery(final SkuQueryBuilder queryBuilder) {
            // The tiers are sorted with SkuComparator, so the ids reach the query builder in that
            // comparator's order, not in declaration order.
            List<SkuTier> premiumTiers = ArraysKt.sortedWith(SkuTier.values(), new SkuComparator<>());

            List<String> subsList = new ArrayList<String>();

            for (SkuTier skuTier : premiumTiers) {
                if (skuTier != SkuTier.TEST_MONTHLY) {
                    subsList.add(skuTier.getSku().id);
                }
            }

            // Subscriptions and the one-off reward product go in as separate lists, keyed by
            // product type.
            queryBuilder.addSkuList("subs", subsList);
            queryBuilder.addSkuList("inapp", CollectionsKt.listOf(REWARD_PRODUCT.id));
        }

        /**
         * Double-checked locking on the volatile field. The first read skips the lock once the
         * manager exists, and the second read inside the lock stops two threads from both
         * constructing it.
         */
        public final SubscriptionManager getInstance(final Context context) {
            SubscriptionManager sInstance = instance;

            if (sInstance == null) {
                synchronized (this) {
                    sInstance = instance;

                    if (sInstance == null) {
                        // Only the application context is stored, so an Activity passed in is not
                        // held by the static instance.
                        Context applicationContext = context.getApplicationContext();
                        sInstance = new SubscriptionManager(applicationContext, null);

                        instance = sInstance;
                    }
                }
            }

            return sInstance;
        }

        public final Purchase findRewardPurchase(List<? extends Purchase> purchases) {
            for (Purchase purchase : purchases) {
                // Only the first SKU of each purchase is compared. A reward counts when its state
                // is 1 and it passes isRecentPurchase, and the first such purchase in list order
                // is returned.
                if (Intrinsics.areEqual(purchase.getSkus().get(0), REWARD_PRODUCT.id) && purchase.getPurchaseState() == 1 && isRecentPurchase(purchase.getPurchaseTime())) {
                    return purchase;
                }
            }

            return null;
        }

        // True when the purchase is less than 365 days old
        public final boolean isRecentPurchase(long purchaseTime) {
            Date now = new Date();

            // A plain millisecond difference, so a purchase time in the future gives a negative
            // value and also counts as recent.
            return (now.getTime() - purchaseTime) < 31536000000L;
        }


        // The first active purchase of one of the subscription tiers
        public final Purchase findSubscription(List<? extends Purchase> purchases) {
            // The outer loop runs over purchases, so the earliest matching purchase in the list
            // wins whatever its tier, and the test tier matches too.
            for (Purchase purchase : purchases) {
                for (SkuTier tier : SkuTier.values()) {
                    if (Intrinsics.areEqual(purchase.getSkus().get(0), tier.getSku().id) && purchase.getPurchaseState() == 1) {
                        return purchase;
                    }
                }
            }

            return null;
        }

    }

    @SuppressLint("StaticFieldLeak")
    public static volatile SubscriptionManager instance;
    public static final SubscriptionManager.Companion Companion = new SubscriptionManager.Companion(null);

    public static SubscriptionManager getInstance(Context context) {
        return Companion.getInstance(context);
    }
    /**
     * Not part of SkuTier. This annual in-app product with order 0 is matched by id in
     * populateSkuQuery and findRewardPurchase.
     */
    public static final SubscriptionManager.Sku REWARD_PRODUCT = new SubscriptionManager.Sku("reward_product", "inapp", BillingPeriod.ANNUAL, 0);

    public final Context context;
    public final Lazy preferences$delegate;

    /**
     * The marker argument is ignored. The preferences are not opened until getPreferences first
     * runs.
     */
    public SubscriptionManager(Context context, DefaultConstructorMarker marker) {
        this.context = context;

        this.preferences$delegate = LazyKt.lazy(new PreferencesProvider(this));
    }


    /**
     * Keeps only purchases in state 1, so this method inherits loadPurchases' parsing and its
     * JSONException. An empty list means there is no active purchase.
     */
    public final List<Purchase> getActivePurchases() throws JSONException {
        Iterable<Purchase> purchases = this.loadPurchases();
        final Collection<Purchase> activePurchases = new ArrayList<>();

        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == 1) {
                activePurchases.add(purchase);
            }
        }

        return (List<Purchase>) activePurchases;
    }

    public final SharedPreferences getPreferences() {
        return (SharedPreferences) this.preferences$delegate.getValue();
    }

    public final List<Purchase> loadPurchases() throws JSONException {
        final SharedPreferences preferences = this.getPreferences();
        // An empty default makes a missing key yield no purchases, and the null check below covers
        // a stored null.
        final Set emptyPurchases = EmptySet.INSTANCE;
        final Set storedPurchases = preferences.getStringSet("storage_key_purchases", emptyPurchases);

        final Set<String> purchases = ((storedPurchases == null ? emptyPurchases : storedPurchases));

        Collection<Purchase> parsedPurchases = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(purchases, 10));

        for (String purchase : purchases) {
            // Each entry holds the purchase data and its signature, joined by a separator
            List<String> parts = StringsKt.split(purchase, new String[]{"%%JeBzG9w^5uj0Ilj7V0E%%"}, false, 0);

            // Each entry must contain the separator, because with only one part get(1) throws
            // IndexOutOfBoundsException, and any text after a second separator is dropped.
            // Purchase parses the JSON and can throw JSONException.
            parsedPurchases.add(new Purchase(parts.get(0), parts.get(1)));
        }

        return CollectionsKt.toList(parsedPurchases);
    }

    public final LicenseDetails getRemoteLicenses() {
        SharedPreferences preferences = this.getPreferences();
        final Set emptyLicenses = EmptySet.INSTANCE;
        // saveRemoteLicenses writes each entry with LicenseItem.toString(), and this method parses
        // it with Gson, so the two formats must stay compatible.
        Set storedLicenses = preferences.getStringSet("key_remote_purchases_ihfq239ho", emptyLicenses);
        if (storedLicenses == null) {
            storedLicenses = emptyLicenses;
        }

        final Collection<LicenseItem> licenses = new ArrayList<>();

        for (Object element : storedLicenses) {
            String licenseJson = (String) element;

            LicenseItem license;
            // Null entries and null results from Gson are skipped, while malformed JSON makes Gson
            // throw instead.
            if (licenseJson == null) {
                license = null;
            } else {
                Object parsed = GsonHolder.instance.getGson().fromJson(licenseJson, LicenseItem.class);
                license = (LicenseItem) parsed;
            }

            if (license != null) {
                licenses.add(license);
            }
        }

        List<LicenseItem> licenseList = CollectionsKt.toList(licenses);
        return new LicenseDetails(licenseList);
    }

    public final SkuDetails getRewardSku() throws JSONException {
        // Returns null when no reward SKU has been stored. Otherwise SkuDetails parses the JSON
        // and may throw JSONException.
        final String skuJson = this.getPreferences().getString("storage_key_reward_sku", null);

        return (skuJson != null) ? new SkuDetails(skuJson) : null;
    }

    public final List<SkuDetails> getSkuDetails() throws JSONException {
        SharedPreferences preferences = this.getPreferences();

        List<SkuTier> tiers = ArraysKt.toList(SkuTier.values());

        Collection<SkuTier> premiumTiers = new ArrayList<>();

        for (SkuTier tier : tiers) {
            if (!(tier == SkuTier.TEST_MONTHLY)) {
                premiumTiers.add(tier);
            }
        }

        // Sizes the map for the tier count with a floor of 16. For example, three tiers give
        // mapCapacity(3) = 5, which is raised to 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(premiumTiers, 10));
        Map<String, Sku> skusById = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (SkuTier tier : premiumTiers) {
            skusById.put(tier.getSku().id, tier.getSku());
        }
        // This id-to-Sku map of the non-test tiers becomes the comparator for sorting the cached
        // details.
        SkuLookup skuLookup = new SkuLookup(skusById);

        Set emptySkus = EmptySet.INSTANCE;
        final Set storedSkus = preferences.getStringSet("storage_key_sku_list", emptySkus);
        final Set<String> skus = ((storedSkus == null ? emptySkus : storedSkus));

        Collection<SkuDetails> skuDetails = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(skus, 10));

        for (String skuJson : skus) {
            // Each stored string is SKU JSON, and one malformed entry makes the whole call throw
            // JSONException.
            skuDetails.add(new SkuDetails(skuJson));
        }

        // Stored string sets have no order, so sorting by SkuLookup gives a repeatable order.
        return CollectionsKt.sortedWith(CollectionsKt.toList(skuDetails), skuLookup);
    }

    /**
     * Checks run in order: the fake_premium_khuad89y flag in the date-format settings store, then
     * active local purchases, then any stored licence, and the first true check returns.
     */
    public final boolean hasPremiumAccess() throws JSONException {
        if (DateFormatSettingsHolder.COMPANION.getPreferenceStore(this.context).getPreferences().getBoolean("fake_premium_khuad89y", false)) {
            return true;
        }

        if (!this.getActivePurchases().isEmpty()) {
            return true;
        }

        return !this.getRemoteLicenses().getLicenses().isEmpty();
    }

    public final void saveRemoteLicenses(LicenseDetails remoteLicenses) {
        Iterable licenses = remoteLicenses.getLicenses();
        final Collection<LicenseItem> otherPlatformLicenses = new ArrayList<>();

        for (Object element : licenses) {
            LicenseItem license = (LicenseItem) element;

            // Licences whose platform is "android" are dropped. A null platform is not equal to
            // "android", so such a licence is kept.
            if (!Intrinsics.areEqual(license.getPlatform(), "android")) {
                otherPlatformLicenses.add(license);
            }
        }

        final Collection<String> serializedLicenses = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(otherPlatformLicenses, 10));

        for (LicenseItem license : otherPlatformLicenses) {
            serializedLicenses.add(license.toString());
        }

        // Turning the list into a set merges licences whose strings are equal.
        Set<String> licenseSet = CollectionsKt.toSet(serializedLicenses);

        SharedPreferences.Editor editor = this.getPreferences().edit();
        // Replaces the whole stored set, so licences absent from remoteLicenses are removed. apply
        // writes to disk asynchronously.
        editor.putStringSet("key_remote_purchases_ihfq239ho", licenseSet);
        editor.apply();
    }

    /**
     * Same as loadPurchases, but the JSONException passes through undeclared, so callers need no
     * checked handler.
     */
    public final List<Purchase> getPurchases() {
        try {
            return this.loadPurchases();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same as getSkuDetails, with the JSONException rethrown undeclared.
     */
    public final List<SkuDetails> getSkuDetailsList() {
        try {
            return this.getSkuDetails();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // The SKU details of the subscription tier the user holds, if any
    public final SkuDetails getCurrentSkuDetails() {
        // Takes the first active subscription purchase, then looks for cached details with the
        // same SKU id. The result is null if either is missing, and it is always null for a
        // test-tier purchase, since its details are never cached.
        Purchase subscription = Companion.findSubscription(this.getPurchases());
        if (subscription == null) {
            return null;
        }

        for (SkuDetails details : this.getSkuDetailsList()) {
            if (Intrinsics.areEqual(details.getSku(), subscription.getSkus().get(0))) {
                return details;
            }
        }

        return null;
    }

    // Held purchases or licences only: the debug switch plays no part here
    public final boolean isSubscribed() {
        try {
            // Short-circuits, so licences are read only when there is no active purchase.
            return !this.getActivePurchases().isEmpty() || !this.getRemoteLicenses().getLicenses().isEmpty();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it, as the Kotlin original does
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the caller write "throw sneakyThrow(e)" so the compiler accepts
        // the method's exit, although the method itself always throws.
        throw (T) thrown;
    }

}
