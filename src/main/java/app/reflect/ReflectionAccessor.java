/*
 * Chooses one ReflectionAccessor implementation once, at class load, from VersionInfo.version: the
 * legacy one below 9, otherwise the modern one.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

import app.version.VersionInfo;

public abstract class ReflectionAccessor {

    public static final ReflectionAccessor impl =
            VersionInfo.version < 9 ? new LegacyReflectionAccessor()
                    : new ModernReflectionAccessor();

    public abstract void setAccessible(AccessibleObject accessibleObject);
}
