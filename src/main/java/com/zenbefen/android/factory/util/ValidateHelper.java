/*
 * Checks server answers before they are parsed, and shows toasts about bad or failed loads.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.modcardstyle2.R;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateHelper {
    /** False, telling the user why, for an empty answer or the error form {"ErrorText": ...}. */
    public static boolean isValidData(Activity activity, String result) {
        String error = null;
        if (TextUtils.isEmpty(result)) {
            error = Util.getString(R.string.empty_answer);
        } else {
            // An answer that is not a JSON object, such as the card array, fails to parse and
            // counts as valid. An object is rejected only when it has ErrorText.
            try {
                error = new JSONObject(result).optString("ErrorText", null);
            } catch (JSONException e) {
                // the card list
            }
        }
        if (error != null) {
            CustomToast.showToast(activity, error, Toast.LENGTH_SHORT);
        }
        return error == null;
    }

    public static void showFailureError(Activity activity, String message) {
        // The load_failure string is formatted with message as its argument.
        CustomToast.showToast(activity, activity.getString(R.string.load_failure, message), Toast.LENGTH_SHORT);
    }
}
