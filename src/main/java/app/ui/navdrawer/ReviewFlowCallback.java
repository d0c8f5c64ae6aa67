/*
 * Handles two stages of the in-app review flow for MainActivity. onComplete receives the
 * review-info request and, when it succeeds, stores the ReviewInfo on the activity; failures are
 * only logged. onSuccess records the current time, in epoch milliseconds, in the activity's
 * preferences.
 */
package app.ui.navdrawer;

import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;

import java.util.Date;

import logging.AppLogger;
import net.c306.ttsuper.view.ui.MainActivity;
import app.store.AppPrefs;

public final class ReviewFlowCallback implements com.google.android.play.core.tasks.OnCompleteListener, com.google.android.play.core.tasks.OnSuccessListener {
    public final MainActivity activity;
    
    public ReviewFlowCallback(MainActivity mainActivity, int n) {
        this.activity = mainActivity;
    }
    
    @Override
    public void onComplete(com.google.android.play.core.tasks.Task request) {
        // On failure, activity.reviewInfo keeps whatever value it already had.
        if (request.isSuccessful()) {
            activity.reviewInfo = (ReviewInfo) request.getResult();
        } else {
            AppLogger.INSTANCE.debug("Can't start reviews task: " + request.getException());
        }
    }
    
    @Override
    public void onSuccess(Object o) {
        AppLogger.INSTANCE.info("Review flow successfully completed");
        AppPrefs prefs = activity.getPrefs();
        long time = new Date().getTime();
        SharedPreferences.Editor editor = prefs.getPrefs().edit();
        editor.putLong("key_iar_ts_egjl4hnfi3hf", time);
        editor.apply();
    }
}
