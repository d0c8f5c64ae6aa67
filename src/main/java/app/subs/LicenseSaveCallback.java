package app.subs;

import coroutines.y_2;

import net.c306.ttsuper.subscriptions.sync.SaveLicenseResponse;

/**
 * Resumes the continuation with a pair. It is true for any response and false for a failure,
 * paired with the save result or null.
 */
public final class LicenseSaveCallback implements ha.d_2<SaveLicenseResponse> {
    public final g7.d_2<d7.d_2<Boolean, SaveLicenseResponse>> continuation;

    public LicenseSaveCallback(g7.d_2<? super d7.d_2<Boolean, SaveLicenseResponse>> continuation) {
        this.continuation = (g7.d_2<d7.d_2<Boolean, SaveLicenseResponse>>) (g7.d_2) continuation;
    }

    @Override
    public void a(ha.b_2<SaveLicenseResponse> call, y_2<SaveLicenseResponse> response) {
        SaveLicenseResponse body = response.b;
        // An empty body still reports true; only b reports false, so a null second value is not
        // itself a failure.
        if (body == null) {
            ka.a_2.a.f("Save subs: No response received :(");
            continuation.g(new d7.d_2<>(true, null));
            return;
        }

        continuation.g(new d7.d_2<>(true, body));
    }

    @Override
    public void b(ha.b_2<SaveLicenseResponse> call, Throwable t) {
        ka.a_2.a.i(t, "Error saving subs!");
        continuation.g(new d7.d_2<>(false, null));
    }
}
