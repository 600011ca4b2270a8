/*
 * Turns calls on annotated interface methods into navigation. createRouterService returns a
 * dynamic proxy whose handler reads the method's annotations and builds a lookup key from scheme,
 * prefix and Route path. It resolves that key to an Address through YxRouterManager, then fills a
 * YxRouterCall with a Bundle that RouterUtils.setBundleData builds from the arguments. For
 * activity routes it also sets intent flags, interceptors and animations and may start navigation;
 * for fragment routes it attaches the target fragment. Interceptors passed to addInterceptor live
 * on this instance and are appended to the common interceptors matched for each route.
 */
package com.yixia.router.router;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.yixia.annotation.router.RouteCheck;
import com.yixia.annotation.router.CommonInterceptor;
import com.yixia.annotation.router.Intercept;
import com.yixia.annotation.router.Transition;
import com.yixia.annotation.router.IntentFlags;
import com.yixia.annotation.router.Prefix;
import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.annotation.router.Scheme;
import com.yixia.router.Interceptor.IRouterInterceptor;
import com.yixia.router.call.RouterCall;
import com.yixia.router.call.YxRouterCall;
import com.yixia.router.manager.Address;
import com.yixia.router.manager.CommonInterceptorManager;
import com.yixia.router.manager.InterceptLinkPoint;
import com.yixia.router.manager.Interceptor;
import com.yixia.router.manager.YxRouterManager;
import com.yixia.router.utils.RouterUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc: 对外输出类
 * @notice: 为路由接口生成代理对象，并生成路由调用对象
 */

public class YxRouter implements IRouter {
    /**
     * Interceptors registered on this instance; every proxy made by this router shares the list.
     * They are used only on activity routes that take common interceptors, placed after the
     * matched ones.
     */
    private List<IRouterInterceptor> routerInterceptorList = new ArrayList<>();

    /**
     * Proxy.newProxyInstance needs res to be an interface. The given context is captured and used
     * for every route call made through the returned proxy.
     */
    @Override
    public <T> T createRouterService(final Context context, Class<T> res) {
        // Every call on the returned proxy is routed through this handler, so any interface method
        // without the Route annotation throws.
        return (T) Proxy.newProxyInstance(res.getClassLoader(), new Class[]{res}, new InvocationHandler() {
            // Returns the built RouterCall only when a route matched and the method declares
            // RouterCall as its return type; every other path returns null.
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Stays null when no routes are registered or the key matches nothing, and the
                // proxy then returns null.
                RouterCall routerCall = null;
                //获取接口注解，prefix,scheme,anim,path
                Prefix prefixAnnotation = method.getAnnotation(Prefix.class);
                Scheme schemeAnnotation = method.getAnnotation(Scheme.class);
                Transition flagAnnotation = method.getAnnotation(Transition.class);
                Route pathAnnotation = method.getAnnotation(Route.class);
                //获取参数注解
                Param extraKeyAnnotation = method.getAnnotation(Param.class);
                //获取拦截器注解，拦截器优先级，是否需要拦截器
                Intercept interceptorAnnotation = method.getAnnotation(Intercept.class);
                RouteCheck routerAnnotation = method.getAnnotation(RouteCheck.class);
                CommonInterceptor commonInterceptorAnnotation = method.getAnnotation(CommonInterceptor.class);
                IntentFlags flagAno = method.getAnnotation(IntentFlags.class);

                // The Route check runs before the registry check, so a method without Route throws
                // even while no routes are registered.
                if (pathAnnotation == null) {
                    throw new RuntimeException("RouterPath为必传参数 不能为Null");
                }
                //获取返回值
                Class<?> returnType = method.getReturnType();
                // With an empty registry no key is built and nothing is navigated.
                if (!YxRouterManager.getInstance().isEmpty()) {
                    StringBuffer pathBuffer = new StringBuffer();
                    // Scheme, prefix and path are joined with no separator, so each value must
                    // carry its own ':' or '/'. For example, Scheme "app:", Prefix "shop/" and
                    // Route "detail" give the key "app:shop/detail".
                    if (schemeAnnotation != null){
                        pathBuffer.append(schemeAnnotation.value());
                    }else {
                        // Default scheme and prefix, used when Scheme or Prefix is absent; with path "home"
                        // the lookup key becomes "yx:miaopai/home".
                        pathBuffer.append("yx:");
                    }
                    if (prefixAnnotation != null){
                        pathBuffer.append(prefixAnnotation.value());
                    }else{
                        pathBuffer.append("miaopai/");
                    }
                    pathBuffer.append(pathAnnotation.value());
                    // The full concatenated key is matched; a null Address skips all setup and
                    // falls through to return null.
                    Address address = YxRouterManager.getInstance().matchPath(pathBuffer.toString());
                    if (address != null) {
                        routerCall = new YxRouterCall(context, address.getTargetClass());
                        // Animation pairs from the method annotation can be replaced by a
                        // Transition-annotated parameter, which the parameter loop reads later.
                        int[] anims = null;
                        if (flagAnnotation != null){
                            anims = flagAnnotation.value();
                        }
                        //解析方法运行期参数
                        Bundle parmBundle = new Bundle();
                        Type[] types = method.getGenericParameterTypes();
                        Annotation[][] annotations = method.getParameterAnnotations();
                        // Every parameter needs at least one annotation, and only its first
                        // annotation is read. A parameter with none makes annotations[index][0]
                        // throw.
                        for (int index = 0; index < types.length; index++) {
                            Type type = types[index];
                            Annotation annotation = annotations[index][0];
                            if (annotation instanceof Param) {
                                String key = ((Param) annotation).value();
                                // A Param annotation with an empty key drops that argument without any
                                // error.
                                if (!TextUtils.isEmpty(key)) {
                                    RouterUtils.setBundleData(parmBundle, type, key, args[index]);
                                }
                            }else if (annotation instanceof Transition){
                                // The argument must be an int array. A null argument clears the
                                // method-level animation, so no animation is applied.
                                anims = (int[] ) args[index];
                            }
                        }
                        // The Bundle is attached even when no Param argument was written into it.
                        routerCall.setBundleData(parmBundle);
                        //设置启动参数
                        if (address.isActivity()) {
                            // A flag value of -1 means no intent flag is set.
                            if (flagAno != null && flagAno.value() != -1) {
                                routerCall.setIntentFlag(flagAno.value());
                            }
                            // Without the CommonInterceptor annotation the call gets both the matched per-route
                            // interceptors and the common ones; with ignore set to false it gets only
                            // the common ones, and with ignore true it gets neither.
                            if (commonInterceptorAnnotation == null) {
                                // Per-route interceptors come from combining the method's
                                // Intercept data with the Address's own link and priority arrays.
                                Map<InterceptLinkPoint, Interceptor> interceptorMap = createIntercept(interceptorAnnotation, address);
                                ((YxRouterCall) routerCall).setInterceptorMap(interceptorMap);
                                //通用拦截器
                                List<IRouterInterceptor> commonRouterInterceptorList = CommonInterceptorManager.getIntance().matchInterceptor(address.getExtras());
                                ((YxRouterCall) routerCall).setExtraInterceptorList(withRegistered(commonRouterInterceptorList));
                            } else {
                                if (!commonInterceptorAnnotation.ignore()) {
                                    //通用拦截器
                                    List<IRouterInterceptor> commonRouterInterceptorList = CommonInterceptorManager.getIntance().matchInterceptor(address.getExtras());
                                    ((YxRouterCall) routerCall).setExtraInterceptorList(withRegistered(commonRouterInterceptorList));
                                }
                            }
                            // Only the first two entries are used, as enter and exit. With {a, b,
                            // c} only a and b apply; with fewer than two entries no animation is
                            // set.
                            if (anims != null && anims.length >= 2) {
                                routerCall.needAnim(anims[0], anims[1]);
                            }
                            // Navigation starts at once unless RouteCheck is present and false; in that
                            // case the caller must keep the returned call and start it later.
                            if (routerAnnotation == null || routerAnnotation.value()) {
                                routerCall.go();
                            }
                        } else if (address.isFragment()) {
                            // Fragment routes get no intent flags, interceptors, animation or go()
                            // call; the call carries only the Bundle and the target. A target of
                            // any other type leaves no fragment set.
                            Object targetObject = address.getTarget();
                            if (targetObject instanceof Fragment){
                                routerCall.setFragment((Fragment) targetObject);
                            }else if (targetObject instanceof android.support.v4.app.Fragment){
                                routerCall.setV4Fragment((android.support.v4.app.Fragment) targetObject);
                            }
                        }
                        // The return type must be exactly RouterCall: a method declared to return
                        // YxRouterCall or Object still routes, but receives null.
                        if (returnType == RouterCall.class) {
                            return routerCall;
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * 生成拦截器map
     */
    private Map<InterceptLinkPoint, Interceptor> createIntercept(Intercept interceptor, Address address) {
        YxRouterManager.getInstance();
        String[] interceptorArray = null;
        int[] priorityArray = null;
        // name() supplies the interceptor names and type() their priority values for the matcher.
        if (interceptor != null) {
            interceptorArray = interceptor.name();
            priorityArray = interceptor.type();
        }
        // Both arrays stay null when the method has no Intercept annotation, so matching then relies on
        // the route's own interceptor data.
        return YxRouterManager.matchInterCeptor(interceptorArray, priorityArray, address.getInterceptLinkArray(), address.getPriorityArray());
    }

    /**
     * Returns this so registrations can be chained. Adding the same interceptor twice places it in
     * the list twice.
     */
    @Override
    public IRouter addInterceptor(IRouterInterceptor routerInterceptor) {
        //添加拦截器
        routerInterceptorList.add(routerInterceptor);
        return this;
    }

    /**
     * Leaves matched as it is, possibly null, when nothing was registered. Otherwise it builds a
     * new list of matched entries followed by the registered ones. For example, matched [A, B]
     * with registered [C] gives [A, B, C]; matched null with [C] gives [C].
     */
    private List<IRouterInterceptor> withRegistered(List<IRouterInterceptor> matched) {
        if (routerInterceptorList.isEmpty()) {
            return matched;
        }
        List<IRouterInterceptor> all = new ArrayList<>();
        if (matched != null) {
            all.addAll(matched);
        }
        all.addAll(routerInterceptorList);
        return all;
    }
}
