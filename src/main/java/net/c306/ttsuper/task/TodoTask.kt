package net.c306.ttsuper.task

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import java.util.Date
import app.projects.TagList
import com.google.gson.annotations.SerializedName
import net.c306.ttsuper.utility.Utils
import app.todo.TodoFormat
import app.store.DateUtilsKt

/**
 * Gson reads and writes the snake_case keys named in `SerializedName`. Any `originalString` passed
 * to the constructor is replaced in `init`, so it never comes through as given.
 */
@Keep
data class TodoTask(
    var id: Int = DEFAULT_TASK_ID,
    @field:SerializedName("original_string") var originalString: String = "",
    var description: String = "",
    var completed: Boolean = false,
    var projects: TagList = TagList(emptyList()),
    var priority: Char? = null,
    @field:SerializedName("created_date") var createdDate: Date? = null,
    @field:SerializedName("due_date") var dueDate: Date? = null,
    @field:SerializedName("completed_date") var completedDate: Date? = null,
    @field:SerializedName("threshold_date") var thresholdDate: Date? = null,
    var recurrance: Recurrence? = null,
    var deleted: Boolean = false,
    var archived: Boolean = false,
    @field:SerializedName("pre_delete_synced") var preDeleteSynced: Boolean = true,
    var synced: Boolean = true,
    @field:SerializedName("unsynced_original_string") var unSyncedOriginalString: String = ""
) : Parcelable {
    init {
        // The stored string is always rebuilt from the parsed fields
        originalString = TodoFormat.formatTask(this)
    }

    /**
     * Two tasks with different ids or sync, delete or archive flags still count as equal when
     * their content fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TodoTask
        return originalString == other.originalString &&
                description == other.description &&
                completed == other.completed &&
                projects == other.projects &&
                createdDate == other.createdDate &&
                dueDate == other.dueDate &&
                completedDate == other.completedDate &&
                thresholdDate == other.thresholdDate &&
                recurrance == other.recurrance &&
                priority == other.priority
    }

    /**
     * Builds text that starts with "x" for completed tasks and with "(A)" for open tasks with a
     * priority. For example, open, priority 'a', description "Buy milk" and a due date gives "(A)
     * Buy milk due:<formatted date>".
     */
    val editableString: String get() {
        var editableString = if (completed) {
            val date = completedDate
            var result = if (date != null) {
                "x ${TodoFormat.formatDate(date)} $description"
            } else {
                "x $description"
            }
            // A completed task moves its priority to the end as " pri:A" because the line already
            // starts with "x".
            priority?.let { result += " pri:${it.uppercaseChar()}" }
            result
        } else {
            priority?.let { "(${it.uppercaseChar()}) $description" } ?: description
        }

        dueDate?.let { editableString += " due:${TodoFormat.formatDate(it)}" }
        recurrance?.let { editableString += " rec:$it" }
        // The trim removes the leading space left when the description is empty and only suffixes
        // follow.
        return editableString.trim()
    }

    /**
     * Hashes only a subset of the fields compared in `equals`, leaving out `thresholdDate` and
     * `recurrance`, so tasks that are equal still get equal hashes.
     */
    override fun hashCode(): Int {
        var result = originalString.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + completed.hashCode()
        result = 31 * result + projects.hashCode()
        result = 31 * result + (createdDate?.hashCode() ?: 0)
        result = 31 * result + (dueDate?.hashCode() ?: 0)
        result = 31 * result + (completedDate?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        return result
    }

    /**
     * Returns null when there is no recurrence. Otherwise it returns a new, open, unsynced task
     * with the default id and no completion date, which copies the description, projects, priority
     * and recurrence.
     */
    fun nextOccurance(): TodoTask? {
        val thisRecurrance = recurrance ?: return null

        val recurrInterval = thisRecurrance.interval
        val recurrPeriod = thisRecurrance.period
        // A non-strict recurrence measures from the current time, not from the old due date.
        if (!thisRecurrance.strict) {
            val defaultNextDueDate = DateUtilsKt.addPeriod(Date(), recurrInterval, recurrPeriod)
            return TodoTask(
                description = description,
                projects = projects,
                priority = priority,
                createdDate = Date(),
                dueDate = defaultNextDueDate,
                // Keep the same distance between threshold and due date
                thresholdDate = if (thresholdDate != null && dueDate != null && defaultNextDueDate != null) {
                    // This keeps the threshold-to-due offset in milliseconds. For example, a
                    // threshold two days before the due date gives -172800000, so the new
                    // threshold falls two days before the new due date.
                    thresholdDate!!.time - dueDate!!.time
                } else {
                    // When the task has no threshold, or no old or new due date, the new task gets
                    // no threshold.
                    null
                }?.let { Date(defaultNextDueDate!!.time + it) },
                recurrance = recurrance,
                synced = false
            ).also { it.originalString = TodoFormat.formatTask(it) }
        } else {
            // A strict recurrence moves each existing date forward by one interval. A missing
            // created or due date starts from the current time instead, and a missing threshold
            // stays missing.
            return TodoTask(
                description = description,
                projects = projects,
                priority = priority,
                createdDate = DateUtilsKt.addPeriod(createdDate ?: Date(), recurrInterval, recurrPeriod),
                dueDate = DateUtilsKt.addPeriod(dueDate ?: Date(), recurrInterval, recurrPeriod),
                thresholdDate = thresholdDate?.let { DateUtilsKt.addPeriod(it, recurrInterval, recurrPeriod) },
                recurrance = recurrance,
                synced = false
            ).also { it.originalString = TodoFormat.formatTask(it) }
        }
    }

    /**
     * With `raw` set, it returns the stored field. Otherwise it derives the text again from
     * `originalString`, so the two results can differ.
     */
    fun getDescription(raw: Boolean): String {
        if (raw) {
            return description
        }
        // Take the description part of the task string and strip the extra tokens from it
        val descriptionPart = TodoFormat.taskRegex.find(originalString)?.destructured?.component6() ?: return ""
        // Attributes and tags are replaced with a space rather than removed, so the words on each
        // side stay separate. The space-run replacement below then collapses the extra spaces.
        val withoutAttributes = TodoFormat.attributeRegex.replace(descriptionPart, " ")
        val withoutTags = TodoFormat.tagRegex.replace(withoutAttributes, " ")
        return Utils.SPACE_RUN_PATTERN.replace(withoutTags, " ").trim()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable `priority` and `recurrance` are each written as a 0/1 presence int, followed by the
     * value only when it is present.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(originalString)
        parcel.writeString(description)
        parcel.writeInt(if (completed) 1 else 0)
        parcel.writeSerializable(projects)
        val thisPriority = priority
        if (null == thisPriority) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The priority is stored as its char code, and `createFromParcel` turns it back with
            // `toChar()`.
            parcel.writeInt(thisPriority.code)
        }
        parcel.writeSerializable(createdDate)
        parcel.writeSerializable(dueDate)
        parcel.writeSerializable(completedDate)
        parcel.writeSerializable(thresholdDate)
        val thisRecurrance = recurrance
        if (null == thisRecurrance) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // `Recurrence` writes its own fields inline, and `Recurrence.CREATOR` reads them back
            // at the same position.
            thisRecurrance.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (deleted) 1 else 0)
        parcel.writeInt(if (archived) 1 else 0)
        parcel.writeInt(if (preDeleteSynced) 1 else 0)
        parcel.writeInt(if (synced) 1 else 0)
        parcel.writeString(unSyncedOriginalString)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodoTask> = object : Parcelable.Creator<TodoTask> {
            // Reads in exactly the order `writeToParcel` writes. Any reordering on either side
            // shifts every later value. A null string read for a non-null field throws at the
            // `!!`.
            override fun createFromParcel(parcel: Parcel): TodoTask {
                return TodoTask(
                    id = parcel.readInt(),
                    originalString = parcel.readString()!!,
                    description = parcel.readString()!!,
                    completed = parcel.readInt() != 0,
                    projects = parcel.readSerializable() as TagList,
                    priority = if (0 == parcel.readInt()) {
                        null
                    } else {
                        parcel.readInt().toChar()
                    },
                    createdDate = parcel.readSerializable() as Date?,
                    dueDate = parcel.readSerializable() as Date?,
                    completedDate = parcel.readSerializable() as Date?,
                    thresholdDate = parcel.readSerializable() as Date?,
                    recurrance = if (0 == parcel.readInt()) {
                        null
                    } else {
                        Recurrence.CREATOR.createFromParcel(parcel)
                    },
                    deleted = parcel.readInt() != 0,
                    archived = parcel.readInt() != 0,
                    preDeleteSynced = parcel.readInt() != 0,
                    synced = parcel.readInt() != 0,
                    unSyncedOriginalString = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<TodoTask?> {
                return arrayOfNulls<TodoTask>(size)
            }
        }
        const val DEFAULT_TASK_ID = 0
        const val INVALID_TASK_ID = -1

        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<TodoTask> = object : DiffUtil.ItemCallback<TodoTask>() {
            override fun areContentsTheSame(oldItem: TodoTask, newItem: TodoTask): Boolean {
                return oldItem.originalString == newItem.originalString &&
                        oldItem.description == newItem.description &&
                        oldItem.completed == newItem.completed &&
                        oldItem.projects == newItem.projects &&
                        oldItem.createdDate == newItem.createdDate &&
                        oldItem.dueDate == newItem.dueDate &&
                        oldItem.completedDate == newItem.completedDate &&
                        oldItem.thresholdDate == newItem.thresholdDate &&
                        oldItem.recurrance == newItem.recurrance &&
                        oldItem.priority == newItem.priority
            }

            override fun areItemsTheSame(oldItem: TodoTask, newItem: TodoTask): Boolean {
                // Ids identify the item only when both tasks have one other than
                // `DEFAULT_TASK_ID`. Otherwise the full text line stands in, so an edit to the
                // text of an unsaved task looks like a different item.
                return if (oldItem.id != DEFAULT_TASK_ID && newItem.id != DEFAULT_TASK_ID) oldItem.id == newItem.id
                else oldItem.originalString == newItem.originalString
            }
        }
    }
}
