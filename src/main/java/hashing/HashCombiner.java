package hashing;

/** One step of a data class's hashCode. */
public final class HashCombiner {

    private HashCombiner() {
    }

    public static int combine(String s, int acc, int mult) {
        return (acc + (s == null ? 0 : s.hashCode())) * mult;
    }
}
