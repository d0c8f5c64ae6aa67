package app.subs;

import coroutines.y_2;

import net.c306.ttsuper.subscriptions.sync.LicenseDetails;

/**
 * Resumes the continuation with a pair. It is true for any response and false for a failure,
 * paired with the license or null.
 */
public final class LicenseFetchCallback implements ha.d_2<LicenseDetails> {
    public final g7.d_2<d7.d_2<Boolean, LicenseDetails>> continuation;

    public LicenseFetchCallback(g7.d_2<? super d7.d_2<Boolean, LicenseDetails>> continuation) {
        this.continuation = (g7.d_2<d7.d_2<Boolean, LicenseDetails>>) (g7.d_2) continuation;
    }

    @Override
    public void a(ha.b_2<LicenseDetails> call, y_2<LicenseDetails> response) {
        LicenseDetails body = response.b;
        // A missing body still reports true, so callers must check the second value for null.
        if (body == null) {
            ka.a_2.a.f("Get subs: No response received :(");
            continuation.g(new d7.d_2<>(true, null));
            return;
        }

        continuation.g(new d7.d_2<>(true, body));
    }

    @Override
    public void b(ha.b_2<LicenseDetails> call, Throwable t) {
        ka.a_2.a.i(t, "Error fetching subs!");
        continuation.g(new d7.d_2<>(false, null));
    }
}
