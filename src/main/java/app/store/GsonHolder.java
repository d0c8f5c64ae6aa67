package app.store;

import json.model.j_2;
import json.model.k_2;

import net.c306.ttsuper.utility.LowercaseEnumTypeAdapterFactory;

public final class GsonHolder {
    public static volatile j_2 gson;
    public static final GsonHolder instance = new GsonHolder();

    /**
     * Double-checked locking on the volatile field builds one shared instance.
     */
    public final j_2 getGson() {
        j_2 current = gson;
        if (current == null) {
            synchronized (this) {
                current = gson;
                if (current == null) {
                    k_2 builder = new k_2();
                    LowercaseEnumTypeAdapterFactory factory = new LowercaseEnumTypeAdapterFactory();
                    // The factory must be added before building; later changes to the builder do
                    // not reach the cached instance.
                    builder.e.add(factory);
                    gson = builder.a();
                    current = gson;
                }
            }
        }

        return current;
    }
}
