/*
 * Each request gets a new thread, which reads the whole response body as UTF-8 and posts one of
 * the two listeners to a Handler on the context's main looper. getInstance creates a new object on
 * every call.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;

import java.net.URL;
import java.util.Scanner;

/** HTTP GET off the main thread, answered on the main thread. */
public class DataRequestUtil {
    private final Handler handler;

    private DataRequestUtil(Context context) {
        handler = Util.getHandler(context);
    }

    public static DataRequestUtil getInstance(Context context) {
        return new DataRequestUtil(context);
    }

    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        new Thread(() -> {
            try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                // An empty body yields "" rather than throwing NoSuchElementException.
                String result = body.hasNext() ? body.next() : "";
                handler.post(() -> success.successResponse(result));
            } catch (Exception e) {
                // Any failure, including a malformed URL or a read error, reaches the error
                // listener as the exception's toString text.
                handler.post(() -> error.errorResponse(e.toString()));
            }
        }).start();
    }

    public interface SuccessResponseListener {
        void successResponse(String result);
    }

    public interface ErrorResponseListener {
        void errorResponse(String message);
    }
}
