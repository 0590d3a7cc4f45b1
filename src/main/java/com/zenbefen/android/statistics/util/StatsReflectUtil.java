package com.zenbefen.android.statistics.util;

public class StatsReflectUtil {

    /**
     * Calls the public static method of className with exactly these parameter types (null for
     * none) and returns its result. Any failure, including one thrown by the method, is rethrown
     * unchecked, so a caller that catches it knows the call did not happen.
     */
    public static Object invokeByStaticMethod(String className, String method, Class[] types, Object[] values) {
        try {
            return Class.forName(className).getMethod(method, types == null ? new Class[0] : types).invoke(null, values);
        } catch (Exception e) {
            throw new RuntimeException("invoke " + className + "." + method + " failed", e);
        }
    }
}
