/*
 * Bridges a Retrofit license fetch to a suspended coroutine: the callback Retrofit invokes resumes
 * the stored continuation with a Pair whose first value is true when any HTTP response arrived and
 * false when the request failed, and whose second value is the license or null.
 */
package app.subs;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

import net.c306.ttsuper.subscriptions.sync.LicenseDetails;

public final class LicenseFetchCallback implements Callback<LicenseDetails> {
    public final Continuation<Pair<Boolean, LicenseDetails>> continuation;

    public LicenseFetchCallback(Continuation<? super Pair<Boolean, LicenseDetails>> continuation) {
        // This unchecked raw cast narrows the ? super type, so resumeWith accepts a Pair of
        // exactly these types.
        this.continuation = (Continuation<Pair<Boolean, LicenseDetails>>) (Continuation) continuation;
    }

    @Override
    public void onResponse(Call<LicenseDetails> call, Response<LicenseDetails> response) {
        LicenseDetails body = response.body();
        // Retrofit gives a null body for non-2xx statuses as well, so those responses also resume
        // with (true, null).
        if (body == null) {
            Timber.Forest.i("Get subs: No response received :(");
            continuation.resumeWith(new Pair<>(true, null));
            return;
        }

        continuation.resumeWith(new Pair<>(true, body));
    }

    @Override
    public void onFailure(Call<LicenseDetails> call, Throwable t) {
        Timber.Forest.e(t, "Error fetching subs!");
        continuation.resumeWith(new Pair<>(false, null));
    }
}
