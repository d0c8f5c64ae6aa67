/*
 * A single shared click listener whose onClick ignores the view and does nothing.
 */
package app.ui.navdrawer;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE;
    
    static {
        INSTANCE = new NoOpClickListener();
    }
    
    @Override
    public final void onClick(View view) {
    }
    
}
