package net.c306.ttsuper.database;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.projects.TagList;
import app.projects.TagListKt;
import app.todo.TodoFormat;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import net.c306.ttsuper.task.Recurrence;

/**
 * Column conversions of the task table. Dates are stored as yyyy-MM-dd text, the form the SQL
 * date comparisons use; tags as comma separated text; recurrences as their toString text.
 */
public final class Converters {

    public String dateToString(Date date) {
        return date == null ? null : TodoFormat.formatDate(date);
    }

    public Date dateFromString(String value) {
        return value == null ? null : TodoFormat.instance.parseDate(value);
    }

    /** Entries are trimmed, so text written as ", " separated reads back the same. */
    public TagList tagListFromString(String value) {
        List<String> tags = new ArrayList<>();
        if (value != null) {
            for (String tag : StringsKt.split(value, new String[]{","}, false, 0)) {
                tags.add(StringsKt.trim(tag).toString());
            }
        }
        return TagListKt.fromFilteredList(tags);
    }

    public Recurrence recurranceFromString(String value) {
        MatchResult match = value == null ? null : Recurrence.RECUR_STRING_REGEX.matchEntire(value);
        if (match == null) {
            return null;
        }
        List<String> groups = match.getGroupValues();
        return new Recurrence(Integer.parseInt(groups.get(2)), Recurrence.Period.Companion.fromChar(groups.get(3)), !groups.get(1).isEmpty());
    }
}
