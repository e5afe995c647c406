/*
 * Resolves android.os.SystemProperties and its get(String) method by reflection, and caches each
 * in a static field after the first success. On failure it prints a stack trace and returns null.
 * Because the cache then stays null, the next call tries the lookup again.
 */
package app.sysprop;

import java.lang.reflect.Method;

public abstract class SystemPropertiesReflector {
    private static Class systemPropertiesClass;
    private static Method getMethod;

    public abstract static class PropertyReader {
        public abstract String readProperty(String key);
    }

    public static Class getSystemPropertiesClass() {
        if (systemPropertiesClass == null) {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return systemPropertiesClass;
    }

    /**
     * Returns null when the class could not be loaded, because the get lookup is then skipped.
     */
    public static Method getGetPropertyMethod() {
        if (getMethod != null) {
            return getMethod;
        }
        Class systemPropertiesClass;
        try {
            systemPropertiesClass = getSystemPropertiesClass();
            if (systemPropertiesClass != null) {
                getMethod = systemPropertiesClass.getMethod("get", String.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getMethod;
    }
}
