/*
 * Wraps LicenseItem.getDisplayName() as a Kotlin one-argument function, shared through one
 * stateless INSTANCE.
 */
package net.c306.ttsuper.subscriptions;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.c306.ttsuper.subscriptions.sync.LicenseItem;

public final class LicenseNameMapper extends Lambda implements Function1 {
    public static final LicenseNameMapper INSTANCE = new LicenseNameMapper();

    @Override
    public Object invoke(Object item) {
        // An argument that is not a LicenseItem throws ClassCastException here.
        LicenseItem license = (LicenseItem) item;
        return license.getDisplayName();
    }

    public LicenseNameMapper() {
        super(1);
    }
}
