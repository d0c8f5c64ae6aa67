/*
 * Checks addPeriod against calendar arithmetic starting from the 31st of January, and checks that
 * toCivilDate and toMillis convert a date and back unchanged.
 */
package app.store

import java.util.Calendar
import java.util.GregorianCalendar
import net.c306.ttsuper.task.Recurrence
import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilsTest {
    @Test
    fun recurrenceAddsThePeriodAndClampsTheDay() {
        val jan31 = GregorianCalendar(2025, Calendar.JANUARY, 31).time
        // Monthly: there is no February 31st, so the day is clamped to 28. Weekly by 2 adds 14
        // days: 31 + 14 lands on February 14. A count of -3 daily steps goes back to the 28th.
        // Annually keeps the month and day.
        assertEquals(GregorianCalendar(2025, Calendar.FEBRUARY, 28).time, DateUtilsKt.addPeriod(jan31, 1, Recurrence.Period.MONTHLY))
        assertEquals(GregorianCalendar(2025, Calendar.FEBRUARY, 14).time, DateUtilsKt.addPeriod(jan31, 2, Recurrence.Period.WEEKLY))
        assertEquals(GregorianCalendar(2025, Calendar.JANUARY, 28).time, DateUtilsKt.addPeriod(jan31, -3, Recurrence.Period.DAILY))
        assertEquals(GregorianCalendar(2026, Calendar.JANUARY, 31).time, DateUtilsKt.addPeriod(jan31, 1, Recurrence.Period.ANNUALLY))
    }

    @Test
    fun calendarDayKeepsTheDateBothWays() {
        val day = DateUtilsKt.toCivilDate(GregorianCalendar(2025, Calendar.MARCH, 9).time)
        // month is compared with Calendar.MARCH, which is 2, so the month is zero-based like
        // Calendar's.
        assertEquals(listOf(2025, Calendar.MARCH, 9), listOf(day.year, day.month, day.day))
        // The millis are read back through a Calendar in the default time zone, so the round trip
        // must use that zone too.
        val back = Calendar.getInstance().apply { timeInMillis = DateUtilsKt.toMillis(day) }
        assertEquals(listOf(2025, Calendar.MARCH, 9), listOf(back.get(Calendar.YEAR), back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH)))
    }
}
