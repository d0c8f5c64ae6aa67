/*
 * A single shared observer whose onChanged does nothing with whatever value it gets.
 */
package app.ui.navdrawer;

import androidx.lifecycle.Observer;

public final class IntegerNoOpObserver implements Observer {
    public static final IntegerNoOpObserver INSTANCE;
    
    static {
        INSTANCE = new IntegerNoOpObserver();
    }
    
    @Override
    public final void onChanged(Object o) {
    }
    
}
