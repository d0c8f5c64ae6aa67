package app.detail;

import java.util.Calendar;

import n7.j_2;

import w3.e_2;

import app.store.DateUtilsKt;

public final class TodayProvider extends j_2 implements m7.a_2 {

    public static final TodayProvider INSTANCE = new TodayProvider();

            public TodayProvider() {
            super(0);
        }

        /**
         * Each call builds a new Calendar, so the value reflects the clock at that call. INSTANCE
         * holds no state.
         */
        @Override
        public Object c() {
            Calendar instance = Calendar.getInstance();
                    e_2.d(instance, "getInstance()");
                    DateUtilsKt.clearTime(instance);
                    return instance.getTime();
        }
    }
