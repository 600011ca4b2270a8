package com.yixia.base.net.call;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The API client: makes service interfaces whose {@link Api} methods return {@link ApiCall}s, and
 * cancels every call it made.
 */
public class ApiCallback {

    private final List<ApiCall<?>> calls = new ArrayList<ApiCall<?>>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <S> S create(Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        Api api = method.getAnnotation(Api.class);
                        if (api == null) {
                            throw new IllegalArgumentException("no @Api on " + method.getName());
                        }
                        Map<String, Object> params = new HashMap<String, Object>();
                        String[] names = api.params();
                        if (names.length == 0 && args != null && args.length == 1 && args[0] instanceof Map) {
                            params.putAll((Map<String, Object>) args[0]);
                        }
                        for (int i = 0; args != null && i < args.length && i < names.length; i++) {
                            if (args[i] != null) {
                                params.put(names[i], args[i]);
                            }
                        }
                        ApiCall<Object> call = newCall(api.value(), params,
                                ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
                        synchronized (calls) {
                            calls.add(call);
                        }
                        return call;
                    }
                });
    }

    /** The call a service method returns. */
    protected ApiCall<Object> newCall(String path, Map<String, Object> params, Type resultType) {
        return new ApiCall<Object>(path, params, resultType);
    }

    public void cancel() {
        synchronized (calls) {
            for (ApiCall<?> call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }
}
