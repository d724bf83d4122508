/*
 * Stand-in for the Hawk key/value store (com.orhanobut:hawk), which is not served on Maven Central.
 * Only what the app calls: init(Context).build(), put(key, value), get(key). A value is kept in
 * SharedPreferences as its class name plus its plain fields (strings, numbers, booleans, chars,
 * enums) in JSON, and get() rebuilds it through the class's no-argument constructor; other fields
 * are not stored and keep their defaults.
 */
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class Hawk {

    private static final String PREFS_NAME = "Hawk2";
    private static final String CLASS_KEY = "@class";

    private static SharedPreferences prefs;

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    public static final class HawkBuilder {
        private final Context context;

        HawkBuilder(Context context) {
            this.context = context.getApplicationContext();
        }

        public void build() {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /** Stores value under key; a null value removes the key. Returns false if it cannot be stored. */
    public static <T> boolean put(String key, T value) {
        checkInit();
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        try {
            JSONObject json = new JSONObject();
            json.put(CLASS_KEY, value.getClass().getName());
            for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!isStored(field)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object fieldValue = field.get(value);
                    if (fieldValue != null && !json.has(field.getName())) {
                        json.put(field.getName(), fieldValue instanceof Enum || fieldValue instanceof Character
                                ? fieldValue.toString() : fieldValue);
                    }
                }
            }
            return prefs.edit().putString(key, json.toString()).commit();
        } catch (Exception e) {
            return false;
        }
    }

    /** Returns the value stored under key, or null if there is none or it cannot be rebuilt. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        checkInit();
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            Class<?> type = Class.forName(json.getString(CLASS_KEY));
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object value = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (isStored(field) && json.has(field.getName())) {
                        field.setAccessible(true);
                        field.set(value, read(json, field.getName(), field.getType()));
                    }
                }
            }
            return (T) value;
        } catch (Exception e) {
            return null;
        }
    }

    private static void checkInit() {
        if (prefs == null) {
            throw new IllegalStateException("Hawk is not built. Call Hawk.init(context).build() first.");
        }
    }

    private static boolean isStored(Field field) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
            return false;
        }
        Class<?> type = field.getType();
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || type.isEnum();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(JSONObject json, String name, Class<?> type) throws Exception {
        if (type == String.class) return json.getString(name);
        if (type == int.class || type == Integer.class) return json.getInt(name);
        if (type == long.class || type == Long.class) return json.getLong(name);
        if (type == double.class || type == Double.class) return json.getDouble(name);
        if (type == float.class || type == Float.class) return (float) json.getDouble(name);
        if (type == short.class || type == Short.class) return (short) json.getInt(name);
        if (type == byte.class || type == Byte.class) return (byte) json.getInt(name);
        if (type == boolean.class || type == Boolean.class) return json.getBoolean(name);
        if (type == char.class || type == Character.class) return json.getString(name).charAt(0);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, json.getString(name));
        return null;
    }
}
