package strings;

/** Three-part string concatenation, as in a data class's toString. */
public final class StringTemplateHelper {

    private StringTemplateHelper() {
    }

    public static String buildString(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }
}
