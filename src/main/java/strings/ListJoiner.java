/*
 * Joins a string with any value's string form; null prints "null".
 */
package strings;

/** Two-part string concatenation. */
public final class ListJoiner {

    private ListJoiner() {
    }

    public static String concat(String a, Object b) {
        return a + b;
    }
}
