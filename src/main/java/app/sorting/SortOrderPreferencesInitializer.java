/*
 * Kotlin lazy initializer that, when invoked, asks the given SortOrderStore for its USER_DATA
 * SharedPreferences using the stored context. SortOrderStore wraps it in LazyKt.lazy, so the
 * preferences are opened only when first read.
 */
package app.sorting;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import net.c306.ttsuper.utility.PreferenceStore;

public final class SortOrderPreferencesInitializer extends Lambda implements Function0 {
    public final SortOrderStore store;
    public final Context context;

    public SortOrderPreferencesInitializer(SortOrderStore sortOrderStore, Context context) {
        super(0);
        this.store = sortOrderStore;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return this.store.getPreferences(this.context, PreferenceStore.StorageType.USER_DATA);
    }
}
