/*
 * Turns a nullable Date into display text in one of three styles, then forces the first letter to
 * upper or lower case. MIXED and ABSOLUTE are handed to Android DateUtils. RELATIVE counts whole
 * days from today's midnight and words them with one shared ICU RelativeDateTimeFormatter, which
 * RelativeFormatterProvider creates lazily on first use. The case change uses the default locale.
 */
package net.c306.ttsuper.utility;

import android.icu.text.RelativeDateTimeFormatter;
import android.icu.text.RelativeDateTimeFormatter.AbsoluteUnit;
import android.icu.text.RelativeDateTimeFormatter.Direction;
import android.icu.text.RelativeDateTimeFormatter.RelativeUnit;
import android.text.format.DateUtils;

import androidx.annotation.Keep;

import app.store.DateUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateDisplayFormatter {
    @Keep
    public enum DateDisplayFormat {
        MIXED, ABSOLUTE, RELATIVE
    }

    public static final DateDisplayFormatter INSTANCE = new DateDisplayFormatter();

    public static final Lazy relativeFormatter$delegate;

    static {
        relativeFormatter$delegate = LazyKt.lazy(RelativeFormatterProvider.INSTANCE);
    }

    public final RelativeDateTimeFormatter getRelativeFormatter() {
        return (RelativeDateTimeFormatter) relativeFormatter$delegate.getValue();
    }

    public final String formatDate(DateDisplayFormat displayFormat, Date date, boolean capitalize) {
        if (date == null) {
            // A null date gives an empty string, and the case step below leaves an empty string
            // unchanged.
            return "";
        }

        String formatted;

        switch (displayFormat) {
            case MIXED:
                // A relative span measured from the current time, with a minimum resolution of one
                // day (86400000 ms).
                formatted = DateUtils.getRelativeTimeSpanString(date.getTime(), (new Date()).getTime(), 86400000L, 294928).toString();
                break;

            case ABSOLUTE:
                formatted = DateUtils.formatDateTime(null, date.getTime(), 32768);
                break;

            case RELATIVE:
                String relative;

                // DateUtils.isToday is checked first, so any time today is worded as today and
                // never reaches the day count.
                if (DateUtils.isToday(date.getTime())) {
                    relative = this.getRelativeFormatter().format(Direction.THIS, AbsoluteUnit.DAY);

                    formatted = relative;
                    break;
                }

                // Counts from today's midnight, not from now, and integer division keeps whole
                // days. For example, tomorrow at 18:00 is 42 hours after midnight and gives diff
                // 1.
                Calendar today = Calendar.getInstance();
                DateUtilsKt.clearTime(today);
                final Date now = today.getTime();
                final long diff = Math.abs(date.getTime() - now.getTime()) / 86400000L;
                final boolean hasPassed = date.getTime() < now.getTime();

                Direction direction;

                if (hasPassed) {
                    direction = Direction.LAST;
                } else {
                    direction = Direction.NEXT;
                }

                // One day in either direction uses the absolute word for the adjacent day.
                if (diff == 1L) {
                    relative = this.getRelativeFormatter().format(direction, AbsoluteUnit.DAY);
                    formatted = relative;
                    break;
                }

                String dateString = null;

                if (diff == 2L) {
                    Direction aDir;

                    if (hasPassed) {
                        aDir = Direction.LAST_2;
                    } else {
                        aDir = Direction.NEXT_2;
                    }

                    dateString = this.getRelativeFormatter().format(aDir, AbsoluteUnit.DAY);

                    formatted = dateString;
                    // Not every locale has a word for two days away; fall back to a counted form
                    if ((dateString == null || StringsKt.isBlank(dateString) ? 1 : 0) == 0) {
                        break;
                    }
                }

                double count;
                RelativeUnit unit;

                // Up to 21 days the count is in days, up to 91 in weeks (diff/7), up to 345 in
                // months (diff/30), and beyond that in years (diff/365). For example, diff 50
                // gives 50/7 ≈ 7.14, worded as 7 weeks.
                if (diff <= 21) {
                    count = (double) diff;
                    unit = RelativeUnit.DAYS;
                } else if (diff <= 91) {
                    count = (double) diff / (double) 7;
                    unit = RelativeUnit.WEEKS;
                } else if (diff <= 345) {
                    count = (double) diff / (double) 30;
                    unit = RelativeUnit.MONTHS;
                } else {
                    count = (double) diff / (double) 365;
                    unit = RelativeUnit.YEARS;
                }

                // Math.rint rounds halves to the even neighbour. For example, diff 315 gives
                // 315/30 = 10.5, which becomes 10 months.
                relative = this.getRelativeFormatter().format(Math.rint(count), direction, unit);

                formatted = relative;
                break;

            default:
                // Reached only by a constant not listed above. A null displayFormat already throws
                // NullPointerException at the switch.
                throw new NoWhenBranchMatchedException();
        }

        String dateString = formatted;

        if (capitalize) {
            final Locale locale = Locale.getDefault();

            boolean notEmpty;

            if (dateString.length() > 0) {
                notEmpty = true;
            } else {
                notEmpty = false;
            }

            if (notEmpty && Character.isLowerCase(dateString.charAt(0))) {
                final StringBuilder strBuilder = new StringBuilder();
                char firstChar = dateString.charAt(0);

                // Title case is used where it differs from upper case, e.g. a leading 'ǆ' becomes
                // 'ǅ', not 'Ǆ'.
                char titleChar = Character.toTitleCase(firstChar);
                if (titleChar != Character.toUpperCase(firstChar)) {
                    strBuilder.append(titleChar);
                } else {
                    String firstLetter = dateString.substring(0, 1);

                    // The upper-casing depends on the locale, e.g. with a Turkish default locale,
                    // 'i' becomes 'İ'.
                    String upperFirstLetter = firstLetter.toUpperCase(locale);

                    strBuilder.append(upperFirstLetter);
                }

                String rest = dateString.substring(1);

                dateString = strBuilder.append(rest).toString();

            }
        } else {
            final Locale locale = Locale.getDefault();

            boolean notEmpty;

            if (dateString.length() > 0) {
                notEmpty = true;
            } else {
                notEmpty = false;
            }

            // Any first character that is not lower case is lowered, and digits or symbols come
            // out unchanged.
            if (notEmpty && !Character.isLowerCase(dateString.charAt(0))) {
                String firstCharacter = dateString.substring(0, 1);

                firstCharacter = firstCharacter.toLowerCase(locale);

                String restOfText = dateString.substring(1);

                dateString = Intrinsics.stringPlus(firstCharacter, restOfText);
            }
        }

        return dateString;
    }
}
