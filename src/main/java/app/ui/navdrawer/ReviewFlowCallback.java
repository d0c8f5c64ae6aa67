package app.ui.navdrawer;

import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;

import java.util.Date;

import logging.AppLogger;
import net.c306.ttsuper.view.ui.MainActivity;
import app.store.AppPrefs;

/**
 * Receives both the result of requesting review info and the completion of the review flow.
 */
public final class ReviewFlowCallback implements r5.a_2, r5.c_2 {
    public final MainActivity activity;
    
    public ReviewFlowCallback(MainActivity mainActivity, int n) {
        this.activity = mainActivity;
    }
    
    @Override
    public void b(r5.k_2 request) {
        // Keeps ReviewInfo only on success; on failure it logs and leaves activity.reviewInfo
        // unchanged.
        if (request.e()) {
            activity.reviewInfo = (ReviewInfo) request.d();
        } else {
            AppLogger.INSTANCE.debug("Can't start reviews task: " + request.c());
        }
    }
    
    @Override
    public void c(Object o) {
        AppLogger.INSTANCE.info("Review flow successfully completed");
        AppPrefs prefs = activity.getPrefs();
        // Milliseconds since the epoch at the moment the flow completed.
        long time = new Date().getTime();
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        editor.putLong("key_iar_ts_egjl4hnfi3hf", time);
        editor.apply();
    }
}
