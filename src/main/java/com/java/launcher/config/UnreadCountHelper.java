package com.java.launcher.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.google.gson.Gson;
import com.java.launcher.DeviceProfile;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.activity.CoreActivity;
import com.java.launcher.model.UpdateApps;
import com.java.launcher.preference.PrefUtils;

import java.util.HashMap;

/**
 * Reads JSON-serialized UpdateApps entries from the device preferences file, and the unread
 * counts of the sources chosen in the unread-count settings.
 */
public class UnreadCountHelper {
    /** Unread texts and missed calls come from the system; other apps publish theirs as badges. */
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final Uri BADGE_APPS = Uri.parse("content://com.sec.badge/apps");

    /**
     * Save at: PrefDevice
     **/
    public static UpdateApps getWidgetId(Context context, String widgetName) {
        // The preference key is the widget name; a missing key yields null, never an exception.
        SharedPreferences prefs = context.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        UpdateApps updateApps = null;
        String json = prefs.getString(widgetName, null);
        if(json!=null) {
            // Empty strings are skipped so Gson never gets an empty input.
            if (!json.isEmpty()) {
                updateApps = gson.fromJson(json, UpdateApps.class);
            }
            if (updateApps != null) return updateApps;
        }
        // Callers must handle null for a missing, empty or unparsable-to-object entry.
        return null;
    }

    /**
     * Counts each chosen source switched on, stores the counts, and returns them by the
     * flattened component of the app chosen for each source. Empty without a licence.
     */
    public static HashMap<String, Integer> loadCounts(Context context) {
        HashMap<String, Integer> counts = new HashMap<>();
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        if (!CoreActivity.isLicense || provider == null) {
            return counts;
        }
        SharedPreferences prefs = context.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        Cursor c = provider.queryUnreadApps();
        try {
            while (c.moveToNext()) {
                String key = c.getString(c.getColumnIndexOrThrow("key"));
                String cn = c.getString(c.getColumnIndexOrThrow("componentName"));
                int count = prefs.getBoolean(key, false) ? countOf(context, key, cn) : 0;
                provider.updateUnreadCount(key, count);
                Integer other = counts.get(cn);
                counts.put(cn, other == null ? count : other + count);
            }
        } finally {
            c.close();
        }
        return counts;
    }

    /** 0 when the source cannot be read (no provider, or no permission to read it). */
    private static int countOf(Context context, String key, String componentName) {
        Uri uri = BADGE_APPS;
        String selection = "package = ?";
        String[] args = {ComponentName.unflattenFromString(componentName).getPackageName()};
        if (DeviceProfile.CLASS_SMS.equals(key)) {
            uri = SMS_INBOX;
            selection = "read = ?";
            args = new String[]{"0"};
        } else if (DeviceProfile.CLASS_PHONE.equals(key)) {
            uri = CallLog.Calls.CONTENT_URI;
            selection = CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?";
            args = new String[]{Integer.toString(CallLog.Calls.MISSED_TYPE), "1"};
        }
        int count = 0;
        try {
            Cursor c = context.getContentResolver().query(uri, null, selection, args, null);
            if (c == null) {
                return 0;
            }
            int badge = c.getColumnIndex("badgecount");
            while (c.moveToNext()) {
                count += uri == BADGE_APPS && badge >= 0 ? c.getInt(badge) : 1;
            }
            c.close();
        } catch (RuntimeException e) {
            return 0;
        }
        return count;
    }
}
