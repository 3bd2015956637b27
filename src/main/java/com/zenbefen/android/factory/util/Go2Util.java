/*
 * Opens link with an ACTION_VIEW intent, copying extras onto it when given. startActivity throws
 * ActivityNotFoundException if no app handles the URI.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Go2Util {
    public static void goTo(Context context, String title, String link, String sign, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
