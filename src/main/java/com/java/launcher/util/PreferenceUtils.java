/*
 * Wraps one private SharedPreferences file behind typed getters and setters. Each setter opens its
 * own editor and saves with apply, which writes to disk in the background while later reads
 * already see the new value. The colour getters fall back to resource colours, resolved against
 * the stored context, until a value is saved.
 */
package com.java.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;

import com.java.launcher.R;
import com.java.launcher.preference.PrefUtils;

/**
 * Reads and writes the launcher's settings file (PrefUtils.DEVICE_PREFERENCE_NAME).
 */
public class PreferenceUtils {
    private final Context mContext;
    private final SharedPreferences mPrefs;

    public PreferenceUtils(Context context) {
        mContext = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        mPrefs = context.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return mPrefs;
    }

    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanDefaultFalse(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void setString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * An absent key gives null, so callers must check before using the value.
     */
    public String getStringDefaultNull(String key) {
        return mPrefs.getString(key, null);
    }

    public void removePreference(String key) {
        mPrefs.edit().remove(key).apply();
    }

    /** The "no colour" value: transparent. */
    public int getDisableColor() {
        // Transparent is ARGB 0, so a stored 0 reads the same as this "no colour" value.
        return ContextCompat.getColor(mContext, android.R.color.transparent);
    }

    public int getDimNormalBgColor() {
        // Until a colour is saved, this gives the normal dim colour resource.
        return mPrefs.getInt(PrefUtils.ALL_APPS_DIM_BACKGROUND_COLOR,
                ContextCompat.getColor(mContext, R.color.dim_normal_bg_color));
    }

    public int getDimGradientBgColor1() {
        // The default is the same resource as the plain dim colour, so an unsaved gradient starts
        // from that colour.
        return mPrefs.getInt(PrefUtils.ALL_APPS_DIM_GRADIENT_BG_COLOR1,
                ContextCompat.getColor(mContext, R.color.dim_normal_bg_color));
    }

    public boolean isDimGradient() {
        return mPrefs.getBoolean(PrefUtils.ALL_APPS_IS_DIM_GRADIENT, false);
    }
}
