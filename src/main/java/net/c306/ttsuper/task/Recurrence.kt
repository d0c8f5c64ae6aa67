/*
 * Models a task's repeat rule as a count, a unit and a strict flag, and moves it between three
 * forms: a compact text token such as "+3w", a localized sentence for the detail screen, and an
 * Android Parcel. The companion regexes find a "rec:" token in task text or check a bare token,
 * and fromChar maps a unit letter back to a Period. writeToParcel and RecurrenceCreator must use
 * the same field order.
 */
package net.c306.ttsuper.task

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import net.c306.ttsuper.R

/**
 * Represents recurrence of the task and holds all recurrence rules
 */
@Keep
data class Recurrence(
        val interval: Int,
        val period: Period,
        val strict: Boolean) : Parcelable {

    @Keep
    enum class Period(val char: String) {
        DAILY("d"), WEEKLY("w"), MONTHLY("m"), ANNUALLY("y");

        companion object {

            // Unknown characters fall back to DAILY
            fun fromChar(char: String) = when (char) {
                DAILY.char -> DAILY
                WEEKLY.char -> WEEKLY
                MONTHLY.char -> MONTHLY
                ANNUALLY.char -> ANNUALLY
                else -> DAILY
            }
        }
    }

    override fun describeContents() = 0

    /**
     * Interval 3, WEEKLY and strict give "+3w"; without strict it gives "3w".
     */
    override fun toString() = "${if (strict) "+" else ""}$interval${period.char}"

    fun toDetailViewString(context: Context): String {
        val intervalWords = when (period) {
            // The interval both picks the plural form and fills its placeholder, so 1 and 2 can
            // read differently.
            Period.DAILY    -> context.resources.getQuantityString(R.plurals.recurrence_days, interval, interval)
            Period.WEEKLY   -> context.resources.getQuantityString(R.plurals.recurrence_weeks, interval, interval)
            Period.MONTHLY  -> context.resources.getQuantityString(R.plurals.recurrence_months, interval, interval)
            Period.ANNUALLY -> context.resources.getQuantityString(R.plurals.recurrence_years, interval, interval)
        }
        return context.getString(R.string.task_detail_recurrence, intervalWords)
    }

    fun toListViewString() = "${if (strict) "+" else ""}$interval${period.char}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Recurrence) return false

        if (interval != other.interval) return false
        if (period != other.period) return false
        if (strict != other.strict) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares, so equal values hash alike.
        var result = interval
        result = 31 * result + period.hashCode()
        result = 31 * result + (if (strict) 1 else 0)
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(interval)
        // Writes the enum name rather than its letter, because createFromParcel reads it back with
        // valueOf.
        out.writeString(period.name)
        out.writeInt(if (strict) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Recurrence> = RecurrenceCreator()

        /**
         * Groups are an optional "+", an interval of at least 1 with no leading zero, and a unit
         * letter, so "+12m" matches but "0d" does not.
         */
        private const val RECURRENCE_REGEX_PATTERN = "(\\+?)([1-9]\\d*)([dwmy])"
        @JvmField
        val RECUR_REGEX = Regex("(?:^| )rec:$RECURRENCE_REGEX_PATTERN( |\$)")
        @JvmField
        val RECUR_STRING_REGEX = Regex("^$RECURRENCE_REGEX_PATTERN\$")

        const val DETAILS_POST_URL = "https://blog.example/todotxt-recurring-tasks/"

    }

    private class RecurrenceCreator : Parcelable.Creator<Recurrence> {
        override fun createFromParcel(parcel: Parcel) = Recurrence(
                parcel.readInt(),
                Period.valueOf(parcel.readString()!!),
                parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<Recurrence>(size)
    }
}
