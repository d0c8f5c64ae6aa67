package app.ui.navdrawer;

import androidx.lifecycle.e0_2;

/**
 * Shared observer that ignores every Boolean update.
 */
public final class BooleanNoOpObserver implements e0_2 {
    public static final BooleanNoOpObserver INSTANCE;
    
    static {
        INSTANCE = new BooleanNoOpObserver();
    }
    
    @Override
    public final void c(Object o) {
    }
    
}
