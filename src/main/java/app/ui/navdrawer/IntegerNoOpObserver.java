package app.ui.navdrawer;

import androidx.lifecycle.e0_2;

/**
 * Shared observer that ignores every Integer update.
 */
public final class IntegerNoOpObserver implements e0_2 {
    public static final IntegerNoOpObserver INSTANCE;
    
    static {
        INSTANCE = new IntegerNoOpObserver();
    }
    
    @Override
    public final void c(Object o) {
    }
    
}
