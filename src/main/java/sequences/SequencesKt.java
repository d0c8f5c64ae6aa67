package sequences;

import facades.SequencesBase;
import intrinsics.KotlinIntrinsics;
import java.util.Iterator;

public class SequencesKt extends SequencesBase {

    /**
     * Wraps the iterator without reading it. Elements are taken from it only when the sequence is
     * walked.
     */
    public static final <T> Sequence<T> asSequence(Iterator<? extends T> it) {
        KotlinIntrinsics.checkNotNullParameter(it, "<this>");
        Sequence sequence = new IteratorSequence(it);
        KotlinIntrinsics.checkNotNullParameter(sequence, "<this>");
        // The iterator can only be walked once, so the sequence is constrained to a single iteration
        return !(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence<>(sequence) : sequence;
    }
}
