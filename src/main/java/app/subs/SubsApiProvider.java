package app.subs;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SubsApiProvider {

    public SubsSyncApiService apiService;

    /**
     * Built on the first call and cached in apiService; later calls return the same proxy.
     */
    public final SubsSyncApiService getApiService() {
        if (apiService == null) {
            // Every call made through this client passes through OriginInterceptor.
            // Timeouts in seconds: connect 30, read 60, write 60.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new OriginInterceptor())
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();
            // The base URL ends in "/", so relative paths such as "save" resolve under subs/.
            // The system property ttsuper.subs.url points it at another server (e.g. a stand-in here).
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("ttsuper.subs.url", "https://api.example/subs/"))
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .client(client)
                    .build();
            apiService = retrofit.create(SubsSyncApiService.class);
        }

        return apiService;
    }
}
