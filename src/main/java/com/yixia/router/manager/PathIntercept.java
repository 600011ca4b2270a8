/*
 * Groups Interceptor objects for one intercept link in a map keyed by priority and iterated from
 * highest to lowest.
 */
package com.yixia.router.manager;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * @ 映射路径拦截MODEL
 */
public class PathIntercept {
    private String interceptLink = "";
    private Map<Integer, Interceptor> interceptorMap = new TreeMap<Integer, Interceptor>(new PriorityComparator());

    public PathIntercept(String interceptLink) {
        this.interceptLink = interceptLink;
    }

    public void addInterceptor(Interceptor interceptor) {
        // Adding a second interceptor with an equal priority replaces the first, because the
        // priority is the map key.
        interceptorMap.put(interceptor.getPriority(), interceptor);
    }

    public Map<Integer, Interceptor> getInterceptorMap() {
        return interceptorMap;
    }

    private static class PriorityComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer leftPriority, Integer rightPriority) {
            // Positive when the right value is larger, so priority 3 sorts before 1.
            return rightPriority - leftPriority;
        }
    }
}
