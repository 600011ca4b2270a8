/*
 * Describes one route: a path string bound to a target class, plus two index-aligned lists of
 * intercept link names and priorities, shaped like the link and priority lists that
 * YxRouterManager.matchInterCeptor accepts. getTarget builds a new instance by reflection on each
 * call. isActivity and isFragment classify the target through such an instance.
 */
package com.yixia.router.manager;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class Address {
    private final String path;
    private final Class<?> targetClass;
    // 拦截层级
    private int extras = 1;
    /**
     * Index i here pairs with index i of priorityArray. addInterceptLink appends to both so the
     * sizes stay equal, and matchInterCeptor requires equal sizes before it reads them.
     */
    private List<String> interceptLinkArray = new ArrayList<>();
    private List<Integer> priorityArray = new ArrayList<>();


    public Address(String path, Class<?> targetClass) {
        this.path = path;
        this.targetClass = targetClass;
    }

    public void addInterceptLink(String link, int priority) {
        getInterceptLinkArray().add(link);
        getPriorityArray().add(priority);
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public Object getTarget() {
        try {
            // Requires a public no-argument constructor. Without one, or if construction throws,
            // the exception is printed and null is returned.
            Constructor<?> constructor = getTargetClass().getConstructor();
            Object object = constructor.newInstance();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isActivity() {
        // Builds a fresh target just to test its type; a null target gives false.
        Object object = getTarget();
        if (object instanceof Activity) {
            return true;
        }
        return false;
    }

    public boolean isFragment() {
        Object object = getTarget();
        if (object instanceof Fragment
                || object instanceof android.support.v4.app.Fragment) {
            return true;
        }
        return false;
    }

    public int getExtras() {
        return extras;
    }

    public void setExtras(int extras) {
        this.extras = extras;
    }

    public boolean isUri() {
        try {
            // Only whether Uri.parse throws decides the result; the parsed value is discarded.
            Uri.parse(this.path);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getPath() {
        return path;
    }

    public List<String> getInterceptLinkArray() {
        return interceptLinkArray;
    }


    public List<Integer> getPriorityArray() {
        return priorityArray;
    }

}
