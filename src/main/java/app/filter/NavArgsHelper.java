package app.filter;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared opening of the navigation-argument classes' fromBundle: checks the bundle, gives it the
 * class loader of the arguments class and tells whether the key is present.
 */
public final class NavArgsHelper {

    public static boolean hasArgument(Bundle bundle, String paramName, Class<?> argsClass, String key) {
        Intrinsics.checkNotNullParameter(bundle, paramName);
        bundle.setClassLoader(argsClass.getClassLoader());
        return bundle.containsKey(key);
    }

    public static boolean containsArgument(Bundle bundle, String paramName, Class<?> argsClass, String key) {
        return hasArgument(bundle, paramName, argsClass, key);
    }
}
