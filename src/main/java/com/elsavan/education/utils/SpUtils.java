package com.elsavan.education.utils;

import android.content.Context;

public class SpUtils {

    public static Object get(Context context, String key, Object defaultObject) {
        Object value = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? defaultObject : value;
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
