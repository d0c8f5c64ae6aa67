/*
 * A single shared observer that ignores every value, for callers that must register an observer
 * but need no reaction.
 */
package app.ui.navdrawer;

import androidx.lifecycle.Observer;

public final class BooleanNoOpObserver implements Observer {
    public static final BooleanNoOpObserver INSTANCE;
    
    static {
        INSTANCE = new BooleanNoOpObserver();
    }
    
    @Override
    public final void onChanged(Object o) {
    }
    
}
