package app.ui.navdrawer;

import logging.AppLogger;

/**
 * Shared listener that logs a review launch failure at error level.
 */
public final class ReviewFailureListener implements r5.b_2 {
    public static final ReviewFailureListener INSTANCE;
    
    static {
        INSTANCE = new ReviewFailureListener();
    }
    
    @Override
    public final void a(final Exception ex) {
        AppLogger.INSTANCE.error(ex, "Failed to launch review");
    }
    
}
