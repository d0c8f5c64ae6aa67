/*
 * A single shared observer that accepts any value and takes no action on it.
 */
package app.ui.navdrawer;

import androidx.lifecycle.Observer;

public final class ListNoOpObserver implements Observer {
    public static final ListNoOpObserver INSTANCE;
    
    static {
        INSTANCE = new ListNoOpObserver();
    }
    
    @Override
    public final void onChanged(Object o) {
    }
    
}
