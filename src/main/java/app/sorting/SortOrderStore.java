/*
 * Keeps named sort orders in a SharedPreferences string set and reads them back sorted by index.
 * One process-wide store is built lazily by Companion.getInstance from the application context,
 * and its preferences are opened only on the first getPrefs call. generateUniqueId draws random
 * ids until one differs from every id in the given list.
 */
package app.sorting;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.comparisons.ComparisonsKt;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import net.c306.ttsuper.sorting.SortOrder;
import net.c306.ttsuper.utility.PreferenceStore;
import kotlin.random.Random;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class SortOrderStore extends PreferenceStore {
    private static final String KEY_NAMED_SORT_ORDERS = "key_named_sort_orders";
    /**
     * Shared singleton; volatile so the double-checked locking in getInstance sees a fully built
     * store.
     */
    public static volatile SortOrderStore instance = null;
    public static final Companion Companion = new Companion(null);
    /**
     * Resolved on first access through SortOrderPreferencesInitializer, which calls getPreferences
     * with this store and the context.
     */
    private final Lazy prefs;

    public SortOrderStore(Context context, DefaultConstructorMarker marker) {
        this.prefs = LazyKt.lazy(new SortOrderPreferencesInitializer(this, context));
    }

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefs.getValue();
    }

    public final List<SortOrder> getSortOrders() {
        Set set = getPrefs().getStringSet(KEY_NAMED_SORT_ORDERS, null);
        // No stored set means no saved orders, so an empty list is returned.
        if (set == null) {
            return EmptyList.INSTANCE;
        }
        // Pre-sized to the number of stored strings.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(set, 10));
        for (Object obj : set) {
            // Each stored string is turned back into a SortOrder by SortOrder.Companion.parse.
            arrayList.add(SortOrder.Companion.parse((String) obj));
        }
        // Sorted by index ascending, for example indexes 2, 0, 1 come back as 0, 1, 2; the set's
        // own iteration order is not relied on.
        return CollectionsKt.sortedWith(arrayList, new Comparator<Object>() {
            @Override
            public final int compare(Object obj, Object obj2) {
                return ComparisonsKt.compareValues(Integer.valueOf(((SortOrder) obj).getIndex()), Integer.valueOf(((SortOrder) obj2).getIndex()));
            }
        });
    }

    /**
     * Static shortcut to Companion.getInstance.
     */
    public static final SortOrderStore getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final SortOrderStore getInstance(Context context) {
            // First read without locking; only a null result takes the lock.
            SortOrderStore sortOrderStore = SortOrderStore.instance;
            if (sortOrderStore == null) {
                synchronized (this) {
                    // Read again under the lock so two threads racing here create only one store.
                    sortOrderStore = SortOrderStore.instance;
                    if (sortOrderStore == null) {
                        // The application context is kept instead of the caller's context, which
                        // may be short-lived.
                        Context applicationContext = context.getApplicationContext();
                        SortOrderStore sortOrderStore2 = new SortOrderStore(applicationContext, null);
                        sortOrderStore = sortOrderStore2;
                        SortOrderStore.instance = sortOrderStore;
                    }
                }
            }
            return sortOrderStore;
        }

        /**
         * i counts attempts and starts at 0; a random int becomes the id, and the draw is retried
         * while it equals the id of any order in list, while a null or empty list accepts the
         * first draw.
         */
        public static final String generateUniqueId(List<SortOrder> list, int i) {
            String id = String.valueOf(Random.Default.nextInt());
            Collection collection = list;
            boolean retry = true;
            boolean taken = false;
            if (!(collection == null || collection.isEmpty())) {
                Iterator<SortOrder> it = list.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (Objects.equals(it.next().getId(), id)) {
                            taken = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // gives up after ten attempts and keeps the last id
            if (!taken || i >= 10) {
                retry = false;
            }
            // Example: the first draw collides with i at 0, so it recurses with 1; once i reaches
            // 10 the id is returned even if still taken.
            return retry ? Companion.generateUniqueId(list, i + 1) : id;
        }
    }
}
