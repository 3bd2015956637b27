/*
 * Returns true only for "1" or "true" in any case; null gives false.
 */
package com.zenbefen.android.util;

public class ConvertUtils {
    public static boolean toBoolean(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
