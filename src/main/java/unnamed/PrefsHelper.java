/*
 * Reads and writes primitives and strings in one private SharedPreferences file, obtained through
 * the shared app context. Every accessor goes through the prefs field and discards any exception,
 * so callers never see an error and failed writes are simply skipped. Each put commits
 * synchronously on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenmedor.common.CommonData;

/**
 * Wraps the "BthSDKData" preferences (private mode). If the preferences are missing or a read
 * throws, getters return 0, 0L, "" or the given default.
 */
public class PrefsHelper {
    public static PrefsHelper instance;
    public SharedPreferences prefs;

    /**
     * If getSharedPreferences throws, instance is left holding null prefs, and the next call
     * builds a new helper and tries again. CommonData.getContext() must return a context by then,
     * or the call fails with a NullPointerException.
     */
    public static PrefsHelper getInstance() {
        if (instance == null || instance.prefs == null) {
            instance = new PrefsHelper();
            Context context = CommonData.getContext();
            instance.prefs = context.getSharedPreferences("BthSDKData", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * A missing key returns 0, so a stored 0 and an absent key look the same. A key stored as
     * another type makes getInt throw ClassCastException, which also yields 0 here.
     */
    public int getInt(String key) {
        int value = 0;
        try {
            if (prefs != null) {
                value = prefs.getInt(key, 0);
            }
        } catch (Exception e) {
        }
        return value;
    }

    public boolean getBoolean(String key,boolean defaultValue) {
        // If prefs is null or the read throws, this returns defaultValue.
        boolean value = defaultValue;
        try {
            if (prefs != null) {
                value = prefs.getBoolean(key, defaultValue);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * A missing key, a value stored as another type and unavailable prefs all come back as 0L.
     */
    public long getLong(String key) {
        long value = 0;
        try {
            if (prefs != null) {
                value = prefs.getLong(key, 0L);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * An empty string covers a missing key, a value of another type and unavailable prefs alike.
     */
    public String getString(String key) {
        String value = "";
        try {
            if (prefs != null) {
                value = prefs.getString(key, "");
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * commit writes to disk before it returns, so the caller blocks; its boolean result is
     * ignored, like any exception.
     */
    public void putInt(String key, int value) {
        try {
            if (prefs != null) {
                Editor editor = prefs.edit();
                editor.putInt(key, value);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    public void putLong(String key, long value) {
        try {
            if (prefs != null) {
                Editor editor = prefs.edit();
                editor.putLong(key, value);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    public void putString(String key, String value) {
        try {
            if (prefs != null) {
                Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            if (prefs != null) {
                Editor editor = prefs.edit();
                editor.putBoolean(key, value);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }
}
