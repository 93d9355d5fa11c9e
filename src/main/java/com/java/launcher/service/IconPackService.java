/*
 * Shows and stores the icon pack choice behind a settings preference. A click opens a dialog
 * listing a system entry followed by the installed packs that IconPackHelper supports. Choosing an
 * entry updates the preference summary and hands the chosen IconPackInfo to an IconPackTask. save
 * writes the choice to the fragment's shared preferences, either as a JSON IconPackPreference or
 * as the "None" marker, along with a boolean flag. setSummary reads back those same two keys to
 * restore the summary text.
 */
package com.java.launcher.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.google.gson.Gson;
import com.java.launcher.IconCache;
import com.java.launcher.R;
import com.java.launcher.activity.LookAndFeelPreferenceActivity;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.config.IconPackHelper;
import com.java.launcher.icon.IconPackInfo;
import com.java.launcher.icon.IconPackPreference;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.task.IconPackTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IconPackService implements Preference.OnPreferenceClickListener {
    /**
     * The fragment supplies both the SharedPreferences used by save and the invariant object whose
     * icon settings are changed alongside them.
     */
    private LookAndFeelPreferenceActivity.ThemeFragment fragment;
    private IconCache iconCache;
    private Context context;

    public IconPackService(Context context, LookAndFeelPreferenceActivity.ThemeFragment fragment, IconCache iconCache) {
        this.context = context;
        this.fragment = fragment;
        this.iconCache = iconCache;
    }

    /**
     * The summary shows the stored pack's name only when the use-icon-pack flag is true and the
     * stored value is not the "None" marker; every other case falls back to the system label,
     * except when the flag is true but no value is stored, which leaves the summary unchanged.
     */
    public void setSummary(Preference iconPackPreference) {
        final SharedPreferences prefs = iconPackPreference.getPreferenceManager().getSharedPreferences();
        boolean isUseIconPack = prefs.getBoolean(PrefUtils.ALL_APPS_IS_USE_ICON_PACK, false);
        if (isUseIconPack) {
            String jsonIconPacks = prefs.getString(PrefUtils.ALL_APPS_ICON_PACK_NAME, null);
            if (jsonIconPacks != null) {
                // "None" is the marker that save writes when no pack class or package is given, so
                // it must be checked before attempting to parse JSON.
                if (jsonIconPacks.equalsIgnoreCase("None")) {
                    iconPackPreference.setSummary(context.getResources().getString(R.string.system));
                } else {
                    Gson gson = new Gson();
                    // This reads the same key again, so json equals jsonIconPacks; only the
                    // empty-string check adds anything here.
                    String json = prefs.getString(PrefUtils.ALL_APPS_ICON_PACK_NAME, null);
                    if (json != null && !json.isEmpty()) {
                        // Gson maps the stored fields back into IconPackPreference, including the
                        // pack name that save took from the label.
                        IconPackPreference obj = gson.fromJson(json, IconPackPreference.class);
                        if (obj != null) {
                            iconPackPreference.setSummary(obj.getIconPackName());
                        }
                    }
                }
            }
        } else {
            iconPackPreference.setSummary(context.getResources().getString(R.string.system));
        }
    }

    @Override
    public boolean onPreferenceClick(Preference iconPackPreference) {
        showIconPackList(iconPackPreference);
        return false;
    }

    /**
     * Builds the pack list fresh on every call, so packs installed or removed since the last call
     * show up correctly.
     */
    public void showIconPackList(final Preference iconPackPreference) {
        final List<IconPackInfo> listIconPack = new ArrayList<>();

        final Resources res = context.getResources();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_android_white_24dp);
        // The system entry always comes first and uses NONE_ID, which the selection callback
        // checks to tell it apart from real packs.
        IconPackInfo browseIcon = new IconPackInfo(IconPackInfo.NONE_ID, res.getString(R.string.system), drawable);
        listIconPack.add(browseIcon);
        Map<String, IconPackInfo> supportedPackages = IconPackHelper.getSupportedPackages(context);
        listIconPack.addAll(supportedPackages.values());
        final int length = listIconPack.size();

        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
            @Override
            public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
                // Both branches pass the item to storeIconPack, so even the system choice starts
                // an IconPackTask, using the NONE_ID IconPackInfo as its tag.
                if (item.getId() == IconPackInfo.NONE_ID) {
                    iconPackPreference.setSummary(res.getString(R.string.system));
                    storeIconPack(item);
                } else {
                    // Real packs take their summary text from the tagged IconPackInfo label; if an
                    // item has no such tag, the summary stays as it was.
                    if (item.getTag() != null && item.getTag() instanceof IconPackInfo) {
                        IconPackInfo iconPackInfo = (IconPackInfo) item.getTag();
                        iconPackPreference.setSummary(iconPackInfo.label);
                    }
                    storeIconPack(item);
                }
                dialog.dismiss();
            }
        });

        // Each list item keeps its IconPackInfo as the tag, which lets the callback and
        // storeIconPack get the full pack data back from the selected row.
        for (int i = 0; i < length; i++) {
            IconPackInfo packInfo = listIconPack.get(i);
            adapter.add(new MaterialSimpleListItem.Builder(context)
                    .id(packInfo.id)
                    .content(packInfo.label)
                    .icon(packInfo.icon)
                    .tag(packInfo)
                    .backgroundColor(Color.WHITE)
                    .build());
        }
        new MaterialDialog.Builder(context)
                .title(R.string.select_icon_pack)
                .adapter(adapter, null)
                .positiveText(R.string.get_more_icon)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The positive button first tries a store app search for icon packs; if no
                        // activity can handle that intent, it opens the same search as a web page.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://search?q=icon packs&c=apps")));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/search?q=icon packs&c=apps")));
                        }
                    }
                })
                .btnStackedGravity(GravityEnum.END)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .show();
    }

    /**
     * Does nothing unless the item's tag is an IconPackInfo; the instanceof test already rejects a
     * null tag.
     */
    public void storeIconPack(MaterialSimpleListItem item) {
        if (item.getTag() != null && item.getTag() instanceof IconPackInfo) {
            IconPackInfo iconPackInfo = (IconPackInfo) item.getTag();
            if (iconPackInfo != null) {
                new IconPackTask(context, fragment, iconCache).execute(iconPackInfo);
            }
        }
    }

    /**
     * A pack counts as selected only when both className and packageName are non-null. In that
     * case the label must also be non-null, because toString is called on it.
     */
    public void save(IconPackInfo iconPackInfo) {
        final SharedPreferences.Editor prefs = fragment.getPreferenceManager().getSharedPreferences().edit();
        if (iconPackInfo.className != null && iconPackInfo.packageName != null) {
            fragment.invariant.setUseIconPack(true);
            IconPackPreference iconPackPreference = new IconPackPreference();
            iconPackPreference.setIconPackageName(iconPackInfo.packageName);
            iconPackPreference.setIconPackClass(iconPackInfo.className);
            iconPackPreference.setIconPackName(iconPackInfo.label.toString());
            // The user serial is stored with the pack so the saved choice is tied to the profile
            // that made it.
            iconPackPreference.setProfileId(UserHandleCompat.getUserSerial(context));

            Gson gson = new Gson();
            String jsonIconPacks = gson.toJson(iconPackPreference);
            // Each put is followed by apply, which commits the editor's pending changes
            // asynchronously, so both keys get written without blocking.
            prefs.putString(PrefUtils.ALL_APPS_ICON_PACK_NAME, jsonIconPacks).apply();
            prefs.putBoolean(PrefUtils.ALL_APPS_IS_USE_ICON_PACK, true).apply();
        } else {
            fragment.invariant.setUseIconPack(false);
            prefs.putString(PrefUtils.ALL_APPS_ICON_PACK_NAME, "None").apply();
            prefs.putBoolean(PrefUtils.ALL_APPS_IS_USE_ICON_PACK, false).apply();
        }
        // Both branches reset the icon shape to 0 and turn off icon app color, in the invariant
        // and in preferences alike, so changing the pack always clears those two settings.
        fragment.invariant.setIconShape(0);
        prefs.putInt(PrefUtils.ICON_SHAPE, 0).apply();
        fragment.invariant.setEnableIconApp(false);
        prefs.putBoolean(PrefUtils.ENABLE_ICON_APP_COLOR, false).apply();
    }
}
