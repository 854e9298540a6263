/*
 * Keeps one SharedPreferences file in a static field, so every call after getInstance works on the
 * file most recently named there. putData picks the typed setter from the value's runtime class
 * and falls back to Gson JSON text. getData mirrors this by the class of its default, so a value
 * must be read back with a default of the type it was written as. Writes use apply, so the
 * in-memory store changes at once and the disk write follows later.
 */
package hookup.sugarmomma.hookupapps.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * One named preferences store for the app. Strings, numbers and booleans are stored as such;
 * any other object (a bean) is stored as its JSON text.
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    /**
     * Static and replaced on every getInstance call, so naming another file switches the store for
     * all callers; getInstance must run before any other method, since sp stays null until then.
     */
    private static SharedPreferences sp;

    public static SharedPreferencesUtil getInstance(Context context, String name) {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        // Taking the application context means the store holds no reference to the activity or
        // view context that was passed in.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        return instance;
    }

    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Every other type, null included, goes through Gson, so a bean is stored as JSON text
            // under the key.
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /**
     * Reads key as the type of defValue; for a bean default, the stored JSON is read as that
     * bean's class. A missing key gives defValue.
     */
    public static Object getData(String key, Object defValue) {
        // Without this check a bean default would reach fromJson with a null string; for example,
        // getData("user", new UserBean()) with no "user" key returns that new bean.
        if (!sp.contains(key)) {
            return defValue;
        }
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue != null) {
            return new Gson().fromJson(sp.getString(key, null), defValue.getClass());
        }
        // Reached only with a null default: the stored object is returned as whatever type it was
        // written as.
        return sp.getAll().get(key);
    }

    /** Empties the store (used when the user's session data must go). */
    public static void exitAllClear() {
        sp.edit().clear().apply();
    }
}
