/*
 * Date helpers built on the default-zone Calendar. They convert between Date, millis and
 * CalendarDay, shift a date by a recurrence period and zero the time of day. One helper sets a
 * searchable list preference's value only when it has no entries.
 */
package app.store;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.SetsKt;

import net.c306.customcomponents.preference.SearchableListPreference;
import net.c306.ttsuper.task.Recurrence;

public final class DateUtilsKt {
    /**
     * CalendarDay months start at 0, as Calendar months do. The current time of day is kept.
     */
    public static final long toMillis(CalendarDay tag) {
        Calendar cal = Calendar.getInstance();
        cal.set(1, tag.getYear());
        cal.set(2, tag.getMonth());
        cal.set(5, tag.getDay());
        return cal.getTimeInMillis();
    }

    /**
     * A negative amount goes back in time. Calendar.add clamps the day, so 31 January plus one
     * month gives the last day of February.
     */
    public static final Date addPeriod(Date date, int amount, Recurrence.Period period) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar field: 5 = day of month, 3 = week of year, 2 = month, 1 = year
        int field = 3;
        switch (period) {
            case DAILY:
                field = 5;
                break;
            // WEEKLY keeps the week-of-year field, so an amount of 1 adds seven days.
            case WEEKLY:
                break;
            case MONTHLY:
                field = 2;
                break;
            case ANNUALLY:
                field = 1;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        cal.add(field, amount);
        return cal.getTime();
    }

    /**
     * When the preference already has entries, the call does nothing.
     */
    public static final void setPreferenceValue(SearchableListPreference preference, String value) {
        Collection entries = preference.entries;
        if (entries == null || entries.isEmpty()) {
            preference.setValues(SetsKt.setOf(value));
        }
    }

    /**
     * Works at day precision, so the time of day is dropped.
     */
    public static final CalendarDay toCivilDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(1);
        int month = cal.get(2);
        int day = cal.get(5);
        return new CalendarDay(year, month, day);
    }

    /**
     * Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. The Calendar is changed in
     * place and returned, set to the start of its day.
     */
    public static final Calendar clearTime(Calendar calendar) {
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar;
    }
}
