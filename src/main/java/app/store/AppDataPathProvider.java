/*
 * Zero-argument function that AppPrefs hands to lazy. It opens the owner's APP_DATA preferences
 * store the first time the value is needed.
 */
package app.store;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.c306.ttsuper.utility.PreferenceStore;

public final class AppDataPathProvider extends Lambda implements Function0 {
    public final AppPrefs owner;

    @Override
    public Object invoke() {
        AppPrefs owner = this.owner;
        return owner.getPreferences(owner.context, PreferenceStore.StorageType.APP_DATA);
    }

    public AppDataPathProvider(AppPrefs owner) {
        super(0);
        this.owner = owner;
    }
}
