package app.ui.navdrawer;

import androidx.lifecycle.e0_2;

/**
 * Shared observer that ignores every list update.
 */
public final class ListNoOpObserver implements e0_2 {
    public static final ListNoOpObserver INSTANCE;
    
    static {
        INSTANCE = new ListNoOpObserver();
    }
    
    @Override
    public final void c(Object o) {
    }
    
}
