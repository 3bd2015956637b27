/*
 * Turns the card API's JSON array into CardBean objects by reflection. For each declared field
 * whose name is a key, an ArrayList field is parsed recursively using its element type, and a
 * boolean field goes through ConvertUtils.toBoolean. Any other field receives the value as a
 * string. Keys absent from the JSON leave the field at its default.
 */
package com.zenbefen.android.factory.util;

import android.database.sqlite.SQLiteDatabase;

import com.zenbefen.android.factory.bean.CardBean;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/** The card API's answer is a JSON array of cards; its keys are the beans' field names. */
public class CardJsonUtil {
    public static List<CardBean> parseCard(SQLiteDatabase fdb, String json) throws Exception {
        return parseList(new JSONArray(json), CardBean.class);
    }

    private static <T> ArrayList<T> parseList(JSONArray array, Class<T> type) throws Exception {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // String elements are taken as is. Any other element must be a JSON object and is
            // parsed into the element type.
            list.add(type == String.class ? type.cast(array.getString(i)) : parse(array.getJSONObject(i), type));
        }
        return list;
    }

    private static <T> T parse(JSONObject json, Class<T> type) throws Exception {
        // The bean class needs an accessible no-argument constructor.
        T bean = type.newInstance();
        for (Field field : type.getDeclaredFields()) {
            String key = field.getName();
            if (!json.has(key)) {
                continue;
            }
            field.setAccessible(true);
            if (field.getType() == ArrayList.class) {
                // The element class is read from the field's generic type, so
                // ArrayList<CardItemBean> yields CardItemBean.
                Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                field.set(bean, parseList(json.getJSONArray(key), itemType));
            } else if (field.getType() == boolean.class) {
                field.setBoolean(bean, ConvertUtils.toBoolean(json.getString(key)));
            } else {
                // getString turns a number into text, so "cssid": 17 becomes "17", which the
                // adapter compares against. Other field types would throw here.
                field.set(bean, json.getString(key));
            }
        }
        return bean;
    }
}
