/*
 * Builds TagLists with blank entries removed, from either a List or a Sequence. For example, ["a",
 * " ", "b"] becomes ["a", "b"]. The sequence version filters lazily through NonBlankPredicate and
 * then collects the result into a list.
 */
package app.projects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.sequences.FilteringSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class TagListKt {

    public static final TagList fromFilteredList(List<String> list) {
        Collection arrayList = new ArrayList();
        for (Object obj : list) {
            if (!StringsKt.isBlank((String) obj)) {
                arrayList.add(obj);
            }
        }
        return new TagList((List) arrayList);
    }

    public static final TagList fromSequence(Sequence<String> sequence) {
        NonBlankPredicate predicate = NonBlankPredicate.INSTANCE;
        // Passing true keeps the elements for which the predicate returns true, which are the
        // non-blank ones. toList forces the whole sequence, so an infinite sequence would never
        // finish.
        List list = SequencesKt.toList(new FilteringSequence<>(sequence, true, predicate));
        return new TagList(list);
    }
}
