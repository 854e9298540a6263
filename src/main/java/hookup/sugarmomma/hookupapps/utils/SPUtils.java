/*
 * Wraps one process-wide SharedPreferences file held in a static field. init opens it once, named
 * by xldUtils.SPNAME or, when that is empty, by the package name. Until init has run, every other
 * method does nothing or returns its default. Writes use apply, so memory updates at once and disk
 * in the background, and the synchronized writers serialize their callers on the class.
 */
package hookup.sugarmomma.hookupapps.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 提供数据缓存功能
 */

public class SPUtils {
    static SharedPreferences sp;

    /**
     * Only the first call opens the file; later calls, even with another context, change nothing.
     */
    public static void init(Context context) {
        if (sp == null) {
            String spName = StringUtils.isEmpty(xldUtils.SPNAME) ? context.getPackageName() : xldUtils.SPNAME;
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
    }

    /**
     * All entries go into a single edit; only String, Integer, Long, Boolean and Float values are
     * written, and null or other types are skipped without error.
     */
    public synchronized static void save(Map<String, Object> map) {
        if (sp == null)
            return;
        SharedPreferences.Editor edit = sp.edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                edit.putString(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                edit.putInt(entry.getKey(), (int) value);
            } else if (value instanceof Long) {
                edit.putLong(entry.getKey(), (long) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(entry.getKey(), (boolean) value);
            } else if (value instanceof Float) {
                edit.putFloat(entry.getKey(), (float) value);
            }
        }
        edit.apply();
    }

    public synchronized static void save(String key, String value) {
        if (sp != null)
            sp.edit().putString(key, value).apply();
    }

    public synchronized static void save(String key, int value) {
        if (sp != null)
            sp.edit().putInt(key, value).apply();
    }

    public synchronized static void save(String key, boolean value) {
        if (sp != null)
            sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        if (sp == null)
            return "";
        return sp.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * -1 is returned both for a missing key and before init, so it cannot be told apart from a
     * stored -1.
     */
    public static int getInt(String key) {
        return sp != null ? sp.getInt(key, -1) : -1;
    }

    /**
     * Before init this returns false even when defValue is true, because the && stops at the null
     * check.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return sp != null && sp.getBoolean(key, defValue);
    }

    public synchronized static void remove(String key) {
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }

    /**
     * Each key is removed with its own edit and apply rather than one batched edit.
     */
    public synchronized static void remove(String[] keys) {
        if (sp != null) {
            for (String key : keys) {
                sp.edit().remove(key).apply();
            }
        }
    }

    /**
     * Removes every key in this preferences file, not only those written through save.
     */
    public static void clear() {
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }
}
