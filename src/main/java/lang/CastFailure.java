/*
 * A ClassCastException subclass built only from a caller-supplied message.
 */
package lang;

public class CastFailure extends ClassCastException {
    public CastFailure(String message) {
        super(message);
    }
}
