/*
 * Reads and writes single values in one private SharedPreferences file. The runtime type of the
 * default or value chooses int, boolean or string storage, so a key must be read back with a
 * default of the type it was saved with.
 */
package com.galvinix.home.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static SharedPreferences helper: the type of the value or default picks the getter or putter.
 */
public class Preferences {

    private static final String FILE_NAME = "preferences";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = get(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Any other default, including null, is cast to String, so a default such as a Long throws
        // ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = get(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Anything that is neither Integer nor Boolean is cast to String; any other type
            // throws ClassCastException before anything is written.
            editor.putString(key, (String) value);
        }
        // apply() updates memory at once and writes to disk in the background, so a failed write
        // is not reported to the caller.
        editor.apply();
    }

    public static void removeParam(Context context, String key) {
        get(context).edit().remove(key).apply();
    }
}
