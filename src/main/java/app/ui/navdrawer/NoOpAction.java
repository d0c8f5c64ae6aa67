/*
 * A single shared zero-argument function that does nothing and returns Unit. It fits wherever a
 * Function0 callback is required but no work is wanted.
 */
package app.ui.navdrawer;

public final class NoOpAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final NoOpAction INSTANCE;
    
    static {
        INSTANCE = new NoOpAction();
    }
    
    public NoOpAction() {
        super(0);
    }
    
    @Override
    public Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
