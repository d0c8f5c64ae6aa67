/*
 * Orders strings by their lowercased forms under the default locale, so capitalization never
 * affects placement. For example, "Beta" and "alpha" compare as "beta" and "alpha", which puts
 * "alpha" first.
 */
package app.projects;

import java.util.Comparator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class CaseInsensitiveAscendingComparator<T> implements Comparator<String> {
    @Override
    public final int compare(String o1, String o2) {
        Intrinsics.checkNotNullExpressionValue(o1, "it");
        // The default locale is read again on every call, so its case rules decide which
        // characters count as equal once lowercased.
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        // Both strings are lowercased before kotlin.comparisons.ComparisonsKt.compareValues sees them, so inputs that differ only in
        // case reach it as identical strings.
        String lowerCase = o1.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        Intrinsics.checkNotNullExpressionValue(o2, "it");
        Locale locale2 = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
        String lowerCase2 = o2.toLowerCase(locale2);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");
        // A negative result puts o1 first, zero means the two are equal once lowercased, and a
        // positive result puts o2 first.
        return kotlin.comparisons.ComparisonsKt.compareValues(lowerCase, lowerCase2);
    }
}
