package app.subs;

import ja.k_2;
import ja.o_2;

import n9.g0_2;

import net.c306.ttsuper.subscriptions.sync.LicenseDetails;
import net.c306.ttsuper.subscriptions.sync.SaveLicenseResponse;

/**
 * Both calls send a UTF-8 text/plain body to a path relative to the base URL.
 */
public interface SubsSyncApiService {
    @k_2("Content-Type: text/plain; charset=utf-8")
    @o_2("save")
    ha.b_2<SaveLicenseResponse> saveLicense(@ja.a_2 LicenseDetails body);

    @k_2("Content-Type: text/plain; charset=utf-8")
    @o_2("get")
    ha.b_2<LicenseDetails> getLicense(@ja.a_2 g0_2 body);
}
