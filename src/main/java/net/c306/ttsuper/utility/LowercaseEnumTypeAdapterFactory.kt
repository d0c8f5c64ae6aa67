/*
 * Lets Gson write any enum as its lowercased toString() and read it back by exact match on that
 * form. create returns null for types that are not enums, so Gson goes on to its other adapters.
 * For an enum it builds the name-to-constant map once, and both read and write use that map.
 */
package net.c306.ttsuper.utility

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Locale

class LowercaseEnumTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType as Class<T>
        if (!rawType.isEnum) {
            return null
        }
        val nameToConstant: MutableMap<String, T?> = HashMap()
        for (constant in rawType.enumConstants!!) {
            // Keys come from toString(), not name(). Locale.US keeps lowercasing stable on devices
            // with locales such as Turkish; if two constants lowercase alike, the later one wins.
            var name = constant.toString().lowercase(Locale.US)
            nameToConstant[name] = constant
        }
        return object : TypeAdapter<T>() {
            override fun read(reader: JsonReader): T? {
                return if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    null
                } else {
                    // The lookup is exact: for GroupingMode, "group" gives GROUP but "GROUP" or an
                    // unknown string gives null rather than an error.
                    nameToConstant[reader.nextString()]
                }
            }

            override fun write(out: JsonWriter, value: T?) {
                if (value == null) {
                    out.nullValue()
                } else {
                    // Uses the same lowercasing as the map keys, so a written value reads back to
                    // the same constant.
                    out.value(value.toString().lowercase(Locale.US))
                }
            }
        }
    }
}
