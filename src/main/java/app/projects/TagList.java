/*
 * Keeps a list of tag or project strings, with helpers to parse it from comma-separated text and
 * to write it back out. Parsing keeps entries exactly as split, blanks included, unless every
 * entry is blank. Every writer drops blank entries before joining. The regexes describe what
 * counts as a tag: a whitespace-free token that may start with +, @ or #.
 */
package app.projects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class TagList extends ArrayList<String> {
    public static final TagList Companion = null;
    /**
     * Matches a whole string that is one tag: "#work" matches, while "work" and "#a b" do not.
     */
    public static final Regex TAG_PATTERN = new Regex("^([+@#]\\S+)$");
    /**
     * The prefix is optional, so both "work" and "+home" match a whole string, but "" and "a b" do
     * not.
     */
    public static final Regex WORD_PATTERN = new Regex("^([+@#])?\\S+$");
    public static final Regex FIND_PATTERN = new Regex("(^| +)([+@#]\\S+)");

    public static final TagList fromString(String string) {
        // Entries are not trimmed, so "a, b" yields "a" and " b".
        List<String> split = StringsKt.split(string, new String[]{","}, false, 0);
        if (!split.isEmpty()) {
            // Only keep the split result if at least one entry is not blank
            int allBlank;
            Iterator<String> iterator = split.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    allBlank = 1;
                    break;
                } else if (!StringsKt.isBlank(iterator.next())) {
                    allBlank = 0;
                    break;
                }
            }
            if (allBlank == 0) {
                return new TagList(split);
            }
        }
        return new TagList(EmptyList.INSTANCE);
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-String arguments get a direct negative answer, which matches what ArrayList would
        // give for them anyway.
        if (obj instanceof String) {
            return super.contains((String) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof String) {
            return super.indexOf((String) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof String) {
            return super.lastIndexOf((String) obj);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof String) {
            return super.remove((String) obj);
        }
        return false;
    }

    public final String toCommaSeparatedString() {
        Collection arrayList2 = new ArrayList();
        for (Object obj : this) {
            if (!StringsKt.isBlank((String) obj)) {
                arrayList2.add(obj);
            }
        }
        // A limit of -1 means the "..." truncation is never applied. For example, ["a", " ", "b"]
        // becomes "a,b".
        return CollectionsKt.joinToString(arrayList2, ",", "", "", -1, "...", null);
    }

    public final String toCommaSpaceSeparatedString() {
        Collection arrayList2 = new ArrayList();
        for (Object obj : this) {
            if (!StringsKt.isBlank((String) obj)) {
                arrayList2.add(obj);
            }
        }
        // For example, ["a", "b"] becomes "a, b", and blank entries are skipped first.
        return CollectionsKt.joinToString(arrayList2, ", ", "", "", -1, "...", null);
    }

    public final String toSpaceSeparatedString() {
        Collection arrayList2 = new ArrayList();
        for (Object obj : this) {
            if (!StringsKt.isBlank((String) obj)) {
                arrayList2.add(obj);
            }
        }
        // For example, ["#x", "", "@y"] becomes "#x @y".
        return CollectionsKt.joinToString(arrayList2, " ", "", "", -1, "...", null);
    }

    public TagList(List<String> list) {
        // ArrayList's collection constructor copies the elements, so later changes to the source
        // list do not reach this TagList.
        super(list);
    }

    public TagList(String item) {
        // Builds a list holding exactly this one string, even if it is blank.
        this(CollectionsKt.listOf(item));
    }

    public TagList() {
        this(EmptyList.INSTANCE);
    }
}
