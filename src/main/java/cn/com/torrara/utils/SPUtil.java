/*
 * Wraps one private SharedPreferences file with typed getters and setters for boolean, int, long
 * and String values. Getters throw NullPointerException on a null or empty key, while the put
 * methods return silently for such a key. Every write goes through its own editor and apply, so it
 * is visible in memory at once and written to disk in the background.
 */
package cn.com.torrara.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Objects;

public class SPUtil {

    private SharedPreferences mPreferences;

    public SPUtil(Context context) {
        Objects.requireNonNull(context);
        // Instances opened from any Context of the app read and write the same named file, so
        // separate SPUtil objects see each other's values.
        mPreferences = context.getSharedPreferences("com_bokecc_short_sp", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return mPreferences.getBoolean(key, defaultVal);
    }

    public int getInt(String key, int defaultVal) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return mPreferences.getInt(key, defaultVal);
    }

    /**
     * The one-argument getters delegate to the two-argument forms with defaults false, 0, 0L and
     * the empty string. So they throw on an empty key too.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public String getString(String key) {

        return getString(key, "");
    }

    public long getLong(String key, long defaultVal) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return mPreferences.getLong(key, defaultVal);
    }

    public void put(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        // apply does not report write failures, so callers get no signal if the disk write fails.
        // Each put starts a separate editor, so several puts are not grouped into one commit.
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return mPreferences.getString(key, defaultValue);
    }

    public void put(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void put(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
