/*
 * Applies the same continuation bridge to the license save call: the Pair holds true plus the
 * parsed SaveLicenseResponse, true with null when the response had no body, or false with null
 * when the request itself failed, with the error logged.
 */
package app.subs;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

import net.c306.ttsuper.subscriptions.sync.SaveLicenseResponse;

public final class LicenseSaveCallback implements Callback<SaveLicenseResponse> {
    public final Continuation<Pair<Boolean, SaveLicenseResponse>> continuation;

    public LicenseSaveCallback(Continuation<? super Pair<Boolean, SaveLicenseResponse>> continuation) {
        // This unchecked raw cast lets the stored continuation take a Pair of exactly these types.
        this.continuation = (Continuation<Pair<Boolean, SaveLicenseResponse>>) (Continuation) continuation;
    }

    @Override
    public void onResponse(Call<SaveLicenseResponse> call, Response<SaveLicenseResponse> response) {
        SaveLicenseResponse body = response.body();
        if (body == null) {
            Timber.Forest.i("Save subs: No response received :(");
            continuation.resumeWith(new Pair<>(true, null));
            return;
        }

        continuation.resumeWith(new Pair<>(true, body));
    }

    @Override
    public void onFailure(Call<SaveLicenseResponse> call, Throwable t) {
        Timber.Forest.e(t, "Error saving subs!");
        continuation.resumeWith(new Pair<>(false, null));
    }
}
