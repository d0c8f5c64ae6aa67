/*
 * Models a user-chosen task sort as an ordered list of column and direction pairs, turns it into
 * an SQL ORDER BY clause, and saves or restores it as JSON and parcels. toSortingString maps each
 * item to an SQL fragment, but lists whose items equal one of the two built-in presets get that
 * preset's fixed string. toStoredString wraps the list with its id, name and index in
 * SortOrderStorageObject and serialises it with Gson; parse reverses this and falls back to
 * DEFAULT_SORT_ORDER. Equality is the inherited ArrayList equality, so only the items are
 * compared.
 */
package net.c306.ttsuper.sorting

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.JsonSyntaxException
import app.store.GsonHolder
import logging.AppLogger

/**
 * The list holds the items in priority order, first item sorting first; id, name and index travel
 * with it but do not affect equality.
 */
class SortOrder(list: ArrayList<SortItem>, val id:String, val name:String = "", val index:Int = DEFAULT_INDEX) : ArrayList<SortOrder.SortItem> (list){

    constructor() : this(ArrayList(), NO_ID)

    constructor(list: ArrayList<SortItem>) : this(list, NO_ID)

    /**
     * The lazy group keeps everything before the final comma, and the trailing whitespace
     * (including newlines left by NONE items) is dropped along with it, so "priority DESC,\n"
     * becomes "priority DESC".
     */
    private val trailingCommaRegex = "(.*?)(,\\s*$)".toRegex()

    /**
     * Each item is copied. The enum fields are shared, and the copy keeps the same id, name and
     * index.
     */
    override fun clone(): SortOrder {
        return SortOrder(this.map { it.copy() }.toCollection(ArrayList()), id, name, index)
    }
    /**
     * The == here compares only the items in order, so id and index are ignored.
     */
    fun isSameNameAndOrder(other:SortOrder):Boolean{
        return (this.name == other.name && this == other)
    }
    /**
     * A null argument keeps the current value, so a field can only be replaced, never cleared.
     */
    fun copy(list: ArrayList<SortItem>? = null, name: String? = null, id: String? = null, index: Int? = null): SortOrder =
        SortOrder((list ?: this).map { it.copy() }.toCollection(ArrayList()), id ?: this.id, name ?: this.name, index ?: this.index)

    data class SortItem(val type:SortColumn, val value:SortDirection):Parcelable, Serializable{
        override fun describeContents() = 0
        // createFromParcel reads the two enum names back in the same order. An unknown name makes
        // valueOf throw.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type.name)
            dest.writeString(value.name)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SortItem> = SortItemCreator()
        }
        private class SortItemCreator : Parcelable.Creator<SortItem> {
            override fun createFromParcel(src: Parcel): SortItem =
                SortItem(type = SortColumn.valueOf(src.readString()!!),
                        value = SortDirection.valueOf(src.readString()!!))
            override fun newArray(size: Int): Array<SortItem?> = arrayOfNulls(size)

        }

    }

    /**
     * For example, [PRIORITY ASCENDING, DUE_DATE NONE] joins to "priority DESC,\n", which trims to
     * " ORDER BY priority DESC". Direction names do not map one-to-one onto SQL ASC and DESC, so
     * check each branch before changing one.
     */
    fun toSortingString():String{
        // These checks match on items only, so any order with the preset's items, whatever its id
        // or name, gets the preset string.
        if (this==DEFAULT_SORT_ORDER){
            return DEFAULT_SORT_STRING
        }
        if (this==DUE_FIRST_SORT_ORDER){
            return DUE_DATE_FIRST_SORT_STRING
        }
        val orderString = joinToString(separator = "\n", transform = { when(it.type){
            SortColumn.COMPLETED_STATUS -> when(it.value){
                SortDirection.DESCENDING -> "completed ASC,"
                SortDirection.ASCENDING -> "completed DESC,"
                SortDirection.NONE -> ""
            }
            SortColumn.PRIORITY -> when(it.value){
                SortDirection.DESCENDING -> "priority IS NULL, priority ASC,"
                SortDirection.ASCENDING -> "priority DESC,"
                SortDirection.NONE -> ""
            }
            SortColumn.DUE_DATE -> when(it.value){
                SortDirection.DESCENDING -> " due_date IS NULL, date(due_date) DESC,"
                SortDirection.ASCENDING -> " due_date IS NULL, date(due_date) ASC,"
                SortDirection.NONE -> ""
            }
            SortColumn.COMPLETED_DATE -> when(it.value){
                SortDirection.DESCENDING -> " completed_date IS NULL, date(completed_date) DESC,"
                SortDirection.ASCENDING -> " completed_date IS NULL, date(completed_date) ASC,"
                SortDirection.NONE -> ""
            }
            SortColumn.CREATED_DATE -> when(it.value){
                SortDirection.DESCENDING -> " created_date IS NULL, date(created_date) DESC,"
                SortDirection.ASCENDING -> " created_date IS NULL, date(created_date) ASC,"
                SortDirection.NONE -> ""
            }
        } })
                //Removes last comma, if any
                .replace(trailingCommaRegex, "$1")

        // An empty list or an all-NONE list leaves a blank string such as "\n". It is returned as
        // is, with no ORDER BY.
        if (orderString.isNullOrBlank()){
            return orderString
        }
        return " ORDER BY $orderString"
    }

    /**
     * The SQL fragments in toSortingString write the column names out directly and do not read
     * value.
     */
    enum class SortColumn(val value: String, val label: String){
        COMPLETED_STATUS("completed", "Task State"),
        PRIORITY("priority", "Priority"),
        DUE_DATE("due_date", "Due date"),
        COMPLETED_DATE("completed_date", "Completion date"),
        CREATED_DATE("created_date", "Creation date"),
    }

    enum class SortDirection(val value: Int){
        DESCENDING(0), ASCENDING(1), NONE(2);

        companion object
    }

    companion object {

        private const val DUE_FIRST_SORT_ORDER_ID = "sort_order_due_first_kfhwhf2398h239h"
        /**
         * Blank input, malformed JSON and a missing sortOrder all give DEFAULT_SORT_ORDER. Only
         * JsonSyntaxException is caught; any other exception propagates.
         */
        fun parse(sortOrderString: String): SortOrder{
            if (sortOrderString.isNullOrBlank()) {
                return DEFAULT_SORT_ORDER
            }
            val storageObject = try {
                GsonHolder.instance.gson.fromJson(sortOrderString, SortOrderStorageObject::class.java)
            } catch (e: JsonSyntaxException){
                AppLogger.log("Trouble parsing saved sort order: $sortOrderString")
                null
            }
            // The stored id, name and index are laid onto the parsed list, since the JSON keeps
            // them beside it rather than on it.
            return (storageObject?.sortOrder?.copy(name = storageObject.name, id = storageObject.id, index = storageObject.index) ?: DEFAULT_SORT_ORDER)
        }

        /**
         * Used as the id by the secondary constructors and as the storage object's default.
         */
        const val NO_ID = "94jzHdWAhTswB3J9SU0S"
        const val DEFAULT_INDEX = Int.MAX_VALUE
        const val DEFAULT_SORT_ORDER_ID = "sort_order_default_129310716349370374"
        /**
         * The raw string keeps its leading newline and indentation, which also separate it from
         * the preceding query text. Its last line sorts created_date without date(), unlike the
         * generated fragment.
         */
        const val DEFAULT_SORT_STRING = """
            ORDER BY
            completed ASC,
            completed_date IS NULL, date(completed_date) desc,
            priority IS NULL, priority ASC,
            due_date IS NULL, date(due_date) ASC,
            created_date IS NULL, created_date ASC
        """
        /**
         * Its items are the ones that make toSortingString return DEFAULT_SORT_STRING, in the same
         * column order.
         */
        @JvmField
        val DEFAULT_SORT_ORDER = SortOrder(
            arrayListOf(
                SortOrder.SortItem(SortColumn.COMPLETED_STATUS, SortDirection.DESCENDING),
                SortOrder.SortItem(SortColumn.COMPLETED_DATE, SortDirection.DESCENDING),
                SortOrder.SortItem(SortColumn.PRIORITY, SortDirection.DESCENDING),
                SortOrder.SortItem(SortColumn.DUE_DATE, SortDirection.ASCENDING),
                SortOrder.SortItem(SortColumn.CREATED_DATE, SortDirection.ASCENDING),
            ),
            DEFAULT_SORT_ORDER_ID
        )

        const val DUE_DATE_FIRST_SORT_STRING = """
            ORDER BY
            completed ASC,
            completed_date IS NULL, date(completed_date) desc,
            due_date IS NULL, date(due_date) ASC,
            priority IS NULL, priority ASC,
            created_date IS NULL, created_date ASC
        """
        /**
         * Same as the default order but with due date ahead of priority, matching
         * DUE_DATE_FIRST_SORT_STRING.
         */
        @JvmField
        val DUE_FIRST_SORT_ORDER = SortOrder(
            arrayListOf(
                SortOrder.SortItem(SortColumn.COMPLETED_STATUS, SortDirection.DESCENDING),
                SortOrder.SortItem(SortColumn.COMPLETED_DATE, SortDirection.DESCENDING),
                SortOrder.SortItem(SortColumn.DUE_DATE, SortDirection.ASCENDING),
                SortOrder.SortItem(SortColumn.PRIORITY, SortDirection.DESCENDING),
                SortOrder.SortItem(SortColumn.CREATED_DATE, SortDirection.ASCENDING),
            ),
            DUE_FIRST_SORT_ORDER_ID
        )

        const val NONE_SORT_ORDER_ID = "sort_order_none_97492y49237"
        /**
         * NONE_SORT_ORDER and ALPHABETICAL_SORT_ORDER are both empty, so they are == to each
         * other. Tell them apart by id.
         */
        @JvmField
        val NONE_SORT_ORDER = SortOrder(ArrayList(), NONE_SORT_ORDER_ID)
        const val ALPHABETICAL_SORT_ORDER_ID = "sort_order_alphabetical_ladhfo83g23hiw4"
        @JvmField
        val ALPHABETICAL_SORT_ORDER = SortOrder(ArrayList(), ALPHABETICAL_SORT_ORDER_ID)
    }

    /**
     * parse accepts this output and restores id, name and index.
     */
    fun toStoredString(): String {
        return SortOrderStorageObject(this, id, name, index).toString()
    }

    /**
     * Gson writes a list as a JSON array, so the list's own fields would be lost. This wrapper
     * carries them as sibling properties.
     */
    data class SortOrderStorageObject(val sortOrder: SortOrder, val id: String = NO_ID, val name: String = "", val index: Int = DEFAULT_INDEX):Parcelable {
        override fun toString(): String {
            return GsonHolder.instance.gson.toJson(this)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The list goes through Serializable, which works because SortItem implements it. The
         * field order here must match createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(sortOrder)
            dest.writeString(id)
            dest.writeString(name)
            dest.writeInt(index)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SortOrderStorageObject> = StorageObjectCreator()
        }
        private class StorageObjectCreator:Parcelable.Creator<SortOrderStorageObject>{
            /**
             * Reads fields in write order. A null id or name throws at the !!.
             */
            override fun createFromParcel(src: Parcel): SortOrderStorageObject {
                return SortOrderStorageObject(
                    sortOrder = src.readSerializable() as SortOrder,
                    id = src.readString()!!,
                    name = src.readString()!!,
                    index = src.readInt()
                )
            }

            override fun newArray(size: Int): Array<SortOrderStorageObject?> {
                return arrayOfNulls(size)
            }

        }
    }
}
