package com.fenmedex.org.base.circle.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

/**
 * Values kept in named preference files. An object is kept field by field: each String field is
 * one key named after the field, so a single value of a stored object can also be read or
 * written with readString and write.
 */
public class CcPreferenceUtil {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when none is stored. */
    public static String readString(Context context, String fileName, String key) {
        return prefs(context, fileName).getString(key, "");
    }

    /** Stores value under key; a null value removes the key. */
    public static void write(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    /** Fills obj's String fields from the file's keys of the same names and returns obj. */
    public static Object getObject(Context context, String fileName, Object obj) {
        SharedPreferences sp = prefs(context, fileName);
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (field.getType() == String.class && sp.contains(field.getName())) {
                try {
                    field.setAccessible(true);
                    field.set(obj, sp.getString(field.getName(), null));
                } catch (IllegalAccessException e) {
                    // a field that cannot be set keeps its value
                }
            }
        }
        return obj;
    }

    /** Stores each String field of obj under its field name. */
    public static void setObject(Context context, String fileName, Object obj) {
        SharedPreferences.Editor editor = prefs(context, fileName).edit();
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (field.getType() == String.class) {
                try {
                    field.setAccessible(true);
                    editor.putString(field.getName(), (String) field.get(obj));
                } catch (IllegalAccessException e) {
                    // a field that cannot be read is not stored
                }
            }
        }
        editor.apply();
    }
}
