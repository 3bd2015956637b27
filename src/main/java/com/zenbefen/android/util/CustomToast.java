/*
 * Shows a standard Android toast with the given text and duration.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
