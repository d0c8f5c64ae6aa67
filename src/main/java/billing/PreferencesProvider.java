/*
 * Adapts a SubscriptionManager to a Kotlin no-argument function whose invoke asks that manager for
 * its BILLING_DATA preferences.
 */
package billing;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.c306.ttsuper.subscriptions.SubscriptionManager;
import net.c306.ttsuper.utility.PreferenceStore;

/**
 * Supplies the billing preferences of a SubscriptionManager when its lazy delegate is first read.
 */
public final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public final SubscriptionManager manager;

    public PreferencesProvider(SubscriptionManager manager) {
        // Arity 0, since Function0 takes no arguments.
        super(0);
        this.manager = manager;
    }

    @Override
    public SharedPreferences invoke() {
        // The manager's context is read on each call, so it must be set before the first call.
        return this.manager.getPreferences(this.manager.context, PreferenceStore.StorageType.BILLING_DATA);
    }
}
