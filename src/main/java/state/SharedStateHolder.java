/*
 * An abstract state holder whose nested DelegatingHolder subtype starts with a
 * StateDelegate.Default built from null.
 */
package state;

public abstract class SharedStateHolder {
    
    public static final class DelegatingHolder extends SharedStateHolder {
        public final StateDelegate delegate = new StateDelegate.Default(null);
    }
}
