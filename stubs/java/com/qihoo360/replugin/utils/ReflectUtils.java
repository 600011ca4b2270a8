// Stand-in for RePlugin's reflection helper (com.qihoo360.replugin.utils, not served by any
// registry): a declared method of the class or its supers, made accessible; null when none.
package com.qihoo360.replugin.utils;

import java.lang.reflect.Method;

public class ReflectUtils {

    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the super class
            }
        }
        return null;
    }
}
