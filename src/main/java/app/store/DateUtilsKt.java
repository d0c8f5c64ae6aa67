package app.store;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import dates.TagEntity;

import json.model.t_2;

import net.c306.customcomponents.preference.SearchableListPreference;
import net.c306.ttsuper.task.Recurrence;

public final class DateUtilsKt {
    /**
     * TagEntity months run from 1 to 12 while Calendar months start at 0. For example, month 3
     * becomes Calendar value 2, March. The current time of day is kept.
     */
    public static final long toMillis(TagEntity tag) {
        Calendar cal = Calendar.getInstance();
        cal.set(1, tag.date.year);
        cal.set(2, tag.date.month - 1);
        cal.set(5, tag.date.day);
        return cal.getTimeInMillis();
    }

    public static final Date addPeriod(Date date, int amount, Recurrence.Period period) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar field: 5 = day of month, 3 = week of year, 2 = month, 1 = year
        int field = 3;
        switch (period) {
            case DAILY:
                field = 5;
                break;
            case WEEKLY:
                break;
            case MONTHLY:
                field = 2;
                break;
            case ANNUALLY:
                field = 1;
                break;
            default:
                throw new t_2();
        }
        // Negative amounts move backwards. Calendar clamps the day, so adding one month to January
        // 31 gives the last day of February.
        cal.add(field, amount);
        return cal.getTime();
    }

    public static final void setPreferenceValue(SearchableListPreference preference, String value) {
        Collection entries = preference.entries;
        // A value is set only when the preference has no entries yet.
        if (entries == null || entries.isEmpty()) {
            preference.setValues(z5.a_2.f(value));
        }
    }

    public static final TagEntity toCivilDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(1);
        // This converts the zero-based Calendar month back to 1 to 12, the reverse of toMillis.
        int month = cal.get(2) + 1;
        int day = cal.get(5);
        return new TagEntity(year, month, day);
    }

    /**
     * Zeroes hour of day, minute, second and millisecond on the given calendar, which is changed
     * in place and returned.
     */
    public static final Calendar clearTime(Calendar calendar) {
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar;
    }
}
