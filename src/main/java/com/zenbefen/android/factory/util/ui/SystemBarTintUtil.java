/*
 * Lays the window content out under the status bar and makes the bar transparent. It then creates
 * a SystemBarTintManager that paints the bar area with tintColor and returns it. fitsSystemWindows
 * decides whether content is padded below the bar. setStatusBarColor requires API level 21.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Map;

public class SystemBarTintUtil {
    public static SystemBarTintManager initBarFragmentForLollipop(Activity activity, int tintColor, View content,
            Map<String, Object> module_data, View actionBar, boolean fitsSystemWindows) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        content.setFitsSystemWindows(fitsSystemWindows);
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(tintColor);
        return tintManager;
    }
}
