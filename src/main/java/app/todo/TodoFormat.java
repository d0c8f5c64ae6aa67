package app.todo;

import kotlin.collections.CollectionsKt;

import kotlin.Lazy;

import app.store.DateUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import net.c306.ttsuper.task.Recurrence;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.Utils;

import app.projects.TagList;
import app.projects.TagListKt;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.sequences.TransformingSequence;

import strings.ListJoiner;

import kotlin.LazyKt;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

/**
 * Holds no per-instance state; the single instance serves the instance methods parseDate,
 * parseProjects and parseTask, which the static methods call through it.
 */
public final class TodoFormat {
    public static final TodoFormat instance = new TodoFormat();
    public static final Regex taskPattern;
    public static final Regex thresholdPattern;
    public static final Regex duePattern;
    public static final Regex dueEndPattern; // due tag when at the end of the line
    public static final Regex priorityTagPattern;
    public static final Regex isoDatePattern;
    public static final Lazy priorityPattern;
    public static final Comparator<TodoTask> taskComparator;
    // The parts of a formatted task line: 1 "x ", 2 "(A) " with 3 the letter, 4 and 5 the dates,
    // 6 the description with its tags.
    public static final Regex taskRegex = new Regex("^(x )?(\\(([A-Z])\\) )?(\\d{4}-\\d{2}-\\d{2} )?(\\d{4}-\\d{2}-\\d{2} )?(.*)$");
    // The attribute tags formatTask writes: due, t, rec and pri.
    public static final Regex attributeRegex = new Regex("(^| )(due|t|rec|pri):\\S+");
    // Project, context and hashtag tags, as TagList.FIND_PATTERN finds them.
    public static final Regex tagRegex = new Regex("(^| )[+@#]\\S+");

    static {
        // Groups: 1 the letter of an open "(A) " prefix, 2 the "x " marker with its optional date,
        // 3 that completion date, 4 the creation date, 5 the description. Priority and completion
        // are alternatives, so a completed line never carries "(A)". In "x D1 D2 Buy milk" group 3
        // is D1 and group 4 is D2, but in "x D1 Buy milk" the single date is taken as the
        // completion date and group 4 stays empty.
        Regex regex = new Regex("^(?:(?:\\(([A-Z])\\) +)|(x (\\d{4}-\\d{2}-\\d{2} +)?))?(\\d{4}-\\d{2}-\\d{2} +)?(.+)\\r?$");
        taskPattern = regex;
        // Needs a space before "t:", so the tag is not found at the very start of the text; group
        // 2 captures the following space or the end, which formatTask puts back as $2 so the next
        // word stays separated.
        thresholdPattern = new Regex(" t:(\\d{4}-\\d{2}-\\d{2}|today|tomorrow|yesterday|monday|tuesday|wednesday|thursday|friday|saturday|sunday)( |$)", RegexOption.IGNORE_CASE);
        // The trailing space is consumed but not captured, so parseTask replaces the whole match,
        // both spaces included, with a single space.
        duePattern = new Regex(" due:(\\d{4}-\\d{2}-\\d{2}|today|tomorrow|yesterday|monday|tuesday|wednesday|thursday|friday|saturday|sunday)(?: |$)", RegexOption.IGNORE_CASE);
        dueEndPattern = new Regex(" (due:(\\d{4}-\\d{2}-\\d{2}|today|tomorrow|yesterday|monday|tuesday|wednesday|thursday|friday|saturday|sunday)(?:$))", RegexOption.IGNORE_CASE);
        // Case-insensitive, so "pri:b" matches and parseTask uppercases the letter; the
        // surrounding spaces are part of the match, so replacing it with one space never glues two
        // words together.
        priorityTagPattern = new Regex("(?:^| +)pri:([A-Z]) *", RegexOption.IGNORE_CASE);
        // Unanchored: containsMatchIn finds a date anywhere in a string, which is how parseDate
        // tells ISO input from keyword input.
        isoDatePattern = new Regex("\\d{4}-\\d\\d-\\d\\d");
        priorityPattern = LazyKt.lazy(PriorityPattern.instance);
        taskComparator = TaskComparator.INSTANCE;
    }

    /**
     * Resolves an ISO yyyy-MM-dd string, or one of today, tomorrow, yesterday or a weekday name,
     * to a Date. Blank input and unknown words throw IllegalArgumentException; text that contains
     * an ISO date but does not start with a parsable one throws ParseException through
     * sneakyThrow.
     */
    public final Date parseDate(String str) {
        try {
            Intrinsics.checkNotNullParameter(str, "dateString");
            if (StringsKt.isBlank(str)) {
                throw new IllegalArgumentException("String |dateString| must not be empty");
            }
            Object aDefault;
            if (!isoDatePattern.containsMatchIn(str)) {
                Locale locale = Locale.ENGLISH;
                Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
                // Locale.ENGLISH keeps lowercasing independent of the device locale, so "MONDAY"
                // becomes "monday" and matches a case below.
                String lowerCase = str.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                Calendar c = Calendar.getInstance();
                Intrinsics.checkNotNullExpressionValue(c, "getInstance()");
                DateUtilsKt.clearTime(c);
                // The weekday cases shift c in place, so this copy keeps today as the reference to
                // compare against.
                Object clone = c.clone();
                Intrinsics.checkNotNullExpressionValue(clone, "c.clone()");
                // A weekday name means its next occurrence after today
                switch (lowerCase) {
                    case "yesterday":
                        // Field 5 is Calendar.DATE; add rolls across month and year boundaries, so
                        // the first of a month minus one day gives the last day of the previous
                        // month.
                        c.add(5, -1);
                        aDefault = c.getTime();
                        Intrinsics.checkNotNullExpressionValue(aDefault, "{\n                c.add(\u2026     c.time\n            }");
                        break;
                    case "monday":
                        // Field 7 is Calendar.DAY_OF_WEEK, where 1 is Sunday and 2 Monday; set
                        // moves to that day within the current week, and a result on or before
                        // today gets seven more days. On a Wednesday, "monday" first gives this
                        // week's Monday, then next week's; "wednesday" on a Wednesday gives the
                        // following Wednesday.
                        c.set(7, 2);
                        if (c.before(clone) || Intrinsics.areEqual(c, clone)) {
                            c.add(5, 7);
                        }
                        aDefault = c.getTime();
                        Intrinsics.checkNotNullExpressionValue(aDefault, "{\n                c.set(\u2026     c.time\n            }");
                        break;
                    case "tomorrow":
                        c.add(5, 1);
                        aDefault = c.getTime();
                        Intrinsics.checkNotNullExpressionValue(aDefault, "{\n                c.add(\u2026     c.time\n            }");
                        break;
                    case "tuesday":
                        c.set(7, 3);
                        if (c.before(clone) || Intrinsics.areEqual(c, clone)) {
                            c.add(5, 7);
                        }
                        aDefault = c.getTime();
                        Intrinsics.checkNotNullExpressionValue(aDefault, "{\n                c.set(\u2026     c.time\n            }");
                        break;
                    case "today":
                        aDefault = c.getTime();
                        Intrinsics.checkNotNullExpressionValue(aDefault, "{\n                c.time\n            }");
                        break;
                    case "wednesday":
                        c.set(7, 4);
                        if (c.before(clone) || Intrinsics.areEqual(c, clone)) {
                            c.add(5, 7);
                        }
                        aDefault = c.getTime();
                        Intrinsics.checkNotNullExpressionValue(aDefault, "{\n                c.set(\u2026     c.time\n            }");
                        break;
                    case "thursday":
                        c.set(7, 5);
                        if (c.before(clone) || Intrinsics.areEqual(c, clone)) {
                            c.add(5, 7);
                        }
                        aDefault = c.getTime();
                        Intrinsics.checkNotNullExpressionValue(aDefault, "{\n                c.set(\u2026     c.time\n            }");
                        break;
                    case "friday":
                        c.set(7, 6);
                        if (c.before(clone) || Intrinsics.areEqual(c, clone)) {
                            c.add(5, 7);
                        }
                        aDefault = c.getTime();
                        Intrinsics.checkNotNullExpressionValue(aDefault, "{\n                c.set(\u2026     c.time\n            }");
                        break;
                    case "saturday":
                        c.set(7, 7);
                        if (c.before(clone) || Intrinsics.areEqual(c, clone)) {
                            c.add(5, 7);
                        }
                        aDefault = c.getTime();
                        Intrinsics.checkNotNullExpressionValue(aDefault, "{\n                c.set(\u2026     c.time\n            }");
                        break;
                    case "sunday":
                        // Whether setting Sunday moves back or forward depends on the locale's
                        // first day of the week; the check below keeps the result after today
                        // either way.
                        c.set(7, 1);
                        if (c.before(clone) || Intrinsics.areEqual(c, clone)) {
                            c.add(5, 7);
                        }
                        aDefault = c.getTime();
                        Intrinsics.checkNotNullExpressionValue(aDefault, "{\n                c.set(\u2026     c.time\n            }");
                        break;
                    default:
                        // Any other word, such as "someday", ends here; the catch below rethrows
                        // it unchanged.
                        throw new IllegalArgumentException(ListJoiner.concat("Invalid date string: ", str));
                }
                return (Date) aDefault;
            }
            // A new formatter per call, so no SimpleDateFormat instance is shared. Parsing is
            // lenient by default and reads only the leading date, so a month of 13 rolls into the
            // next year and trailing text, such as the space kept by taskPattern's date groups, is
            // ignored.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            Date parsed = sdf.parse(str);
            // DateFormat.parse reports failure by throwing ParseException, which the catch passes
            // on; a null result falls back to the current moment.
            if (parsed == null) {
                aDefault = new Date();
            } else {
                aDefault = parsed;
            }
            return (Date) aDefault;
        } catch (Throwable thrown) {
            // Every exception, including the IllegalArgumentException thrown above, leaves as the
            // same object; sneakyThrow only lets the checked ParseException escape without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the same yyyy-MM-dd pattern that parseDate reads back, in the default time zone, with a
     * new formatter on each call.
     */
    public static String formatDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        String str = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(str, Locale.UK);
        String str2 = "sdf.format(date)";
        String date1 = sdf.format(date);
        Intrinsics.checkNotNullExpressionValue(date1, str2);
        return date1;
    }

    /**
     * One task per non-blank line, in file order; flag goes to every parseTask call, where it
     * marks the task unsynced and stamps a missing creation date with the current time. Empty or
     * all-blank input gives an empty list.
     */
    public static List<TodoTask> parseTasks(String fileString, boolean flag) {
        Intrinsics.checkNotNullParameter(fileString, "fileString");

        // Trimming first drops leading and trailing blank lines; splitting on the newline alone
        // leaves a carriage return at the end of Windows lines, which the per-line trim below
        // removes.
        CharSequence charSequence = StringsKt.trim(fileString).toString();
        String[] arr = new String[1];
        arr[0] = "\n";
        List list = StringsKt.split(charSequence, arr, false, 0);
        ArrayList nonBlankLines = new ArrayList();
        for (Object obj : list) {
            if (!StringsKt.isBlank((CharSequence) obj)) {
                nonBlankLines.add(obj);
            }
        }
        ArrayList<TodoTask> tasks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonBlankLines, 10));
        for (Object line : nonBlankLines) {
            String s = StringsKt.trim((CharSequence) line).toString();
            tasks.add(instance.parseTask(s, flag));
        }
        return tasks;
    }

    /**
     * Concatenates every task's projects in list order, keeps the first occurrence of each, drops
     * blank entries and builds the TagList with fromFilteredList; an empty task list gives it an
     * empty list.
     */
    public static TagList collectProjects(List<TodoTask> list) {
        Intrinsics.checkNotNullParameter(list, "taskList");
        ArrayList projects = new ArrayList();
        for (TodoTask listItem : list) {
            CollectionsKt.addAll(projects, listItem.getProjects());
        }
        List distinctProjects = CollectionsKt.distinct(projects);

        ArrayList nonBlank = new ArrayList();
        for (Object obj : distinctProjects) {
            if (!StringsKt.isBlank((CharSequence) obj)) {
                nonBlank.add(obj);
            }
        }
        return TagListKt.fromFilteredList(nonBlank);
    }

    /**
     * Scans the raw file text rather than parsed tasks, so every TagList.FIND_PATTERN match
     * anywhere counts, trimmed and de-duplicated in first-seen order; the lazy sequence is
     * consumed by TagListKt.fromSequence.
     */
    public final TagList parseProjects(String str) {
        Intrinsics.checkNotNullParameter(str, "fileString");
        Sequence findAll = TagList.FIND_PATTERN.findAll(str, 0);
        return TagListKt.fromSequence(SequencesKt.distinct(new TransformingSequence(findAll, MatchValueTrimmer.instance)));
    }

    public final TodoTask parseTask(String str, boolean flag) {
        Intrinsics.checkNotNullParameter(str, "taskString");

        TodoTask task = new TodoTask();

        if (!StringsKt.isBlank(str)) {
            // Every whitespace run, tabs and carriage returns included, becomes one space before
            // matching, so taskPattern only has to handle single spaces between parts.
            Pattern pattern = Pattern.compile("\\s+");
            String normalized = pattern.matcher(str).replaceAll(" ");
            MatchResult taskMatch = taskPattern.matchEntire(normalized);
            MatchResult.Destructured destructured = taskMatch != null ? taskMatch.getDestructured() : null;
            if (destructured != null) {
                // groupValues index 0 is the whole match, so 1 to 5 are the pattern's groups; a
                // group that did not take part yields an empty string, which is why blank checks
                // follow instead of null checks.
                String matchPriority = destructured.getMatch().getGroupValues().get(1);
                String matchX = destructured.getMatch().getGroupValues().get(2);
                String matchCompleted = destructured.getMatch().getGroupValues().get(3);
                String matchCreated = destructured.getMatch().getGroupValues().get(4);
                String matchDescription = destructured.getMatch().getGroupValues().get(5);
                task.setCompleted(!StringsKt.isBlank(matchX));

                task.setDescription(matchDescription);

                // Only the first due tag is used; its span with the spaces around it becomes one
                // space, so "Call due:today now" turns into "Call now", and the relative word is
                // resolved to a date at parse time.
                MatchResult dueMatch = duePattern.find(task.getDescription(), 0);
                if (dueMatch != null) {
                    task.setDueDate(instance.parseDate(dueMatch.getGroupValues().get(1)));
                    task.setDescription(StringsKt.replaceRange(task.getDescription(), dueMatch.getRange(), " ").toString());
                }

                // Group 1 being non-blank sets the third Recurrence argument, group 2 is the count
                // for Integer.parseInt and group 3 goes to Period.fromChar; the tag is then cut
                // out like the due tag.
                MatchResult recurrenceTag = Recurrence.RECUR_REGEX.find(task.getDescription(), 0);
                if (recurrenceTag != null) {
                    String recurrenceWithWait = recurrenceTag.getGroupValues().get(1);
                    String number = recurrenceTag.getGroupValues().get(2);
                    String period = recurrenceTag.getGroupValues().get(3);
                    task.setRecurrance(new Recurrence(Integer.parseInt(number), Recurrence.Period.Companion.fromChar(period), !StringsKt.isBlank(recurrenceWithWait)));
                    task.setDescription(StringsKt.replaceRange(task.getDescription(), recurrenceTag.getRange(), " ").toString());
                }
                // The threshold tag is parsed but left in the description; formatTask, called
                // below for the original string, rewrites it there to the resolved ISO date, so
                // "t:tomorrow" is stored as a fixed date.
                MatchResult thresholdMatch = thresholdPattern.find(task.getDescription(), 0);
                if (thresholdMatch != null) {
                    task.setThresholdDate(instance.parseDate(thresholdMatch.getGroupValues().get(1)));
                }
                // Completed tasks keep their priority in a pri: tag
                if (StringsKt.isBlank(matchPriority) && task.getCompleted()) {
                    // Only completed tasks without an "(A)" prefix reach this step; the tag is
                    // searched in the whole normalized line, then every pri: tag is stripped from
                    // the description. Open tasks keep any pri: text in their description.
                    MatchResult priorityMatch = priorityTagPattern.find(normalized, 0);
                    if (priorityMatch != null) {
                        String groupPriority = priorityMatch.getGroupValues().get(1);
                        if (groupPriority != null) {
                            matchPriority = groupPriority;
                        }
                    }
                    task.setDescription(priorityTagPattern.replace(task.getDescription(), " "));
                }

                Character priorityChar = null;
                if (!StringsKt.isBlank(matchPriority)) {
                    // Only the first character is used, uppercased, because the pri: tag may be
                    // lowercase while the prefix group only admits A to Z.
                    priorityChar = Character.valueOf(Character.toUpperCase(matchPriority.charAt(0)));
                }
                task.setPriority(priorityChar);
                // Reset so that a completion date is set only when group 3 holds an ISO date; the
                // trim drops the space the group keeps.
                task.setCompletedDate(null);

                if (!StringsKt.isBlank(matchCompleted) && isoDatePattern.containsMatchIn(matchCompleted)) {
                    task.setCompletedDate(parseDate(StringsKt.trim(matchCompleted).toString()));
                }

                // A missing creation date becomes the current moment only when flag is set;
                // otherwise it stays null.
                task.setCreatedDate(null);
                if (!StringsKt.isBlank(matchCreated)) {
                    task.setCreatedDate(parseDate(matchCreated));
                } else if (flag) {
                    task.setCreatedDate(new Date());
                }
                // A completed task without its own completion date borrows the creation date, so
                // with flag set "x Buy milk" gets both dates set to the current moment.
                if (task.getCompleted() && task.getCompletedDate() == null && task.getCreatedDate() != null) {
                    task.setCompletedDate(task.getCreatedDate());
                }
                // Projects are read from the whole normalized line and also stay in the
                // description text; trimming and distinct keep one entry per tag in first-seen
                // order.
                Sequence projSeq = TagList.FIND_PATTERN.findAll(normalized, 0);
                Sequence projectsTrimmed = new TransformingSequence(projSeq, ProjectValueTrimmer.instance);
                TagList tagList = TagListKt.fromSequence(SequencesKt.distinct(projectsTrimmed));
                task.setProjects(tagList);

                String description = task.getDescription();
                // Collapses the runs of spaces left by the tag removals and trims both ends.
                task.setDescription(StringsKt.trim(Utils.INSTANCE.getSPACE_RUN_PATTERN().replace(description, " ")).toString());

                // originalString is the canonical re-formatted line, not the input text; this call
                // can also rewrite the threshold tag in the description.
                task.setOriginalString(formatTask(task));
                if (flag) {
                    task.setSynced(false);
                }
            }
            return task;
        }
        return task;
    }

    /**
     * Joins the formatted lines with newlines and appends one more as postfix; limit -1 means no
     * truncation, so "..." is never used, and an empty list gives a single newline.
     */
    public static String formatTasks(List<TodoTask> list) {
        Intrinsics.checkNotNullParameter(list, "taskList");
        String joined = CollectionsKt.joinToString(list, "\n", "", "\n", -1, "...", TaskLineMapper.instance);
        return joined;
    }

    /**
     * Writes the prefix, creation date, description, due, rec and pri parts in that order. A
     * completed task gets "x " plus its completion date and carries its priority in a trailing
     * pri: tag, because taskPattern reads "(A)" only on open lines. An open task with priority A,
     * no creation date, description "Call +home" and a due date gives "(A) Call +home due:"
     * followed by the ISO date.
     */
    public static String formatTask(TodoTask todoTask) {
        Intrinsics.checkNotNullParameter(todoTask, "task");
        StringBuilder builder = new StringBuilder("");
        if (todoTask.getCompleted()) {
            String str = "";
            if (todoTask.getCompletedDate() != null) {
                Date date = todoTask.getCompletedDate();
                str = instance.formatDate(date);
            }
            // With no completion date this yields "x" followed by two spaces, which the final
            // cleanup collapses.
            String str1 = "x " + str + " ";
            builder.insert(0, str1);
        } else if (todoTask.getPriority() != null) {
            String str1 = "(" + todoTask.getPriority() + ") ";
            builder.insert(0, str1);
        }
        if (todoTask.getCreatedDate() != null) {
            Date date = todoTask.getCreatedDate();
            builder.append(instance.formatDate(date) + " ");
        }
        Date thresholdDate = todoTask.getThresholdDate();
        if (thresholdDate != null) {
            String thresholdDateStr = instance.formatDate(thresholdDate);
            // Mutates the task: a threshold tag is appended when absent, otherwise every existing
            // one is replaced by the ISO form, so a parsed "t:friday" becomes a fixed date; $2
            // restores the space or end captured after the old tag.
            if (!thresholdPattern.containsMatchIn(todoTask.getDescription())) {
                todoTask.setDescription(todoTask.getDescription() + " t:" + thresholdDateStr);
            } else {
                todoTask.setDescription(thresholdPattern.replace(todoTask.getDescription(), " t:" + thresholdDateStr + "$2"));
            }
        }
        builder.append(StringsKt.trim(todoTask.getDescription()).toString());
        Date dueDate = todoTask.getDueDate();
        if (dueDate != null) {
            builder.append(" due:" + instance.formatDate(dueDate));
        }
        Recurrence rec = todoTask.getRecurrance();
        if (rec != null) {
            // The text after "rec:" comes from the Recurrence's toString.
            builder.append(" rec:" + rec);
        }
        if (todoTask.getCompleted() && todoTask.getPriority() != null) {
            builder.append(" pri:" + todoTask.getPriority());
        }
        // Collapses the double spaces left by empty parts and trims, so a task with only a
        // description yields just that text.
        String str1 = StringsKt.trim(Utils.INSTANCE.getSPACE_RUN_PATTERN().replace(builder, " ")).toString();
        return str1;
    }

    // Rethrows checked exceptions such as ParseException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers can write throw
        // sneakyThrow(...) while this erased, unchecked cast throws the original exception object.
        throw (T) thrown;
    }
}
