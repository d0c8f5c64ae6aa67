/*
 * Holds one task search or filter as an immutable value and turns it into SQL, a display title,
 * JSON and Parcel form. toListQuery starts from BASE_LIST_QUERY plus the fixed filters from
 * attributeToSQL, then splits searchTerm on "||" into UNION branches and passes each word through
 * searchTermToSQL. Words that map to SQL become AND clauses, and plain words are gathered into one
 * tasksFts MATCH. A threshold clause is added unless t:all appears or hideThresholdTasks is false.
 * fromJson and toJson, and writeToParcel and SearchStateCreator, are matched pairs that must
 * change together.
 */
package net.c306.ttsuper.search

import android.content.Context
import android.database.DatabaseUtils
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import net.c306.ttsuper.R
import net.c306.ttsuper.utility.Utils
import org.json.JSONException
import org.json.JSONObject
import app.projects.TagList
import app.todo.TodoFormat
import java.util.Date
import java.util.Locale

/**
 * Value type with structural equality, so isCustomState can compare whole states against preset
 * ones. Changes go through copy (updateThreshold, updateWithSpinnerState) rather than mutation. A
 * null isComplete, priority, projects or priorityMatchType means "no filter on this field", and
 * attributeToSQL then adds nothing for it.
 */
data class SearchState(

    /** Search term e.g. words to search for. */
    val searchTerm: String = "",

    /** Only completed or incomplete. */
    val isComplete: Boolean? = null,

    /** Tasks with due date are or today are selected. */
    val dueOnly: Boolean = false,

    /** Tasks which are not archived or deleted. */
    val aliveOnly: Boolean = true,

    /** Priority of a task. */
    val priority: Char? = null,

    /** Project of task. */
    val projects: TagList? = null,

    /** Match type for priority value. */
    val priorityMatchType: PriorityMatchType? = null,

    /** Name of the query. */
    val name: String = "",

    /** Removes tasks with threshold date greater than today. */
    val hideThresholdTasks: Boolean = true,

    /** Sort order. */
    val sortOrder: Int = -1,

    /** String sort order. */
    val sortOrderString: String? = null,

    /** ID of SavedSearch if available. */
    val id: Int? = null,

    /** Date range for filtering. */
    val dateRange: DateRange? = null

) : Parcelable {

    @Keep
    data class DateRange(val from: Date, val to: Date) : Parcelable {

        /**
         * Single-day range; from and to are the same Date, so attributeToSQL emits equality tests
         * instead of BETWEEN.
         */
        constructor(date: Date) : this(date, date)

        override fun describeContents() = 0

        /**
         * Both dates are written as Serializable, from first and then to; createFromParcel reads
         * them back in the same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(from)
            out.writeSerializable(to)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DateRange> = DateRangeCreator()
        }

        private class DateRangeCreator : Parcelable.Creator<DateRange> {
            /**
             * Reads the two Serializable values in write order. Casting to a non-null Date relies
             * on writeToParcel never having written null.
             */
            override fun createFromParcel(parcel: Parcel) = DateRange(
                    parcel.readSerializable() as Date,
                    parcel.readSerializable() as Date)

            override fun newArray(size: Int) = arrayOfNulls<DateRange>(size)
        }
    }

    override fun describeContents() = 0

    // Field order must match SearchStateCreator.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Both non-null Strings are read back with !!, so searchTerm and name must stay non-null
        // here.
        out.writeString(searchTerm)
        // writeValue tags the value with its type, so null and boxed Boolean or Int round-trip,
        // and readValue(null) returns them as Boolean? or Int?.
        out.writeValue(isComplete)
        // Booleans are stored as 1 or 0 ints, and the creator decodes them as "not equal to 0".
        out.writeInt(if (dueOnly) 1 else 0)
        out.writeInt(if (aliveOnly) 1 else 0)
        // The priority Char is written as its Int code, or null; the creator turns it back with
        // toChar(). For example, 'A' travels as 65.
        out.writeValue(priority?.code)
        out.writeSerializable(projects)
        // The enum is written by name and rebuilt with PriorityMatchType.valueOf, so renaming a
        // constant breaks parcels that are still in flight.
        out.writeString(priorityMatchType?.name)
        out.writeString(name)
        out.writeInt(if (hideThresholdTasks) 1 else 0)
        out.writeInt(sortOrder)
        out.writeString(sortOrderString)
        out.writeValue(id)
        // The nested DateRange is written last and read with DateRange's class loader so that its
        // CREATOR can be found.
        out.writeParcelable(dateRange, flags)
    }

    private class SearchStateCreator : Parcelable.Creator<SearchState> {
        /**
         * Arguments are positional and read in exactly the order writeToParcel wrote them.
         * Reordering either side shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel) = SearchState(
                parcel.readString()!!,
                parcel.readValue(null) as Boolean?,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                (parcel.readValue(null) as Int?)?.toChar(),
                parcel.readSerializable() as TagList?,
                parcel.readString()?.let { PriorityMatchType.valueOf(it) },
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readValue(null) as Int?,
                parcel.readParcelable(DateRange::class.java.classLoader))

        override fun newArray(size: Int) = arrayOfNulls<SearchState>(size)
    }

    /** Convenience constructor based on spinner state. */
    constructor(state: SpinnerState) : this(dueOnly = state == SpinnerState.DUE,

        isComplete = when (state) {
            // DUE also sets isComplete to false, so SearchState(DUE) equals
            // updateWithSpinnerState(DUE) applied to a default state. ALL leaves isComplete null,
            // which makes SearchState(ALL) equal to SearchState().
            SpinnerState.DUE -> false
            SpinnerState.COMPLETED -> true
            SpinnerState.PENDING -> false
            SpinnerState.ALL -> null
        }
    )

    /** Converts attribute fields into SQL query. */
    private fun attributeToSQL(): String {

        //Add fields which are provided.
        val filters: MutableList<String> = mutableListOf()

        //Due date.
        if (dueOnly) {
            // The due filter also forces completed = 0 independently of isComplete, and it
            // compares against the device-local date.
            filters.add("due_date IS NOT NULL AND due_date <= date('now', 'localtime') AND completed = 0")
        }

        //Completed or not.
        filters.add(
            when (isComplete) {
                // A null isComplete yields an empty string; the final filter step drops blank
                // entries, so it adds no clause.
                false -> "completed = 0"
                true -> "completed = 1"
                null -> ""
            }
        )

        //Priority.
        filters.add(
            when {
                // With no priority, priorityMatchType is ignored.
                priority == null -> ""

                // PRIORITY_NONE ('.') means "no priority". GREATOR turns it into "has any
                // priority", and every other match type, including null, means "has none".
                priority == PRIORITY_NONE -> {
                    when (priorityMatchType) {
                        PriorityMatchType.GREATOR -> "priority IS NOT NULL"
                        else -> "priority IS NULL"
                    }
                }

                else -> {
                    //Find with priority.
                    val priorityInt = priority.toInt().toLong()

                    // Priority is compared by character code as a quoted string. For example, 'B'
                    // with GREATOR gives "priority IS NOT NULL AND priority < '66'", LESSOR gives
                    // "(priority > '66' OR priority IS NULL)", and EXACT or null gives "priority =
                    // '66'".
                    when (priorityMatchType) {
                        PriorityMatchType.GREATOR -> "priority IS NOT NULL AND priority < '$priorityInt'"

                        PriorityMatchType.LESSOR -> "(priority > '$priorityInt' OR priority IS NULL)"

                        else -> "priority = '$priorityInt'"
                    }
                }
            }
        )

        //Project.
        if (projects != null) {
            // An empty TagList adds nothing. Otherwise each project becomes a substring LIKE, ORed
            // and wrapped in parentheses, e.g. "(projects LIKE '%Home%' OR projects LIKE
            // '%Work%')".
            if (!projects.isEmpty()) {
                //Find project name in comma separated list.
                filters.add("(" + projects.joinToString(" OR ") { "projects LIKE '%${escapeInput(it)}%'" } + ")")
            }
        }

        if (dateRange != null) {
            val from = TodoFormat.formatDate(dateRange.from)
            val to = TodoFormat.formatDate(dateRange.to)

            // BETWEEN is inclusive at both ends in SQL, so tasks due or completed on the from and
            // to days are included.
            filters.add(
                if (from == to) {
                    "((completed = 0 AND due_date = '$from') OR (completed = 1 AND completed_date = '$from'))"
                } else {
                    "((completed = 0 AND due_date between '$from' AND '$to') OR (completed = 1 AND completed_date between '$from' AND '$to'))"
                }
            )
        }

        // Blank entries are dropped and the rest joined with AND. The result starts with "AND " so
        // it can follow the WHERE in BASE_LIST_QUERY directly, and it is "" when no filter
        // applies. Example: isComplete=false with priority 'A' EXACT gives "AND completed = 0\n
        // AND \npriority = '65'".
        return filters
            .filter { it.isNotBlank() }
            .joinToString("\n AND \n")
            .takeIf { it.isNotBlank() }
            ?.let { "AND $it" } ?: ""

    }

    /**
     * Escape input string for safe insertion in SQL.
     */
    private fun escapeInput(input: String?): String {
        // Null, empty or whitespace-only input returns "", so a caller's '%...%' pattern then
        // matches any string.
        return if (input.isNullOrBlank()) {
            ""
        } else {
            // sqlEscapeString trims, wraps the text in single quotes and doubles inner quotes.
            // Then '"' is doubled, each '%' is prefixed with '"', a lone "_" becomes "'\"_'" via
            // REGEX_HANDLE_UNDERSCORE, and the outer quotes are cut off. Example: 50% becomes
            // '50%', then '50"%', then 50"%.
            DatabaseUtils.sqlEscapeString(input.trim())
                .replace("\"", "\"\"")
                .replace("%", "\"%")
                .replace(REGEX_HANDLE_UNDERSCORE, "'\"_'")
                .let { it.substring(1, it.length - 1) }
        }
    }

    /** Get the threshold query if required, empty string otherwise. */
    private fun getThresholdQuery(input: String): String {
        // The input is the raw branch text. Writing t:all anywhere in it keeps threshold-dated
        // tasks for that branch only, and toListQuery passes "" for the case with no search term.
        return if (hideThresholdTasks && !REGEX_HAS_THRESHOLD_FILTER.containsMatchIn(input)) THRESHOLD_QUERY_STRING else ""
    }

    /** Handle the negative filter token, starts with '-'. */
    private fun isNegativeToken(word: String): Boolean {
        // A lone "-" counts as negative and leaves an empty term after the first character is
        // removed.
        return word.isNotBlank() && word[0] == '-'
    }


    /**
     * Parse search term and return SQL conditions.
     * @return SearchTermParseResult Its sql is null if term has no SQL equivalent.
     */
    private fun searchTermToSQL(term: String): SearchTermParseResult {
        // Filters are tried in a fixed order and the first match returns, so one word yields at
        // most one clause. Order: is:rec, is:due, is:complete, is:pending, priority, t:all, date,
        // then plain text.
        REGEX_HAS_IS_REC_FILTER.find(term)?.let {
            // Group 1 is the optional leading "-" and is always present (possibly empty), so
            // isNegative is true only for words such as "-is:rec".
            val isNegative = it.groups.size > 1 && it.groups[1]?.value?.isNotBlank() ?: false
            return (@Suppress("SqlResolve", "SqlNoDataSourceInspection")
            SearchTermParseResult(if (isNegative) "tasks.recurrance IS NULL" else "tasks.recurrance IS NOT NULL"))
        }

        // "-is:due" selects tasks with no due date or a due date after today. Unlike the positive
        // form, it does not restrict completion.
        REGEX_HAS_IS_DUE_FILTER.find(term)?.let {
            val isNegative = it.groups.size > 1 && it.groups[1]?.value?.isNotBlank() ?: false
            return (@Suppress("SqlResolve", "SqlNoDataSourceInspection")
            SearchTermParseResult(
                if (isNegative) "(tasks.due_date IS NULL OR tasks.due_date > date('now', 'localtime'))"
                else "tasks.due_date IS NOT NULL AND tasks.due_date <= date('now', 'localtime') AND tasks.completed = 0"
            ))
        }

        // Negation inverts the completion test rather than adding NOT, so "-is:complete" behaves
        // like "is:pending".
        REGEX_HAS_IS_COMPLETE_FILTER.find(term)?.let {
            val isNegative = it.groups.size > 1 && it.groups[1]?.value?.isNotBlank() ?: false
            return SearchTermParseResult(if (isNegative) "tasks.completed = 0" else "tasks.completed = 1")
        }

        REGEX_HAS_IS_PENDING_FILTER.find(term)?.let {
            val isNegative = it.groups.size > 1 && it.groups[1]?.value?.isNotBlank() ?: false
            return SearchTermParseResult(if (isNegative) "tasks.completed = 1" else "tasks.completed = 0")
        }

        // Groups are 1 for "-", 2 for ">" or "<", 3 for the letter in parentheses, 4 for ".", and
        // 5 for the pri: letter. Matching is case-insensitive, and the letter is uppercased before
        // its code is taken.
        REGEX_HAS_PRIORITY_FILTER.find(term)?.let {
            val groups = it.groups
            val isNegative = groups.size > 1 && groups[1]?.value?.isNotBlank() ?: false
            return when {
                // pri:x form. For example, pri:b becomes 'B', and then "tasks.priority = '66'", or
                // "!=" when negated.
                groups.size > 5 && groups[5]?.value?.isNotBlank() ?: false -> SearchTermParseResult(
                    groups[5]!!.value.uppercase(Locale.ENGLISH)[0].toInt().toLong().let { priorityNumeric ->
                        if (isNegative) "tasks.priority != '$priorityNumeric'" else "tasks.priority = '$priorityNumeric'"
                    }
                )

                // "(.)" asks for tasks without a priority; "-(.)" asks for tasks that have one.
                groups.size > 4 && groups[4]?.value?.isNotBlank() ?: false -> SearchTermParseResult(
                    if (isNegative) "tasks.priority IS NOT NULL" else "tasks.priority IS NULL"
                )

                // "(>B)" follows the same rule as attributeToSQL's GREATOR and "(<B)" follows
                // LESSOR; a bare "(B)" is an exact match. The minus sign swaps each one for its
                // complement, including the NULL handling.
                groups.size > 3 && groups[3]?.value?.isNotBlank() ?: false -> SearchTermParseResult(
                    groups[3]!!.value.uppercase(Locale.ENGLISH)[0].toInt().toLong().let { priorityNumeric ->
                        when (groups[2]?.value) {
                            ">" -> {
                                if (isNegative) {
                                    //Priority is greater than or equal to specified value.
                                    "(tasks.priority >= '$priorityNumeric' OR tasks.priority IS NULL)"
                                } else {
                                    //Priority is not null and less than specified value.
                                    "tasks.priority IS NOT NULL AND tasks.priority < '$priorityNumeric'"
                                }
                            }

                            "<" -> {
                                if (isNegative) {
                                    //Priority is not null and less than or equal to specified value.
                                    "tasks.priority IS NOT NULL AND tasks.priority <= '$priorityNumeric'"
                                } else {
                                    //Priority is null or is greater than specified value.
                                    "(tasks.priority > '$priorityNumeric' OR tasks.priority IS NULL)"
                                }
                            }

                            else -> if (isNegative) "tasks.priority != '$priorityNumeric'" else "tasks.priority = '$priorityNumeric'"
                        }
                    }
                )

                else -> SearchTermParseResult(null)
            }
        }

        // t:all produces no SQL here. Its only effect is to switch off the threshold clause
        // through getThresholdQuery in toListQuery.
        REGEX_HAS_THRESHOLD_FILTER.find(term)?.let {
            //Return null.
            return SearchTermParseResult(null)
        }

        REGEX_HAS_DATE_FILTER.find(term)?.let {
            val groups = it.groups
            val isNegative = groups.size > 1 && groups[1]?.value?.isNotBlank() ?: false
            // The pattern has three groups, so groups.size is 4 and field and dateString come from
            // groups 2 and 3. Both are lowercased, so DUE:Today behaves like due:today.
            val field = groups[if (groups.size > 3) 2 else 1]!!.value.lowercase(Locale.ENGLISH)
            val dateString = groups[if (groups.size > 3) 3 else 2]!!.value.lowercase(Locale.ENGLISH)
            val date = TodoFormat.formatDate(TodoFormat.instance.parseDate(dateString))

            // The regex only admits due, completed and created, so the else branch handles due.
            // Negated forms also keep rows whose date column is NULL.
            return when (field) {
                "completed" -> {
                    SearchTermParseResult(
                        if (isNegative) "(tasks.completed_date != '$date' OR tasks.completed_date IS NULL)"
                        else "tasks.completed_date = '$date'"
                    )
                }

                "created" -> {
                    SearchTermParseResult(
                        if (isNegative) "(tasks.created_date != '$date' OR tasks.created_date IS NULL)"
                        else "tasks.created_date = '$date'"
                    )
                }

                else -> {
                    SearchTermParseResult(
                        if (isNegative) "(tasks.due_date != '$date' OR tasks.due_date IS NULL)"
                        else "tasks.due_date = '$date'"
                    )
                }
            }
        }

        // Words with any character other than ASCII letters, digits or "-" (e.g. "@home" or
        // "+proj") are searched as substrings of original_string instead of through the FTS index.
        return if (REGEX_HAS_SPECIAL_CHARACTER.containsMatchIn(term)) {
            if (isNegativeToken(term)) {
                val term1 = term.substring(1) //remove '-' token.
                SearchTermParseResult("tasks.original_string NOT LIKE '%${escapeInput(term1)}%'")
            } else {
                SearchTermParseResult("tasks.original_string LIKE '%${escapeInput(term)}%'")
            }
        } else {
            // Plain negative words cannot be expressed as an FTS MATCH, so they use NOT LIKE on
            // original_string. "-milk" excludes tasks whose text contains "milk".
            if (isNegativeToken(term)) {
                val term1 = term.substring(1) //remove '-' token.
                SearchTermParseResult("tasks.original_string NOT LIKE '%${escapeInput(term1)}%'")
            } else {
                // No SQL is returned; collate=true tells toListQuery to add the word to the
                // branch's tasksFts MATCH.
                SearchTermParseResult(null, true) //use text collation for these words.
            }
        }
    }

    /** Takes a search state (or tokens) and converts it into a suitable title. */
    fun getTitleString(context: Context, titleHasSearchIndicator: Boolean = false): String {

        //Handle saved search name first.
        if (name.isNotEmpty()) return name

        //Handle projects.
        var projectString = projects?.toCommaSpaceSeparatedString() ?: ""

        //Add search indicator to projects when asked for.
        if (titleHasSearchIndicator && searchTerm.isNotBlank()) {
            // With a search indicator, the project list is wrapped in one of two string resources
            // depending on whether there is a single project. Runs of spaces are collapsed and the
            // result is trimmed.
            projectString = if (projects?.size == 1) {
                context.getString(R.string.name_with_search, projectString)
                    .replace(Utils.SPACE_RUN_PATTERN, " ").trim()
            } else {
                context.getString(R.string.search_in_projects, projectString)
                    .replace(Utils.SPACE_RUN_PATTERN, " ").trim()
            }
        }

        // Copied to a local so that the nullable property can be smart-cast in the when branches
        // below.
        val actualPriority = priority

        //Handle priorities.
        val lastPart = when {
            // dueOnly is tested before isComplete. A DUE state, where isComplete is false,
            // therefore gets a due title and never the incomplete one.
            dueOnly -> {
                when {
                    // Each status block has the same shape: priority without projects, priority
                    // with projects, projects only, or neither. Priority is shown as "(<A)",
                    // "(>A)", "(A)" or "(.)" for PRIORITY_NONE.
                    actualPriority != null && projectString.isNullOrBlank() -> when {
                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.LESSOR -> {
                            context.getString(
                                R.string.appbar_title_due_query_filtered,
                                "(<$actualPriority)"
                            )
                        }

                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.GREATOR -> {
                            context.getString(
                                R.string.appbar_title_due_query_filtered,
                                "(>$actualPriority)"
                            )
                        }

                        actualPriority != PRIORITY_NONE -> {
                            context.getString(
                                R.string.appbar_title_due_query_filtered,
                                "($actualPriority)"
                            )
                        }

                        else -> {
                            context.getString(R.string.appbar_title_due_query_filtered, "(.)")
                        }
                    }

                    actualPriority != null -> when {
                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.LESSOR -> {
                            context.getString(
                                R.string.appbar_title_due_query_filtered,
                                "(<$actualPriority) $projectString"
                            )
                        }

                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.GREATOR -> {
                            context.getString(
                                R.string.appbar_title_due_query_filtered,
                                "(>$actualPriority) $projectString"
                            )
                        }

                        actualPriority != PRIORITY_NONE -> {
                            context.getString(
                                R.string.appbar_title_due_query_filtered,
                                "($actualPriority) $projectString"
                            )
                        }

                        else -> {
                            context.getString(
                                R.string.appbar_title_due_query_filtered,
                                "(.) $projectString"
                            )
                        }
                    }

                    // With neither priority nor projects, the plain due-tasks title is used.
                    projectString.isNullOrBlank() -> context.getString(R.string.due_tasks_title)

                    else -> context.getString(R.string.appbar_title_due_query_filtered, projectString)
                }
            }

            // This block mirrors the due block but uses the completed-task resources.
            isComplete == true -> {
                when {
                    actualPriority != null && projectString.isNullOrBlank() -> when {
                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.LESSOR -> {
                            context.getString(
                                R.string.appbar_title_completed_query_filtered,
                                "(<$actualPriority)"
                            )
                        }

                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.GREATOR -> {
                            context.getString(
                                R.string.appbar_title_completed_query_filtered,
                                "(>$actualPriority)"
                            )
                        }

                        actualPriority != PRIORITY_NONE -> {
                            context.getString(
                                R.string.appbar_title_completed_query_filtered,
                                "($actualPriority)"
                            )
                        }

                        else -> {
                            context.getString(R.string.appbar_title_completed_query_filtered, "(.)")
                        }
                    }

                    actualPriority != null -> when {
                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.LESSOR -> {
                            context.getString(
                                R.string.appbar_title_completed_query_filtered,
                                "(<$actualPriority) $projectString"
                            )
                        }

                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.GREATOR -> {
                            context.getString(
                                R.string.appbar_title_completed_query_filtered,
                                "(>$actualPriority) $projectString"
                            )
                        }

                        actualPriority != PRIORITY_NONE -> {
                            context.getString(
                                R.string.appbar_title_completed_query_filtered,
                                "($actualPriority) $projectString"
                            )
                        }

                        else -> {
                            context.getString(
                                R.string.appbar_title_completed_query_filtered,
                                "(.) $projectString"
                            )
                        }
                    }

                    projectString.isNullOrBlank() -> context.getString(R.string.completed_tasks)

                    else -> context.getString(
                        R.string.appbar_title_completed_query_filtered,
                        projectString
                    )
                }
            }

            // isComplete == false without dueOnly maps to the pending (incomplete) titles.
            isComplete == false -> {
                when {
                    actualPriority != null && projectString.isNullOrBlank() -> when {
                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.LESSOR -> {
                            context.getString(
                                R.string.appbar_title_incomplete_query_filtered,
                                "(<$actualPriority)"
                            )
                        }

                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.GREATOR -> {
                            context.getString(
                                R.string.appbar_title_incomplete_query_filtered,
                                "(>$actualPriority)"
                            )
                        }

                        actualPriority != PRIORITY_NONE -> {
                            context.getString(
                                R.string.appbar_title_incomplete_query_filtered,
                                "($actualPriority)"
                            )
                        }

                        else -> {
                            context.getString(R.string.appbar_title_incomplete_query_filtered, "(.)")
                        }
                    }

                    actualPriority != null -> when {
                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.LESSOR -> {
                            context.getString(
                                R.string.appbar_title_incomplete_query_filtered,
                                "(<$actualPriority) $projectString"
                            )
                        }

                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.GREATOR -> {
                            context.getString(
                                R.string.appbar_title_incomplete_query_filtered,
                                "(>$actualPriority) $projectString"
                            )
                        }

                        actualPriority != PRIORITY_NONE -> {
                            context.getString(
                                R.string.appbar_title_incomplete_query_filtered,
                                "($actualPriority) $projectString"
                            )
                        }

                        else -> {
                            context.getString(
                                R.string.appbar_title_incomplete_query_filtered,
                                "(.) $projectString"
                            )
                        }
                    }

                    projectString.isNullOrBlank() -> context.getString(R.string.incomplete_tasks)

                    else -> context.getString(
                        R.string.appbar_title_incomplete_query_filtered,
                        projectString
                    )
                }
            }

            else -> {
                // When no status applies, priority is passed bare (no parentheses) to the
                // tasks_with_priority resources. With no priority and no project, the title shows
                // whether threshold tasks are being hidden.
                when {
                    actualPriority != null && projectString.isNullOrBlank() -> when {
                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.LESSOR -> {
                            context.getString(
                                R.string.appbar_title_tasks_with_priority,
                                "<$actualPriority"
                            )
                        }

                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.GREATOR -> {
                            context.getString(
                                R.string.appbar_title_tasks_with_priority,
                                ">$actualPriority"
                            )
                        }

                        // The Char is passed directly as the format argument.
                        actualPriority != PRIORITY_NONE -> {
                            context.getString(
                                R.string.appbar_title_tasks_with_priority,
                                actualPriority
                            )
                        }

                        else -> context.getString(R.string.appbar_title_tasks_with_no_priority)
                    }

                    actualPriority != null -> when {
                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.LESSOR -> {
                            context.getString(
                                R.string.appbar_title_tasks_with_priority_filtered,
                                "<$actualPriority",
                                projectString
                            )
                        }

                        actualPriority != PRIORITY_NONE && priorityMatchType == PriorityMatchType.GREATOR -> {
                            context.getString(
                                R.string.appbar_title_tasks_with_priority_filtered,
                                ">$actualPriority",
                                projectString
                            )
                        }

                        actualPriority != PRIORITY_NONE -> {
                            context.getString(
                                R.string.appbar_title_tasks_with_priority_filtered,
                                actualPriority,
                                projectString
                            )
                        }

                        else -> context.getString(
                            R.string.appbar_title_tasks_with_no_priority_filtered,
                            projectString
                        )
                    }

                    //When project string is blank.
                    projectString.isNullOrBlank() -> if (!hideThresholdTasks) {
                        // hideThresholdTasks false means the list includes future-threshold tasks,
                        // so a separate title is chosen.
                        context.getString(R.string.appbar_title_tasks_without_threshold_filter)
                    } else {
                        context.getString(R.string.all_tasks)
                    }

                    else -> projectString
                }
            }
        }

        //Reformat the string a bit with search.
        return if (!titleHasSearchIndicator && searchTerm.isNotBlank()) {
            //Lowercase the first character of the trimmed title.
            val trimmed = lastPart.trim()
            // The title is lowercased at its first character so it reads as part of the
            // title_with_search sentence. For example, "Abc" becomes "abc". A blank title is
            // passed on untrimmed.
            context.getString(
                R.string.title_with_search,
                when {
                    trimmed.isBlank() -> lastPart
                    // A one-character title is lowercased as a whole.
                    trimmed.length == 1 -> trimmed.lowercase(Locale.getDefault())
                    else -> trimmed.replaceRange(0, 1, trimmed.lowercase(Locale.getDefault()).substring(0, 1))
                }
            )
        } else {
            lastPart
        }
    }

    /** Returns true when this state is a custom filter, false otherwise. */
    fun isCustomState(): Boolean {

        // A named saved search is always custom. Otherwise data-class equality checks the whole
        // state, so any extra field such as a search term, priority or sort order makes it custom.
        // SearchState(ALL) equals SearchState(), so ALL is covered by the first case.
        return name.isNotBlank() || when {
            //Check if state is any of the standard states.
            this == SearchState() -> false
            // A single-project state is standard only if every other field has its default value.
            this == SearchState(SpinnerState.DUE) -> false
            this == SearchState(SpinnerState.PENDING) -> false
            this == SearchState(SpinnerState.COMPLETED) -> false

            //A plain single project state is not custom.
            projects?.size == 1 -> this != SearchState(projects = projects)

            else -> true
        }

    }

    /** Returns JSON representation of this SearchState. */
    fun toJson(): String {
        // put and putOpt keys must match the names that fromJson reads.
        return JSONObject().apply {
            put("searchTerm", searchTerm)
            // putOpt skips null values, so absent keys stand for null. fromJson maps missing keys
            // back to null or to its defaults.
            putOpt("isComplete", isComplete)
            put("dueOnly", dueOnly)
            put("aliveOnly", aliveOnly)
            putOpt("priority", priority)
            putOpt("projects", projects?.toCommaSeparatedString())
            putOpt("priorityMatchType", priorityMatchType?.name)
            put("name", name)
            put("hideThresholdTasks", hideThresholdTasks)
            put("sortOrder", sortOrder)
            putOpt("sortOrderString", sortOrderString)
            putOpt("id", id)
        }.toString()
    }

    /** Convert state into a query to fetch tasks. */
    fun toListQuery(countOnly: Boolean = false): String {

        //Create query string.
        val baseAliveIncompleteString = BASE_LIST_QUERY + " " +
                attributeToSQL()   //Add completed, priority etc.

        // Used only when no search branch exists. Passing "" means just hideThresholdTasks decides
        // whether the threshold clause is added.
        val calendarQueryString = getThresholdQuery("")

        //UNION results on full search terms.
        //Split on || to allow UNION of multiple terms.
        val unionResults = searchTerm.split("||")
            .filter { it.isNotBlank() }
            .map {
                // Collects the words that searchTermToSQL marked for collation, and is rebuilt for
                // each branch. The empty when wrapper with a single else branch only binds pr.
                val wordTermCollations = mutableListOf<String>()

                (it.split(REGEX_MULTI_SPACE)
                    .filter { it.isNotBlank() }
                    .mapNotNull { word ->
                        when (val pr: SearchTermParseResult = searchTermToSQL(word)) {
                            else -> {
                                // Words with SQL clauses contribute pr.sql. Collated words return
                                // null, which mapNotNull drops, so they appear only in the MATCH
                                // clause. Example: "milk -eggs" gives MATCH '*milk*' plus NOT LIKE
                                // '%eggs%'.
                                if (pr.collate) wordTermCollations += word

                                //Return.
                                pr.sql
                            }
                        }
                    }.joinToString(" AND ") { it }
                    .takeIf { it.isNotBlank() }?.let { "AND $it" } ?: "")
                    .let { trailingClause ->    //Any other terms which can be converted to SQL.
                        baseAliveIncompleteString +
                                " " + (if (wordTermCollations.isEmpty()) "" else
                            "AND tasksFts MATCH '*" +
                                    wordTermCollations.joinToString(" ") { escapeInput(it) } + "*'") +
                                " $trailingClause" +
                                " ${getThresholdQuery(it)}"
                    }
            }

        // Example: "milk || is:due" gives two full SELECTs joined by UNION. Each one repeats the
        // base query and attribute filters, and each one gets its own threshold check.
        return when (unionResults.size) {
            // An empty or blank search term still returns the base list with its attribute
            // filters.
            0 -> baseAliveIncompleteString + " $calendarQueryString"
            1 -> unionResults.single()

            else -> unionResults.joinToString("\n UNION \n")
        }.let { query ->

            if (countOnly) {
                "SELECT COUNT(*) FROM ($query)"
            } else {
                // A UNION result is wrapped in an outer SELECT so that callers can treat it as a
                // single query; a single branch is returned as is. countOnly wraps every case in
                // COUNT(*).
                if (unionResults.size > 1) "SELECT * FROM ($query)" else query
            }

        }

    }

    /** Attempts to convert state back into a spinner state where possible.
     * If this is not possible, 'ALL' is returned instead. */
    fun toSpinnerState(): SpinnerState {
        // dueOnly takes precedence over isComplete, matching the order that getTitleString uses.
        return when {
            dueOnly -> SpinnerState.DUE
            isComplete == true -> SpinnerState.COMPLETED
            isComplete == false -> SpinnerState.PENDING
            else -> SpinnerState.ALL
        }
    }

    /** Returns a state with threshold tasks hidden only if they are hidden in this state
     * and `enabled` is `true`. */
    fun updateThreshold(enabled: Boolean): SearchState = copy(hideThresholdTasks =
        hideThresholdTasks && enabled)


    /**
     * Only isComplete and dueOnly change; search term, priority, projects and the other fields are
     * kept. Each value pair matches the SpinnerState constructor.
     */
    fun updateWithSpinnerState(spinnerState: SpinnerState) = when (spinnerState) {
        SpinnerState.ALL -> copy(
            isComplete = null,
            dueOnly = false
        )

        SpinnerState.DUE -> copy(
            isComplete = false,
            dueOnly = true
        )

        SpinnerState.PENDING -> copy(
            isComplete = false,
            dueOnly = false
        )

        SpinnerState.COMPLETED -> copy(
            isComplete = true,
            dueOnly = false
        )
    }

    /**
     * Four preset list views. The constructor and updateWithSpinnerState map each one to an
     * isComplete and dueOnly pair.
     */
    enum class SpinnerState {
        DUE,
        PENDING,
        COMPLETED,
        ALL
    }

    enum class PriorityMatchType {

        /**
         * Matches priorities whose code is below the given one, as tested in attributeToSQL. With
         * PRIORITY_NONE it matches any task that has a priority.
         */
        GREATOR,

        /**
         * Matches priorities whose code is above the given one, and also tasks with no priority.
         */
        LESSOR,

        /**
         * Exact priority match. A null priorityMatchType is treated the same way.
         */
        EXACT

    }

    /**
     * sql is the clause to AND into a branch, or null for none. collate marks a word for the
     * full-text MATCH instead.
     */
    data class SearchTermParseResult(val sql: String? = null, val collate : Boolean = false)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchState> = SearchStateCreator()

        /**
         * Priority value meaning "no priority"; "(.)" in a search term and the "(.)" title marker
         * use the same character.
         */
        const val PRIORITY_NONE = '.'

        /**
         * Starts with " AND" so it can be appended directly. It hides tasks whose threshold date
         * is after today's local date.
         */
        private const val THRESHOLD_QUERY_STRING = " AND (tasks.threshold_date IS NULL OR tasks.threshold_date <= date('now', 'localtime'))"

        /**
         * The inner join on tasksFts rowid returns only tasks that have a full-text row. The
         * deleted and archived filters apply to every query built here.
         */
        private const val BASE_LIST_QUERY = """SELECT
                tasks.*
                FROM tasks JOIN tasksFts ON (tasks.id = tasksFts.rowid)
                WHERE
                tasks.deleted = 0 AND tasks.archived = 0
            """

        /**
         * Splits a branch into words on any run of whitespace.
         */
        private val REGEX_MULTI_SPACE = "\\s+".toRegex()
        /**
         * The is: filters accept an optional "-" prefix and match case-insensitively.
         */
        private val REGEX_HAS_IS_COMPLETE_FILTER = "(?:^|\\b)(-?)is:complete(?:\\b|$)".toRegex(RegexOption.IGNORE_CASE)
        private val REGEX_HAS_IS_PENDING_FILTER = "(?:^|\\b)(-?)is:pending(?:\\b|$)".toRegex(RegexOption.IGNORE_CASE)
        private val REGEX_HAS_IS_DUE_FILTER = "(?:^|\\b)(-?)is:due(?:\\b|$)".toRegex(RegexOption.IGNORE_CASE)
        private val REGEX_HAS_IS_REC_FILTER = "(?:^|\\b)(-?)is:rec(?:\\b|$)".toRegex(RegexOption.IGNORE_CASE)
        /**
         * Matches "(A)", "(>A)", "(<A)", "(.)" or "pri:A" as whole whitespace-delimited tokens,
         * each with an optional leading "-".
         */
        private val REGEX_HAS_PRIORITY_FILTER = "(?:^|\\s)(-?)(?:\\((?:(?:([><])?(\\w))|(\\.))\\)|pri:(\\w))(?:\\s|$)".toRegex(RegexOption.IGNORE_CASE)
        /**
         * Used for single words in searchTermToSQL and for whole branches in getThresholdQuery.
         */
        private val REGEX_HAS_THRESHOLD_FILTER = "(?:^|\\s)(?:t:all)(?:\\s|$)".toRegex(RegexOption.IGNORE_CASE)
        /**
         * Allows ASCII letters, digits and hyphens. Any other character sends a word to LIKE
         * matching instead of FTS.
         */
        private val REGEX_HAS_SPECIAL_CHARACTER = "[^a-zA-Z\\d-]".toRegex()
        /**
         * Matches only the escaped form of an input that is exactly "_".
         */
        private val REGEX_HANDLE_UNDERSCORE = "^'_'$".toRegex()
        /**
         * Not anchored and not case-sensitive. It requires a field prefix plus a keyword or a
         * yyyy-mm-dd date.
         */
        private val REGEX_HAS_DATE_FILTER = "(-?)(due|completed|created):(today|tomorrow|yesterday|[1-2]\\d{3}-[0-1]\\d-[0-3]\\d)".toRegex(RegexOption.IGNORE_CASE)


        /** Returns settings parsed from JSON or default if parsing fails. */
        fun fromJson(jsonString: String): SearchState {
            // Each key is optional and falls back to the constructor default. A JSONException,
            // such as malformed JSON or a wrong value type, yields a default SearchState.
            return try {

                val json = JSONObject(jsonString)

                SearchState(
                    searchTerm = if (json.has("searchTerm")) json.getString("searchTerm") else "",
                    isComplete = if (json.has("isComplete")) json.getBoolean("isComplete") else null,
                    dueOnly = if (json.has("dueOnly")) json.getBoolean("dueOnly") else false,
                    aliveOnly = if (json.has("aliveOnly")) json.getBoolean("aliveOnly") else true,
                    priority = if (!json.has("priority")) {
                        // Only the first character of the stored priority string is used, and an
                        // empty string gives null.
                        null
                    } else json.getString("priority")
                        .let { priorityString ->
                            if (priorityString.isNotEmpty()) priorityString[0] else null
                        }

                    , projects = if (json.has("projects")) {
                        // "projects" takes precedence over the single "project" key when both are
                        // present.
                        TagList.fromString(json.getString("projects"))
                    } else if (json.has("project")) {
                        //Single project key.
                        TagList(json.getString("project"))
                    } else null

                    , priorityMatchType = if (json.has("priorityMatchType")) {
                        // The name is uppercased before valueOf, so lowercase names written by
                        // hand also resolve.
                        json.getString("priorityMatchType")
                            .uppercase(Locale.US)
                            .let { PriorityMatchType.valueOf(it) }
                    } else null

                    , name = if (json.has("name")) json.getString("name") else ""

                    , hideThresholdTasks = if (json.has("hideThresholdTasks")) {
                        json.getBoolean("hideThresholdTasks")
                    } else true

                    //Default value is -1
                    , sortOrder = if (json.has("sortOrder")) json.getInt("sortOrder") else -1
                    , sortOrderString = if (json.has("sortOrderString")) json.getString("sortOrderString") else null

                    , id = if (json.has("id")) json.getInt("id") else null
                )
            } catch (e: JSONException) {
                // A default state is returned, so callers always get a usable search.
                SearchState()
            }

        }

    }

}
