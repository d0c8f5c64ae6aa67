package app.subs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Rebuilds every request with a single Origin header of "example.app", keeping its url, method,
 * body and tags.
 */
public final class OriginInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // header() replaces an Origin already on the request instead of adding a second one.
        return chain.proceed(chain.request().newBuilder().header("Origin", "example.app").build());
    }
}
