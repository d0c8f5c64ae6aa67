package app.subs;

import e7.m_2;
import e7.q_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import n9.d0_2;
import n9.g0_2;
import n9.h0_2;
import n9.w_2;
import n9.x_2;
import n9.y_2;

import s9.g_2;

/**
 * Rebuilds every request with a single Origin header of "example.app", keeping its url, method,
 * body and tags.
 */
public final class OriginInterceptor implements y_2 {
    @Override
    public h0_2 a(y_2.a_2 chain) {
        g_2 realChain = (g_2) chain;
        d0_2 request = realChain.f;
        new LinkedHashMap<>();
        x_2 url = request.b;
        String method = request.c;
        g0_2 body = request.e_4;
        Map extras;
        if (request.f.isEmpty()) {
            extras = new LinkedHashMap<>();
        } else {
            extras = q_2.L(request.f);
        }
        // Set the Origin header on a copy of the request's headers
        w_2.a_2 headersBuilder = request.d.d();
        w_2.b_2 headerChecks = w_2.j;
        headerChecks.a("Origin");
        headerChecks.b("example.app", "Origin");
        // Removing first means an Origin already on the request is replaced, not duplicated.
        headersBuilder.d("Origin");
        headersBuilder.b("Origin", "example.app");
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        w_2 headers = headersBuilder.c();
        byte[] unusedBytes = o9.c_2.a;
        Map extrasCopy;
        // With no tags, a shared empty map is reused; otherwise a copy is taken, so later changes
        // to extras never reach the new request.
        if (extras.isEmpty()) {
            extrasCopy = m_2.i;
        } else {
            extrasCopy = Collections.unmodifiableMap(new LinkedHashMap<>(extras));
        }
        return realChain.b(new d0_2(url, method, headers, body, extrasCopy));
    }
}
