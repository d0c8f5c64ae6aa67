/*
 * A single shared failure listener for the review launch task. It logs the exception at error
 * level with a fixed message and does nothing else.
 */
package app.ui.navdrawer;

import logging.AppLogger;

public final class ReviewFailureListener implements com.google.android.play.core.tasks.OnFailureListener {
    public static final ReviewFailureListener INSTANCE;
    
    static {
        INSTANCE = new ReviewFailureListener();
    }
    
    @Override
    public final void onFailure(final Exception ex) {
        AppLogger.INSTANCE.error(ex, "Failed to launch review");
    }
    
}
