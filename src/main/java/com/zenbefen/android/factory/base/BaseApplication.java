/*
 * On process start, publishes this object as the singleton and parses res/raw/config into
 * ConfigureUtils.config_map as nested maps. It then opens app.db with its DBListBean cache table
 * and initialises the image loader with default settings. Config reading must succeed: any failure
 * stops start-up with an IllegalStateException, since screens read config_map unchecked.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenbefen.android.factory.modcardstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    public SQLiteDatabase fdb;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try (InputStream in = getResources().openRawResource(R.raw.config)) {
            // The "\A" delimiter makes next() return the whole stream as one token. An empty file
            // throws NoSuchElementException, which the catch wraps.
            ConfigureUtils.config_map = toMap(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (Exception e) {
            throw new IllegalStateException("config.json", e);
        }
        fdb = openOrCreateDatabase("app.db", MODE_PRIVATE, null);
        // The table and column names match DBListBean's simple class name and field names, which
        // Util.save and Util.find rely on. url is the primary key, so saving the same url again
        // replaces the row.
        fdb.execSQL("CREATE TABLE IF NOT EXISTS DBListBean (url TEXT PRIMARY KEY, data TEXT, save_time TEXT)");
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    private static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            // Only nested objects become maps. Arrays stay JSONArray values, which getMultiValue
            // cannot step into.
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
