package app.subs;

import com.google.gson.internal.Excluder;

import coroutines.a0_2;
import coroutines.g_2;
import coroutines.q_2;
import coroutines.u_2;
import coroutines.z_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import json.model.j_2;
import json.model.y_2;

import n9.b0_2;
import n9.x_2;

public final class SubsApiProvider {

    public SubsSyncApiService apiService;

    /**
     * Built on the first call and cached in apiService; later calls return the same proxy.
     */
    public final SubsSyncApiService getApiService() {
        if (apiService == null) {
            final u_2 platform = u_2.c;
            List converterFactories = new ArrayList<>();
            ArrayList<ha.c_2.a_2> customCallAdapterFactories = new ArrayList<>();
            x_2.a_2 urlBuilder = new x_2.a_2();
            urlBuilder.d(null, "https://api.example/subs/");
            x_2 baseUrl = urlBuilder.a();
            List<String> pathSegments = baseUrl.g;
            // The last path segment is empty only when the base URL ends in "/". Relative paths
            // such as "save" then resolve under subs/ instead of replacing it.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            j_2 gson = new j_2(Excluder.n, m6.c_2.IDENTITY, Collections.emptyMap(), false, false, false, true, false,
                    false, false, y_2.DEFAULT, null, 2, 2, Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList());
            converterFactories.add(new ia.a_2(gson));
            b0_2.a_2 clientBuilder = new b0_2.a_2();
            // Every call made through this client passes through OriginInterceptor.
            clientBuilder.d.add(new OriginInterceptor());
            // Timeouts in seconds
            TimeUnit unit = TimeUnit.SECONDS;
            // Three timeouts are set: 30 s, then 60 s and 60 s.
            clientBuilder.u = o9.c_2.b("timeout", 30L, unit);
            clientBuilder.v = o9.c_2.b("timeout", 60L, unit);
            clientBuilder.w = o9.c_2.b("timeout", 60L, unit);
            b0_2 client = new b0_2(clientBuilder);
            Executor callbackExecutor = platform.a();
            List<ha.c_2.a_2> callAdapterFactories;
            callAdapterFactories = new ArrayList<>(customCallAdapterFactories);
            g_2 defaultCallAdapterFactory = new g_2(callbackExecutor);
            // The custom factories come first, then the platform ones. ha.e_2.a is added, ahead of
            // the default, only when platform.a is true.
            callAdapterFactories.addAll(platform.a
                    ? Arrays.asList(ha.e_2.a, defaultCallAdapterFactory)
                    : Collections.singletonList(defaultCallAdapterFactory)
            );
            // Capacity is one built-in converter, plus the custom ones, plus one if platform.a is
            // true. With the single gson converter on such a platform: 1 + 1 + 1 = 3.
            List converterFactories1 = new ArrayList<>(
                    1 + converterFactories.size() + (platform.a ? 1 : 0)
            );
            // The order is fixed: ha.a_2 first, then the gson converter, then q_2.a when
            // platform.a is true.
            converterFactories1.add(new ha.a_2());
            converterFactories1.addAll(converterFactories);
            converterFactories1.addAll(
                    platform.a ? Collections.singletonList(q_2.a) : Collections.emptyList());

            a0_2 retrofit = new a0_2(
                    client,
                    baseUrl,
                    Collections.unmodifiableList(converterFactories1),
                    Collections.unmodifiableList(callAdapterFactories),
                    callbackExecutor,
                    false
            );

            // Validate the service interface and its super-interfaces
            if (!SubsSyncApiService.class.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            // Breadth-first walk over the service and all its super-interfaces. A type parameter
            // anywhere rejects the whole service.
            ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
            check.add(SubsSyncApiService.class);
            while (!check.isEmpty()) {
                Class<?> candidate = check.removeFirst();
                if (candidate.getTypeParameters().length != 0) {
                    StringBuilder message = new StringBuilder("Type parameters are unsupported on ")
                            .append(candidate.getName());
                    // The root service is named only when the generic type is one of its
                    // super-interfaces.
                    if (candidate != SubsSyncApiService.class) {
                        message.append(" which is an interface of ")
                                .append(SubsSyncApiService.class.getName());
                    }
                    throw new IllegalArgumentException(message.toString());
                }
                Collections.addAll(check, candidate.getInterfaces());
            }
            // When retrofit.f is true, each non-static declared method goes to retrofit.b up
            // front. Default methods are skipped only when platform1.a is true.
            if (retrofit.f) {
                final u_2 platform1 = u_2.c;
                for (Method method : SubsSyncApiService.class.getDeclaredMethods()) {
                    if (!platform1.a || !method.isDefault()) {
                        if (!Modifier.isStatic(method.getModifiers())) {
                            retrofit.b(method);
                        }
                    }
                }
            }
            // Each call on the returned service is routed to z_2.
            Object frontendProxy = Proxy.newProxyInstance(SubsSyncApiService.class.getClassLoader(),
                    new Class[] { SubsSyncApiService.class },
                    new z_2(retrofit, SubsSyncApiService.class)
            );
            apiService = (SubsSyncApiService) frontendProxy;
        }

        return apiService;
    }
}
