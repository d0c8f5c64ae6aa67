/*
 * A zero-argument function that applies DateUtilsKt.clearTime to a fresh Calendar and returns the
 * resulting time as a Date. Its single INSTANCE is passed to LazyKt.lazy by the detail holders to
 * produce their today value.
 */
package app.detail;

import java.util.Calendar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.store.DateUtilsKt;

public final class TodayProvider extends Lambda implements Function0 {

    public static final TodayProvider INSTANCE = new TodayProvider();

            public TodayProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            Calendar instance = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
                    DateUtilsKt.clearTime(instance);
                    return instance.getTime();
        }
    }
