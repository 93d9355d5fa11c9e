/*
 * Builds the launcher's top-level settings screen: each preference from the XML resource gets an
 * icon and this fragment as its click listener, and clicks are routed by preference key. Some keys
 * trigger actions here: resetting the default launcher, opening the store page, showing the
 * changelog, the bug-report email dialog or posting a restart event. Other keys open a dedicated
 * settings activity. The host must be a BaseActivity, whose app state is read during setup, and
 * the wallpaper entry also requires it to be a SettingsActivity. The contact dialog stores its
 * views in fields so its button callback and text watchers can read them after the dialog is
 * built.
 */
package com.java.launcher.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.ThemeSingleton;
import com.java.launcher.DeviceProfile;
import com.java.launcher.IconCache;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.LauncherAppState;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.activity.AboutPreferenceActivity;
import com.java.launcher.activity.AppsDrawerManagementPreferenceActivity;
import com.java.launcher.activity.AppsDrawerPreferenceActivity;
import com.java.launcher.activity.BackupPreferenceActivity;
import com.java.launcher.activity.BaseActivity;
import com.java.launcher.activity.DesktopFolderIconLayoutPreferenceActivity;
import com.java.launcher.activity.DesktopPreferenceActivity;
import com.java.launcher.activity.DockPreferenceActivity;
import com.java.launcher.activity.FakeLauncherActivity;
import com.java.launcher.activity.LookAndFeelPreferenceActivity;
import com.java.launcher.activity.UnreadCountPreferenceActivity;
import com.java.launcher.compat.UserManagerCompat;
import com.java.launcher.event.RestartApp;
import com.java.launcher.preference.LicenseLayoutPreference;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.service.DesktopService;
import com.java.launcher.util.ChangelogDialog;
import com.java.launcher.util.DialogUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LauncherSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    /**
     * App-wide state taken from the host BaseActivity; the device profile and icon cache below are
     * read from it during onCreatePreferences.
     */
    LauncherAppState app;
    InvariantDeviceProfile inv;
    IconCache iconCache;
    UserManagerCompat mUserManager;
    /**
     * Kept as a field so iniUnreadCount can rebind it and onPreferenceClick can gate it on
     * isLicense.
     */
    LicenseLayoutPreference unreadCountPref;

    DeviceProfile profile;
    /**
     * Set from the dock icon's intrinsic width at the end of onCreatePreferences; -1 until then.
     */
    int defaultIconSize = -1;
    /**
     * Copied from BaseActivity.isLicense and overwritten by iniUnreadCount; decides whether the
     * unread-count entry opens its screen or the purchase dialog.
     */
    boolean isLicense;
    int colorAccent;
    int colorDisable;

    Preference defaultLauncherPref;

    /**
     * Views of the contact-us dialog, filled in by showContactUs each time it builds the dialog
     * and read by its callbacks.
     */
    TextInputLayout subjectInputLayout;
    TextInputEditText subjectInput;
    TextInputLayout messInputLayout;
    TextInputEditText messInput;
    AppCompatCheckBox checkAttach;
    /**
     * The dialog's positive (email) button, enabled only while both subject and message are
     * non-empty.
     */
    View positiveAction;

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.launcher_setting_preferences);

        // If the host activity has no app state yet, initState is asked to build it before
        // anything else is read from it.
        BaseActivity activity = (BaseActivity) getActivity();
        app = activity.app;
        if (app == null) {
            activity.initState();
            app = activity.app;
        }

        // If app is still null, finish() only schedules closing, and the method keeps running
        // until app is dereferenced below.
        if (app == null) {
            getActivity().finish();
        }

        inv = app.getInvariantDeviceProfile();
        if (inv == null) {
            activity.initState();
        }

        if (inv == null) {
            getActivity().finish();
        }

        // Read again because initState may have created the profile after the first read returned
        // null.
        inv = app.getInvariantDeviceProfile();
        iconCache = app.getIconCache();
        profile = activity.profile;
        mUserManager = UserManagerCompat.getInstance(getContext());
        isLicense = BaseActivity.isLicense;
        colorAccent =  ContextCompat.getColor(getContext(), R.color.colorPrimary);
        colorDisable = ContextCompat.getColor(getContext(), R.color.textColorPrimaryDisableOnly);

        Preference wallpaperPref = findPreference("desktopWallpaper");
        Drawable iconWallpaper = ContextCompat.getDrawable(getContext(), R.drawable.ic_image_white);
        wallpaperPref.setIcon(iconWallpaper);
        bindPreferenceListener(wallpaperPref);

        Preference allAppsPref = findPreference("allAppsPreference");
        Drawable iconAllApps = ContextCompat.getDrawable(getContext(), R.drawable.ic_allapps_pref);
        allAppsPref.setIcon(iconAllApps);
        bindPreferenceListener(allAppsPref);

        Preference desktopAppPref = findPreference("desktopAppPreference");
        Drawable iconDesktop = ContextCompat.getDrawable(getContext(), R.drawable.ic_view_desktop);
        desktopAppPref.setIcon(iconDesktop);
        bindPreferenceListener(desktopAppPref);

        Preference folderLayout = findPreference("folderPreference");
        Drawable iconFolder = ContextCompat.getDrawable(getContext(), R.drawable.ic_folder_white);
        folderLayout.setIcon(iconFolder);
        bindPreferenceListener(folderLayout);

        Preference appManagement = findPreference("appManagementPreference");
        Drawable iconManagement = ContextCompat.getDrawable(getContext(), R.drawable.ic_view_list_white);
        appManagement.setIcon(iconManagement);
        bindPreferenceListener(appManagement);

        Preference dockPref = findPreference("dockPreference");
        Drawable iconDock = ContextCompat.getDrawable(getContext(), R.drawable.dock);
        dockPref.setIcon(iconDock);
        bindPreferenceListener(dockPref);

        iniUnreadCount(isLicense);

        Preference backUp = findPreference("backupPreference");
        Drawable iconBackup = ContextCompat.getDrawable(getContext(), R.drawable.ic_settings_backup_restore_white);
        backUp.setIcon(iconBackup);
        bindPreferenceListener(backUp);

        Preference lnf = findPreference("lookAndFeelPref");
        Drawable iconLnF = ContextCompat.getDrawable(getContext(), R.drawable.look_and_feel);
        lnf.setIcon(iconLnF);
        bindPreferenceListener(lnf);

        defaultLauncherPref = findPreference("defaultLauncherPref");
        // The summary shows the app's own name when this launcher is the current home app,
        // otherwise the generic default-launcher text.
        if (isMyLauncherDefault()) {
            defaultLauncherPref.setSummary(getResources().getString(R.string.app_name));
        } else {
            defaultLauncherPref.setSummary(getResources().getString(R.string.default_launcher));
        }

        Drawable iconLauncher = ContextCompat.getDrawable(getContext(), R.drawable.ic_home_white);
        defaultLauncherPref.setIcon(iconLauncher);

        Preference rateApps = findPreference("rateAppsPref");
        Drawable iconRate = ContextCompat.getDrawable(getContext(), R.drawable.ic_stars_white);
        rateApps.setIcon(iconRate);
        bindPreferenceListener(rateApps);

        Preference contactUs = findPreference("reportBugPref");
        Drawable iconContactUs = ContextCompat.getDrawable(getContext(), R.drawable.ic_bug_report_white);
        contactUs.setIcon(iconContactUs);
        bindPreferenceListener(contactUs);

        Preference about = findPreference("aboutAppsPref");
        Drawable iconAbout = ContextCompat.getDrawable(getContext(), R.drawable.ic_info_white);
        about.setIcon(iconAbout);
        bindPreferenceListener(about);

        // Its title is replaced with the app name and version at runtime, and clicking it opens
        // the changelog.
        Preference version = findPreference("fx_version");
        version.setTitle(getAppsVersion());
        bindPreferenceListener(version);

        Preference restartApps = findPreference("restartAppsPref");
        bindPreferenceListener(restartApps);

        // Taken from the dock drawable's intrinsic width, so it depends on that drawable's
        // density-specific size rather than on any preference.
        defaultIconSize = iconDock.getIntrinsicWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the preference manager at the shared device preferences file, the same one
        // getPreference reads for bug reports.
        getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);

        // findPreference already finds entries here because super.onCreate runs
        // onCreatePreferences, which inflates the XML. This click listener is bound here, not in
        // onCreatePreferences.
        Preference defaultLauncherPref = findPreference("defaultLauncherPref");
        bindPreferenceListener(defaultLauncherPref);
    }

    /**
     * Looks up the unread-count entry, sets its click listener and icon, and overwrites the
     * isLicense field with the given flag so later clicks use the new licence state.
     */
    public void iniUnreadCount(boolean licensd) {
        unreadCountPref = (LicenseLayoutPreference) findPreference("unreadCountPref");
        bindPreferenceListener(unreadCountPref);

        isLicense = licensd;
        Drawable iconUnRead = ContextCompat.getDrawable(getContext(), R.drawable.ic_notifications_active_white);

        unreadCountPref.setIcon(iconUnRead);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preference list is a RecyclerView; the app's own item decoration is added only if
        // the list exists.
        RecyclerView recyclerView = getListView();

        if (recyclerView != null)
          recyclerView.addItemDecoration(DesktopService.getPreferenceDecoration(getContext(), recyclerView, true));

    }

    @Override
    public void setDivider(Drawable divider) {
        // Alpha 100 of 255 draws the divider at about 39% opacity before the base class installs
        // it.
        divider.setAlpha(100);
        super.setDivider(divider);
    }

    private void bindPreferenceListener(Preference preference) {
        preference.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Keys are compared one by one; any key not matched here goes on to onClickXmlPreference,
        // which opens a settings activity.
        if (preference.getKey().equals("defaultLauncherPref")) {
            // The summary is switched to the generic text before the chooser opens, since the
            // choice made there is not known here; onCreatePreferences sets it again from
            // isMyLauncherDefault when the screen is rebuilt.
            preference.setSummary(getResources().getString(R.string.default_launcher));
            resetPreferredLauncherAndOpenChooser(getContext());
        } else if (preference.getKey().equals("rateAppsPref")) {
            openAppToPlayStore();
        } else if (preference.getKey().equals("unreadCountPref")) {
            if (isLicense) {
                Intent intent = new Intent(getActivity(), UnreadCountPreferenceActivity.class);
                getActivity().startActivity(intent);
            } else {
                DialogUtils.showPurchase(getActivity());
            }
        } else if (preference.getKey().equals("desktopWallpaper")) {
            // Assumes the host is a SettingsActivity, which owns the wallpaper picker.
            SettingsActivity activity = (SettingsActivity) getActivity();
            activity.wallpaperPicker();

        } else if (preference.getKey().equals("fx_version")) {
            openChangelog();

        } else if (preference.getKey().equals("reportBugPref")) {
            showContactUs();

        } else if (preference.getKey().equals("restartAppsPref")) {
            restartApp();

        } else {
            onClickXmlPreference(preference);
        }
        // Returning false reports the click as not consumed, so the preference's default handling
        // still runs.
        return false;
    }

    /**
     * Maps each remaining key to its settings activity; a key with no branch here does nothing.
     */
    private void onClickXmlPreference(Preference preference) {
        String key =  preference.getKey();
        if (key.equals("desktopAppPreference")) {
            Intent intent = new Intent(getActivity(), DesktopPreferenceActivity.class);
            startActivity(intent);

        } else if (key.equals("allAppsPreference")) {
            Intent intent = new Intent(getActivity(), AppsDrawerPreferenceActivity.class);
            startActivity(intent);

        } else if (key.equals("folderPreference")) {
            Intent intent = new Intent(getActivity(), DesktopFolderIconLayoutPreferenceActivity.class);
            startActivity(intent);

        } else if (key.equals("appManagementPreference")) {
            Intent intent = new Intent(getActivity(), AppsDrawerManagementPreferenceActivity.class);
            startActivity(intent);

        } else if (key.equals("dockPreference")) {
            Intent intent = new Intent(getActivity(), DockPreferenceActivity.class);
            startActivity(intent);

        } else if (key.equals("backupPreference")) {
            Intent intent = new Intent(getActivity(), BackupPreferenceActivity.class);
            startActivity(intent);

        } else if (key.equals("aboutAppsPref")) {
            Intent intent = new Intent(getActivity(), AboutPreferenceActivity.class);
            startActivity(intent);

        } else if (key.equals("lookAndFeelPref")) {
            Intent intent = new Intent(getActivity(), LookAndFeelPreferenceActivity.class);
            startActivity(intent);

        }
    }

    void restartApp() {
        // Posts a RestartApp event on the default EventBus; a subscriber registered for that event
        // does the actual restart.
        EventBus.getDefault().post(new RestartApp(true));
    }

    public void showContactUs() {
        // Builds the dialog first so its custom view and positive button can be looked up before
        // it is shown.
        MaterialDialog dialog =  new MaterialDialog.Builder(getContext())
                .title(R.string.report_bug)
                .customView(R.layout.dialog_contact_us_layout, true)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.email)
                .alwaysCallSingleChoiceCallback()
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Both inputs are null if the custom view was missing, and in that case no
                        // email is sent.
                        if (subjectInput != null && messInput != null) {
                            String subject = subjectInput.getText().toString();
                            String message = messInput.getText().toString();

                            StringBuilder builder = new StringBuilder(message + "\n");
                            // With the checkbox ticked, the device info block and then the
                            // preference dump are appended after the message.
                            if (checkAttach != null && checkAttach.isChecked()) {
                                builder.append("\n" + getDeviceInfo());
                                builder.append("\n" + getPreference());
                            }
                            sendEmail(subject, builder.toString());
                        }
                    }
                })
                .build();

        // Disabled at first because both fields start empty; the watchers below turn it on.
        positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        positiveAction.setEnabled(false);

        View rootView = dialog.getCustomView();
        if (rootView != null) {
            subjectInputLayout = rootView.findViewById(R.id.input_layout_subject);
            subjectInput = rootView.findViewById(R.id.input_subject);
            messInput = rootView.findViewById(R.id.input_message);
            checkAttach = rootView.findViewById(R.id.check_device_info);
            subjectInput.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                // Enables the button only when both fields have text. For example, subject "Hi"
                // (length 2) with an empty message (length 0) keeps it disabled, and typing one
                // character into the message enables it.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int suLength = s.length();
                    int mesLength = messInput.getText().length();
                    positiveAction.setEnabled(suLength > 0 && mesLength > 0);
                }
            });

            messInputLayout = rootView.findViewById(R.id.input_layout_message);
            messInput.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                // Mirror of the subject watcher: s is the message text here, so the other length
                // is read from the subject field.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int suLength = s.length();
                    int mesLength = subjectInput.getText().length();
                    positiveAction.setEnabled(suLength > 0 && mesLength > 0);
                }
            });

        }

        dialog.show();
    }

    public String getDeviceInfo() {
        String appVersion = getAppsVersion() + "\n";
        String deviceModel = "Device Model: " + Build.MODEL + " " + Build.VERSION.INCREMENTAL + "\n";
        String manufacture ="Manufacture: " + Build.MANUFACTURER + "\n";
        String brand = "Brand: " + Build.BRAND + "\n";
        String androidVersion ="Android Version: " + Build.VERSION.RELEASE + "\n";
        String sdk = "SDK: " + Build.VERSION.SDK_INT + "\n";
        // The leading blank lines set this block apart from the user's message text in the email
        // body.
        return "\n\n\n-------- Device Info : --------\n" + appVersion + deviceModel + manufacture + brand + androidVersion + sdk;
    }

    /**
     * Dumps every entry of the device preferences file as "key = value" lines, in the map's
     * iteration order.
     */
    public String getPreference() {
        StringBuilder builder = new StringBuilder("-------- Preference --------\n");

        SharedPreferences prefs = getActivity().getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, android.content.Context.MODE_PRIVATE);
        Map<String,?> keys = prefs.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()){
            Object v = entry.getValue();
            String key = entry.getKey();

            if (v instanceof Boolean) {
                boolean boo = (boolean) v;
                // For the listed DeviceProfile keys the stored boolean is never reported; they are
                // always written as false whatever their real value.
                if (key.equals(DeviceProfile.CLASS_SMS))
                    boo = false;
                else if (key.equals(DeviceProfile.CLASS_EMAIL))
                    boo = false;
                else if (key.equals(DeviceProfile.CLASS_PHONE))
                    boo = false;
                else if (key.equals(DeviceProfile.CLASS_GMAIL))
                    boo = false;
                else if (key.equals(DeviceProfile.CLASS_GSMS))
                    boo = false;
                else if (key.equals(DeviceProfile.CLASS_K9))
                    boo = false;
                else if (key.equals(DeviceProfile.CLASS_WHATSAPP))
                    boo = false;
                else if (key.equals(DeviceProfile.CLASS_OUTLOOK))
                    boo = false;

                builder.append(key + " = " + boo + "\n");

            } else if (v instanceof Float) {
                builder.append(key + " = " + v + "\n");

            } else if (v instanceof Integer) {
                builder.append(key + " = " + v + "\n");

            } else if (v instanceof Long) {
                builder.append(key + " = " + v + "\n");

            } else if (v instanceof String) {
                String stringValue = (String) v;
                if (key.equals(PrefUtils.WIDGET_EMAIL_APP_ID) || key.equals(PrefUtils.WIDGET_WHATS_APP_ID)
                        || !key.contains("@")) {
                }
                builder.append(key + " = " + v + "\n");
            }
        }

        return builder.toString();
    }

    /**
     * Sends a plain-text email through a chooser. If no activity can handle it, the
     * ActivityNotFoundException is caught and a short toast is shown instead.
     */
    public void sendEmail(String subject, String message) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@launcher.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            startActivity(Intent.createChooser(sendIntent, "Send mail..."));

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();

        }
    }

    public void openChangelog() {
        // A widgetColor of 0 means the dialog theme has no widget colour set, so the app's light
        // blue is used as the changelog accent.
        int accentColor = ThemeSingleton.get().widgetColor;
        if (accentColor == 0) {
            accentColor = ContextCompat.getColor(getContext(), R.color.light_blue_500);
        }
        ChangelogDialog.create(false, accentColor).show(getFragmentManager(), "changelog");
    }

    public void openAppToPlayStore() {
        String appPackageName = getActivity().getPackageName();
        // The market: scheme opens the Play Store app. If nothing handles it, the same package is
        // opened through the web store page.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Enables FakeLauncherActivity, starts the HOME intent as a new task, then returns that
     * component to its manifest default state. startActivity returns without waiting, so the
     * component is switched back right after the intent is sent.
     */
    public void resetPreferredLauncherAndOpenChooser(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, FakeLauncherActivity.class);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selector);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);

    }

    /**
     * Resolves the HOME intent with MATCH_DEFAULT_ONLY and compares the package of the resolved
     * activity with this app's package.
     */
    private boolean isMyLauncherDefault() {
        PackageManager packageManager = getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        String homePackage = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        return homePackage.equals(getContext().getPackageName());
    }

    /**
     * Returns the app name, a space and the package versionName. If the package lookup throws
     * NameNotFoundException, the "1.x" fallback is returned instead.
     */
    public String getAppsVersion() {
        String appVersion = "1.x";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            String appName = getString(R.string.app_name);
            appVersion = appName + " " + version;
        } catch (PackageManager.NameNotFoundException e) {}
        return appVersion;
    }
}
