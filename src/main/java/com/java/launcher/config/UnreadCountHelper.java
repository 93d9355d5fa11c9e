package com.java.launcher.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.java.launcher.model.UpdateApps;
import com.java.launcher.preference.PrefUtils;

/**
 * Reads JSON-serialized UpdateApps entries from the device preferences file.
 */
public class UnreadCountHelper {

    /**
     * Save at: PrefDevice
     **/
    public static UpdateApps getWidgetId(Context context, String widgetName) {
        // The preference key is the widget name; a missing key yields null, never an exception.
        SharedPreferences mPrefs = context.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        UpdateApps builtinModels = null;
        String json = mPrefs.getString(widgetName, null);
        if(json!=null) {
            // Empty strings are skipped so Gson never gets an empty input.
            if (!json.isEmpty()) {
                builtinModels = gson.fromJson(json, UpdateApps.class);
            }
            if (builtinModels != null) return builtinModels;
        }
        // Callers must handle null for a missing, empty or unparsable-to-object entry.
        return null;
    }
}
