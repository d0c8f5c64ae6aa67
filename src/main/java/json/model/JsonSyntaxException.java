/*
 * Parse exception for malformed JSON, built from a message, a cause, or both.
 */
package json.model;

public final class JsonSyntaxException extends JsonParseException {

    public JsonSyntaxException(String msg) {
        super(msg);
    }

    public JsonSyntaxException(String msg, Throwable cause) {
        super(msg, cause, 0);
    }

    public JsonSyntaxException(Throwable cause) {
        super(cause);
    }

}
