/*
 * Small shared helpers. toDip and dip2px both convert dp to pixels the same way. getString reads a
 * resource through the application singleton. setVisibility ignores null views, and getHandler
 * makes a main-looper Handler. save and find keep a response cache in SQLite, keyed by url, in the
 * table named after the bean class's simple name.
 */
package com.zenbefen.android.factory.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.SizeUtils;

import java.lang.reflect.Field;

public class Util {
    public static int toDip(int dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dip2px(int dp) {
        return SizeUtils.dp2px(dp);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static Handler getHandler(Context context) {
        return new Handler(context.getMainLooper());
    }

    public static void save(SQLiteDatabase db, Class<?> beanClass, String data, String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("data", data);
        values.put("save_time", String.valueOf(System.currentTimeMillis()));
        // replace overwrites an existing row with the same url, since url is the key. save_time is
        // the current time in milliseconds, stored as text.
        db.replace(beanClass.getSimpleName(), null, values);
    }

    /**
     * Returns null when no row has this url. Otherwise each column is copied into the same-named
     * String field, as with url, data and save_time for DBListBean.
     */
    public static <T> T find(SQLiteDatabase db, Class<T> beanClass, String url) {
        try (Cursor cursor = db.query(beanClass.getSimpleName(), null, "url=?", new String[]{url},
                null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T bean = beanClass.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // A column without a matching field throws NoSuchFieldException, which the catch
                // rethrows as IllegalStateException.
                Field field = beanClass.getDeclaredField(cursor.getColumnName(i));
                field.setAccessible(true);
                field.set(bean, cursor.getString(i));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
