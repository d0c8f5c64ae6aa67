/*
 * A zero-argument Kotlin function that returns ICU's RelativeDateTimeFormatter for the default
 * locale. DateDisplayFormatter uses it as a lazy initializer, so the formatter is built once.
 */
package net.c306.ttsuper.utility;

import android.icu.text.RelativeDateTimeFormatter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RelativeFormatterProvider extends Lambda implements Function0 {
    public static final RelativeFormatterProvider INSTANCE = new RelativeFormatterProvider();

    public RelativeFormatterProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return RelativeDateTimeFormatter.getInstance();
    }
}
