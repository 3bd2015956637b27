/*
 * Global read access to the app config that BaseApplication loads into config_map. getMultiValue
 * walks a slash-separated path through nested maps. The number, colour, URL and flag helpers all
 * go through it, so each falls back to its default when a step is missing.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.view.View;

import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigureUtils {
    public static Map<String, Object> config_map;
    /**
     * Shared list of views; removeIgnoreView takes one out.
     */
    public static final List<View> ignoreViews = new ArrayList<>();

    /** The value at a path such as "attrs/menuHeight", or defaultValue. */
    public static String getMultiValue(Map<String, Object> map, String key, String defaultValue) {
        Object value = map;
        for (String part : key.split("/")) {
            // For "attrs/menuHeight", this gets map["attrs"] and then ["menuHeight"]. As soon as a
            // step's value is not a map, the result is null and the default is returned.
            value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
        }
        return value == null ? defaultValue : value.toString();
    }

    public static int getMultiNum(Map<String, Object> map, String key, int defaultValue) {
        try {
            // A value that is not a whole number, such as "15.5", yields defaultValue.
            return Integer.parseInt(getMultiValue(map, key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getMultiColor(Map<String, Object> map, String key, String defaultColor) {
        // Throws IllegalArgumentException when neither the stored value nor the default is a
        // colour parseColor accepts.
        return Color.parseColor(getMultiValue(map, key, defaultColor));
    }

    public static String getUrl(Map<String, Object> api_data, String name) {
        return getMultiValue(api_data, name, "");
    }

    public static boolean isMoreModule(String sign) {
        // Looks up module/<sign>/attrs/isMoreModule, counting a missing value as "0".
        return ConvertUtils.toBoolean(getMultiValue(config_map, "module/" + sign + "/attrs/isMoreModule", "0"));
    }

    public static boolean isMultiAppMode() {
        return ConvertUtils.toBoolean(getMultiValue(config_map, "attrs/isMultiApp", "0"));
    }

    public static void removeIgnoreView(View view) {
        ignoreViews.remove(view);
    }
}
