package com.yixia.base.net.client;

import com.yixia.base.net.call.Api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * The API client: makes service interfaces whose {@link Api} methods return {@link ApiRequest}s.
 */
public class ApiCallback {

    @SuppressWarnings("unchecked")
    public <S> S create(Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        Api api = method.getAnnotation(Api.class);
                        Map<String, Object> params = new HashMap<String, Object>();
                        String[] names = api.params();
                        for (int i = 0; args != null && i < args.length && i < names.length; i++) {
                            if (args[i] != null) {
                                params.put(names[i], args[i]);
                            }
                        }
                        return new ApiRequest<Object>(api.value(), params,
                                ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
                    }
                });
    }
}
