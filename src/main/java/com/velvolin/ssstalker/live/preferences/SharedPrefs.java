package com.velvolin.ssstalker.live.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file. Only Integer and String
 * values are stored.
 */
public class SharedPrefs {

    private static final String FILE_NAME = "ssstalker_prefs";

    /**
     * The type of defaultValue picks the stored type, so get(ctx, key, 0) returns an Integer and
     * get(ctx, key, "") a String. A key never written returns defaultValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof String) {
            return (T) sp.getString(key, (String) defaultValue);
        }
        return defaultValue;
    }

    /**
     * Stores an Integer or a String under key; a value of any other type is not stored.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
