package app.projects

/** Kotlin callers' form of [TagListKt.fromFilteredList]. */
fun List<String?>.fromFilteredList(): TagList = TagListKt.fromFilteredList(this)

/** Splits comma-joined tags; blank pieces are dropped later by fromFilteredList. */
fun String.toEmptyMutableStringList(): MutableList<String> = split(",").toMutableList()
