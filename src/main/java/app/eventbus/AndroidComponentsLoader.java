/*
 * Probes for Android classes by name through reflection, so this code loads and runs even where
 * those classes are absent. The component loader and the main-looper check each turn the failures
 * they catch into a plain null or false rather than letting the exception through.
 */
package app.eventbus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidComponentsLoader {
    public static final String CLASS_NAME = "org.greenrobot.eventbus.android.AndroidComponentsImpl";

    public static boolean isAndroidComponentsPresent() {
        try {
            Class.forName(CLASS_NAME);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Any throwable yields null, including a missing class or constructor or an instance that is
     * not EventBusComponents.
     */
    public static EventBusComponents loadAndroidComponents() {
        try {
            Class<?> impl = Class.forName(CLASS_NAME);
            Constructor<?> constructor = impl.getConstructor();
            EventBusComponents components = (EventBusComponents) constructor.newInstance();
            return components;
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isMainLooperAvailable() {
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooper = looperClass.getDeclaredMethod("getMainLooper");
            // getMainLooper is static, so null is passed as the target instance.
            Object mainLooper = getMainLooper.invoke(null);
            return mainLooper != null;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return false;
    }
}
