/*
 * Lazily builds one shared Gson that handles enums through LowercaseEnumTypeAdapterFactory;
 * AppPrefs uses it to parse stored credentials.
 */
package app.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.c306.ttsuper.utility.LowercaseEnumTypeAdapterFactory;

public final class GsonHolder {
    public static volatile Gson gson;
    public static final GsonHolder instance = new GsonHolder();

    public final Gson getGson() {
        Gson current = gson;
        // Double-checked locking on the holder. The volatile field lets the unlocked read see a
        // completed Gson.
        if (current == null) {
            synchronized (this) {
                current = gson;
                if (current == null) {
                    GsonBuilder builder = new GsonBuilder();
                    LowercaseEnumTypeAdapterFactory factory = new LowercaseEnumTypeAdapterFactory();
                    builder.registerTypeAdapterFactory(factory);
                    gson = builder.create();
                    current = gson;
                }
            }
        }

        return current;
    }
}
