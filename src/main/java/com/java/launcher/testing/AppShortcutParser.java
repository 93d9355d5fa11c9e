package com.java.launcher.testing;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.shortcuts.DeepShortcutManager;
import com.java.launcher.shortcuts.ShortcutInfoCompat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Syncs the static shortcuts declared in an activity's android.app.shortcuts XML, and the dynamic
 * shortcuts of a package, with the shortcut rows kept by LauncherProvider.
 */
public class AppShortcutParser {

    private static final String SHORTCUTS = "android.app.shortcuts";
    private static final String ATTRIBUTE_SHORTCUT_ENABLE = "enabled";
    private static final String SHORTCUT = "shortcut";
    private static final String INTENT = "intent";
    private static final String NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String ATTRIBUTE_SHORTCUT_ID = "shortcutId";
    private static final String ATTRIBUTE_SHORTCUT_SHORT_LABEL = "shortcutShortLabel";
    private static final String ATTRIBUTE_SHORTCUT_LONG_LABEL = "shortcutLongLabel";
    private static final String ATTRIBUTE_SHORTCUT_DISABLED_MESSAGE = "shortcutDisabledMessage";
    private static final String ATTRIBUTE_SHORTCUT_ICON = "icon";

    private final Context mContext;
    private final String mPkg;
    private final String mName;
    private final int mResId;
    private Resources mResources;
    private AttributeSet mAttrs;

    private HashMap<String, String> shortcutsToRemove;
    private int profileId;

    private LauncherProvider launcherProvider;
    private ComponentName activity;

    public AppShortcutParser(Context context, ComponentName cn) throws PackageManager.NameNotFoundException {
        mContext = context;
        mPkg = cn.getPackageName();
        mName = cn.getClassName();
        // Stays 0 when the activity declares no shortcuts meta-data, and initShortcuts then skips
        // parsing.
        mResId = getResId(context, cn);
        activity = cn;
        launcherProvider = LauncherAppState.getLauncherProvider();
    }

    /**
     * Get XMLresource ID of shortcuts
     *
     * @param context Context
     * @param cn      ComponentName of the activity declaring the shortcuts
     * @return XMLresource ID
     * @throws PackageManager.NameNotFoundException
     */
    private int getResId(Context context, ComponentName cn) throws PackageManager.NameNotFoundException {
        final PackageManager pm = context.getPackageManager();
        ActivityInfo info = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
        int resId = 0;
        if (info.metaData != null) {
            if (info.metaData.containsKey(SHORTCUTS)) {
                resId = info.metaData.getInt(SHORTCUTS);
            }
        }
        return resId;
    }

    /**
     * Init shortcut for use via Shortcut XML list
     */
    public void initShortcuts(int profileId) {
        this.profileId = profileId;
        // A map of the stored rows for this package and profile, from shortcutId to intent URI.
        // Rows still left in it after the whole list is matched are deleted.
        shortcutsToRemove = launcherProvider.getAppShortcuts(mPkg, profileId);
        if (mResId != 0) {
            XmlResourceParser parser = null;
            try {
                mResources = mContext.getPackageManager().getResourcesForApplication(mPkg);
                parser = mResources.getXml(mResId);
                mAttrs = Xml.asAttributeSet(parser);
                int type;
                while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                    if (type == XmlPullParser.START_TAG) {
                        String tag = parser.getName();
                        if (tag.equals(SHORTCUT)) {
                            parseShortcut(parser);
                        }
                    }
                }
                // Once the whole list is read, the stored rows that no shortcut matched go.
                removeShortcut(shortcutsToRemove);
            } catch (Exception e) {
                Log.e("Exception", mPkg, e);
                Toast.makeText(mContext, mPkg + " : " + e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                if (parser != null) {
                    parser.close();
                }
            }
        }
    }

    /**
     * Read a XML list to scan for shortcuts
     *
     * @param parser XML file parser
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void parseShortcut(XmlResourceParser parser) throws IOException, XmlPullParserException {
        String shortcutId = getAttribute(parser, ATTRIBUTE_SHORTCUT_ID);
        String shortcutEnabled = getAttribute(parser, ATTRIBUTE_SHORTCUT_ENABLE);
        // A shortcut is skipped only when enabled is exactly "false"; a missing attribute counts
        // as enabled.
        if (shortcutEnabled == null || !shortcutEnabled.equals("false")) {
            CharSequence shortcutShortLabel = getCharSequence(parser, ATTRIBUTE_SHORTCUT_SHORT_LABEL);
            CharSequence shortcutLongLabel = getCharSequence(parser, ATTRIBUTE_SHORTCUT_LONG_LABEL);
            CharSequence shortcutDisabledMessage = getCharSequence(parser, ATTRIBUTE_SHORTCUT_DISABLED_MESSAGE);
            int shortcutIcon = getResourceAttribute(parser, ATTRIBUTE_SHORTCUT_ICON);

            // Falls back to the package_state_unknown string when the short label is missing, and
            // the long label falls back to the short label.
            if (shortcutShortLabel == null) {
                Resources res = mContext.getResources();
                shortcutShortLabel = res.getString(R.string.package_state_unknown);
            }
            if (shortcutLongLabel == null) {
                shortcutLongLabel = shortcutShortLabel;
            }
            if (shortcutDisabledMessage == null) {
                Resources res = mContext.getResources();
                shortcutDisabledMessage = res.getString(R.string.empty_string);
            }

            Intent intent;
            int type;
            int i = 0;
            // Reads the children of this shortcut tag up to the next end tag. The index i counts
            // intent tags and is used to build ids when none is given.
            while ((type = parser.next()) != XmlPullParser.END_TAG) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals(INTENT)) {

                        intent = Intent.parseIntent(mResources, parser, mAttrs);
                        if (intent != null) {
                            ComponentName parsedActivity = null;
                            if (intent.getComponent() != null) {
                                parsedActivity = intent.getComponent();

                                if (shortcutId == null) {
                                    // Example: component a.b/.Main with no id gives
                                    // "a.b/a.b.Main_shortcut0" for the first intent.
                                    shortcutId = parsedActivity.flattenToString() + "_shortcut" + i;
                                }

                            } else {

                                List<ResolveInfo> lists = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
                                int listSize = lists.size();

                                // When the intent has no explicit component it is resolved, and
                                // the last exported activity found wins. With no exported match,
                                // parsedActivity stays null and the intent is skipped.
                                for (int x = 0; x < listSize; x++) {
                                    ResolveInfo resolveInfo = lists.get(x);
                                    if (resolveInfo != null) {
                                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                                        if (activityInfo != null && activityInfo.exported) {

                                            String className = activityInfo.name;
                                            String packageName = activityInfo.packageName;
                                            parsedActivity = new ComponentName(packageName, className);
                                            intent.setComponent(parsedActivity);

                                        }
                                    }
                                }
                            }

                            if (shortcutId != null && parsedActivity != null) {

                                if (shortcutsToRemove != null && !shortcutsToRemove.isEmpty()) {

                                    String intentStrDb = shortcutsToRemove.get(shortcutId);
                                    if (intentStrDb != null) {

                                        String intentStr = intent.toUri(0);

                                        // A stored row is rewritten only when its intent URI
                                        // differs from the parsed one.
                                        if (!intentStrDb.equals(intentStr)) {
                                            ContentValues values = getCommonValues(shortcutShortLabel.toString(), shortcutLongLabel.toString(), intent, shortcutIcon, profileId);
                                            launcherProvider.updateShortcutByShortcutId(shortcutId, mPkg, values);
                                        }

                                        // Matched ids are removed from the map so they are not
                                        // deleted below.
                                        shortcutsToRemove.remove(shortcutId);
                                    } else {
                                        addNewShortcut(shortcutId, shortcutShortLabel.toString(), shortcutLongLabel.toString(), intent, shortcutIcon);
                                    }

                                } else {
                                    addNewShortcut(shortcutId, shortcutShortLabel.toString(), shortcutLongLabel.toString(), intent, shortcutIcon);
                                }
                            }
                        }
                        i++;
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void initDynamicShortcuts(String packageName, int profileId) {
        LauncherAppState app = LauncherAppState.getInstance();
        DeepShortcutManager deepShortcutManager = app.getShortcutManager();
        List<ShortcutInfoCompat> list = deepShortcutManager.queryForDynamicShortcuts(packageName, UserHandleCompat.getUser(mContext, profileId));
        final int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            ShortcutInfoCompat shortcutInfoCompat = list.get(i);
            ShortcutInfo shortcutInfo = shortcutInfoCompat.getShortcutInfo();
            if (shortcutInfo != null && shortcutInfo.isDynamic()) {
                String shortcutId = shortcutInfo.getId();
                if (shortcutId == null) {
                    // A null id falls back to the package name plus the list index, for example
                    // "a.b_shortcut2".
                    shortcutId = packageName + "_shortcut" + i;
                }
                CharSequence label = shortcutInfo.getShortLabel();
                CharSequence longLabel = shortcutInfo.getLongLabel();

                if (label == null) {
                    Resources res = mContext.getResources();
                    label = res.getString(R.string.package_state_unknown);
                }
                if (longLabel == null) {
                    longLabel = label;
                }
                Intent intent = shortcutInfoCompat.makeIntent(mContext);
                ContentValues values = getCommonValues(label.toString(), longLabel.toString(), intent, 0, profileId);
                values.put("shortcutId", shortcutId);
                // These rows are stored with dynamic set to 0, the same flag value used for every
                // row here. Rows are inserted every time and never checked against existing ones.
                values.put("dynamic", 0);
                Drawable iconDrawable = deepShortcutManager.getShortcutIconDrawable(shortcutInfoCompat,
                        app.getInvariantDeviceProfile().fillResIconDpi);
                Bitmap bitmap = Utilities.getBitmapFromVectorDrawable(iconDrawable);
                // The icon blob is stored only when the drawable could be turned into a bitmap.
                if (bitmap != null) {
                    byte[] blob = Utilities.flattenBitmap(bitmap);
                    values.put("icon", blob);
                }
                launcherProvider.insertShortcut(values);
            }
        }
    }

    private void removeShortcut(HashMap<String, String> shortcutsToRemove) {
        Iterator<String> iter = shortcutsToRemove.keySet().iterator();
        while (iter.hasNext()) {
            String shortcutId = iter.next();
            launcherProvider.deleteShortcutByShortcutId(shortcutId, mPkg);
        }
    }

    public void addNewShortcut(String shortcutId, String shortcutShortLabel, String shortcutLongLabel, Intent intent, int shortcutIcon) {
        ContentValues values = getCommonValues(shortcutShortLabel, shortcutLongLabel, intent, shortcutIcon, profileId);
        values.put("shortcutId", shortcutId);
        launcherProvider.insertShortcut(values);
    }

    public ContentValues getCommonValues(String shortcutShortLabel, String shortcutLongLabel, Intent intent, int shortcutIcon, int profileId) {
        ContentValues values = new ContentValues();
        values.put("shortcutShortLabel", shortcutShortLabel);
        values.put("shortcutLongLabel", shortcutLongLabel);
        values.put("packageName", mPkg);
        values.put("intent", intent.toUri(0));
        // iconRes is a resource id in the target package, or 0 or -1 as returned by
        // getResourceAttribute.
        values.put("iconRes", shortcutIcon);
        values.put("profileId", profileId);
        return values;
    }

    private String getAttribute(XmlPullParser parser, String name) {
        return parser.getAttributeValue(NAMESPACE_ANDROID, name);
    }

    private CharSequence getCharSequence(XmlPullParser parser, String name) {
        int id = getResourceAttribute(parser, name);
        if (id == 0) {
            return null;
        } else if (id == -1) {
            return getAttribute(parser, name);
        } else {
            return mResources.getString(id);
        }
    }

    /**
     * Returns 0 for absent, -1 for a literal value, and otherwise the numeric id after "@". A
     * non-numeric reference throws NumberFormatException.
     */
    private int getResourceAttribute(XmlPullParser parser, String name) {
        String s = getAttribute(parser, name);
        if (s == null) {
            return 0;
        } else if (!s.startsWith("@")) {
            return -1;
        } else {
            // Compiled resource references come as "@<numeric id>"
            Log.e("Drawable", "Drawable Name : " + s + " = " + mPkg + ", attr : " + name);
            return Integer.parseInt(s.substring(1));
        }
    }
}
