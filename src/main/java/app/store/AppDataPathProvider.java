package app.store;

import n7.j_2;

import net.c306.ttsuper.utility.PreferenceStore;

public final class AppDataPathProvider extends j_2 implements m7.a_2 {
    public final AppPrefs owner;

    /**
     * Resolves the owner's APP_DATA preferences each time it is invoked.
     */
    @Override
    public Object c() {
        AppPrefs owner = this.owner;
        return owner.getPreferences(owner.context, PreferenceStore.StorageType.APP_DATA);
    }

    public AppDataPathProvider(AppPrefs owner) {
        super(0);
        this.owner = owner;
    }
}
