/*
 * Supplies Android-specific TLS hooks on top of e_2: the constructor keeps only the socket
 * adapters whose c() is true, and d and f hand each socket to the first kept adapter whose a()
 * accepts it. b wraps the trust manager with X509TrustManagerExtensions when it can, and h asks
 * NetworkSecurityPolicy whether cleartext traffic is allowed for a host.
 */
package v9;

import android.annotation.SuppressLint;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import app.support.o_2;

import n9.c0_2;

import w9.f_2;
import w9.g_2;
import w9.i_2;
import w9.j_2;
import w9.k_2;

public final class a_2 extends e_2 {
    /**
     * Socket adapters supported on this device.
     */
    public final List<k_2> d;

    public static final a_2 f;

    @Override
    public y9.c_2 b(X509TrustManager trustManager) {
        X509TrustManagerExtensions extensions;
        try {
            // This constructor throws IllegalArgumentException for trust managers it cannot wrap;
            // in that case b falls back to the parent's b.
            extensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException e) {
            extensions = null;
        }

        y9.c_2 result = extensions != null
                ? new w9.b_2(trustManager, extensions)
                : null;

        return (result == null)
                ? super.b(trustManager)
                : result;
    }

    @Override
    public void d(SSLSocket sslSocket, String hostname, List<? extends c0_2> protocols)
            throws IOException, NoSuchMethodException {
        // Only the first matching adapter configures the socket; if no adapter matches, the call
        // does nothing and raises no error.
        k_2 provider = null;
        final Iterator<k_2> iterator = d.iterator();
        while (iterator.hasNext()) {
            k_2 candidate = iterator.next();
            if (candidate.a(sslSocket)) {
                provider = candidate;
                break;
            }
        }
        if (provider != null) {
            provider.d(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String f(SSLSocket sslSocket) throws NoSuchMethodException {
        k_2 provider = null;
        final Iterator<k_2> iterator = d.iterator();
        while (iterator.hasNext()) {
            k_2 candidate = iterator.next();
            if (candidate.a(sslSocket)) {
                provider = candidate;
                break;
            }
        }
        // f yields null when no adapter accepts the socket.
        return (provider != null)
                ? provider.b(sslSocket)
                : null;
    }

    /**
     * NetworkSecurityPolicy.isCleartextTrafficPermitted(String) needs API 24, so lint's API-level
     * check is silenced here.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean h(String hostname) {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    static {
        // f is always null.
        f = null;
    }

    public a_2() {
        k_2[] socketAdapters = new k_2[4];
        // Slot 0 is filled only on a Dalvik VM running Android 10 (API 29) or later; otherwise it
        // stays null.
        boolean isAndroid =
                w3.e_2.a("Dalvik", System.getProperty("java.vm.name"))
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        socketAdapters[0] = isAndroid
                ? new w9.a_2()
                : null;
        f_2.a_2 companion = f_2.g;
        socketAdapters[1] = new j_2(f_2.f);
        socketAdapters[2] = new j_2(i_2.a);
        socketAdapters[3] = new j_2(g_2.a);

        List allSocketAdapters = o_2.t(socketAdapters);

        List providers = new ArrayList();
        Iterator<k_2> stream = ((ArrayList<k_2>) allSocketAdapters).iterator();
        while (stream.hasNext()) {
            k_2 element = stream.next();
            // Array order survives this filtering, so it sets which adapter d() and f() try first.
            if (element.c()) {
                providers.add(element);
            }
        }

        d = providers;
    }

    static {
        // Assigning e before its declaration is legal because a static initializer may assign a
        // field by its simple name ahead of the declaration.
        e = e_2.c.c() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static final boolean e;
}
