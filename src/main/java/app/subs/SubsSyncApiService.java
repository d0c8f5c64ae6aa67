/*
 * Declares the license sync service's two POST endpoints, save and get, resolved against the
 * Retrofit base URL; both label their request bodies as UTF-8 plain text and return Retrofit
 * Calls.
 */
package app.subs;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import net.c306.ttsuper.subscriptions.sync.LicenseDetails;
import net.c306.ttsuper.subscriptions.sync.SaveLicenseResponse;

public interface SubsSyncApiService {
    @Headers("Content-Type: text/plain; charset=utf-8")
    @POST("save")
    Call<SaveLicenseResponse> saveLicense(@Body LicenseDetails body);

    @Headers("Content-Type: text/plain; charset=utf-8")
    @POST("get")
    Call<LicenseDetails> getLicense(@Body RequestBody body);
}
