/*
 * Reads every element of a sequence, in order, into an ArrayList and returns that list passed
 * through ListFactory.immutableList. An endless sequence never returns.
 */
package sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import app.support.ListFactory;

public class SequenceListKt extends SequencesKt {
    public static final <T> List<T> toList(Sequence<? extends T> sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator<? extends T> itr = sequence.iterator();
        while (itr.hasNext()) {
            T next = itr.next();
            arrayList.add(next);
        }
        return ListFactory.immutableList(arrayList);
    }
}
