package app.ui.navdrawer;

/**
 * Shared action that does nothing and returns the same value as the other actions.
 */
public final class NoOpAction extends n7.j_2 implements m7.a_2 {
    public static final NoOpAction INSTANCE;
    
    static {
        INSTANCE = new NoOpAction();
    }
    
    public NoOpAction() {
        super(0);
    }
    
    @Override
    public Object c() {
        return d7.j_2.a;
    }
}
