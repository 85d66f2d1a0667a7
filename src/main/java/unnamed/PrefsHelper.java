package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenmedor.common.CommonData;

/**
 * Wraps the "BthSDKData" preferences (mode 0, private). If the preferences are missing or a read
 * throws, getters return 0, 0L, "" or the given default.
 */
public class PrefsHelper {
    public static PrefsHelper instance;
    public SharedPreferences prefs;

    public static PrefsHelper getInstance() {
        // Rebuilds the helper whenever prefs is null, so a failed earlier setup is retried on the
        // next call.
        if (instance == null || instance.prefs == null) {
            instance = new PrefsHelper();
            Context context = CommonData.getContext();
            instance.prefs = context.getSharedPreferences("BthSDKData", 0);
        }
        return instance;
    }

    public int getInt(String key) {
        int i = 0;
        try {
            if (prefs != null) {
                i = prefs.getInt(key, 0);
            }
        } catch (Exception e) {
        }
        return i;
    }

    public boolean getBoolean(String key,boolean defaultValue) {
        // If prefs is null or the read throws, this returns defaultValue.
        boolean i = defaultValue;
        try {
            if (prefs != null) {
                i = prefs.getBoolean(key, defaultValue);
            }
        } catch (Exception e) {
        }
        return i;
    }

    public long getLong(String key) {
        long i = 0;
        try {
            if (prefs != null) {
                i = prefs.getLong(key, 0l);
            }
        } catch (Exception e) {
        }
        return i;
    }

    public String getString(String key) {
        String s = "";
        try {
            if (prefs != null) {
                s = prefs.getString(key, "");
            }
        } catch (Exception e) {
        }
        return s;
    }

    public void putInt(String key, int value) {
        try {
            if (prefs != null) {
                Editor editor = prefs.edit();
                editor.putInt(key, value);
                // commit writes to disk synchronously on the calling thread. Any failure is
                // swallowed, and the caller is never told.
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

    public void putBoolean(String key, boolean b) {
        try {
            if (prefs != null) {
                Editor editor = prefs.edit();
                editor.putBoolean(key, b);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }
}
