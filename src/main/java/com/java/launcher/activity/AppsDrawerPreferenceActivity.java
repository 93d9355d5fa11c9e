/*
 * Hosts the app drawer settings screen: the activity places a DrawerPreferenceFragment in its
 * container, and that fragment sets each preference's summary and enabled state from the shared
 * DeviceProfile, then reacts to input. Clicks on dialog-style entries go to a
 * DrawerPreferenceService or a color picker. Switch toggles are handled in onPreferenceChange,
 * which writes the new value to the InvariantDeviceProfile, often persists it through
 * PreferenceUtils, and often posts a SubscribeEventMain on the default EventBus so other parts of
 * the launcher can refresh. Color choices come back through onColorSelected and follow the same
 * update, persist and post steps.
 */
package com.java.launcher.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.Utilities;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.fragment.BasePreferenceFragment;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.preference.ScrollBarColorPreference;
import com.java.launcher.service.DesktopService;
import com.java.launcher.service.DrawerPreferenceService;
import com.java.launcher.util.DeviceAppsUtils;
import com.java.launcher.util.PreferenceUtils;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment reads invariant, profile and utils from this activity in its own onCreate, so those
 * fields must be set before the fragment is created.
 */
public class AppsDrawerPreferenceActivity extends BaseActivity {

    /**
     * Assigned only when the fragment is first added; after recreation the fragment manager
     * restores the fragment and this field is not set.
     */
    DrawerPreferenceFragment drawerPreferenceFragment;
    View colorPicker;

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // With saved state the fragment manager restores the existing fragment, so replacing it
        // here would throw away the restored instance.
        if (savedInstanceState == null) {
            drawerPreferenceFragment = new DrawerPreferenceFragment();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, drawerPreferenceFragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, closes the screen; finishing happens before the
        // super call's result is returned.
        finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * One instance handles clicks (dialogs, color pickers, a sub-screen) and switch toggles; the
     * shared-preference listener callback is empty.
     */
    public static class DrawerPreferenceFragment extends BasePreferenceFragment implements
            SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceChangeListener,
            Preference.OnPreferenceClickListener {

        /**
         * Shared with the hosting activity: invariant receives setter calls, deviceProfile
         * supplies current values for summaries and dialog defaults, and utils persists values by
         * key.
         */
        public InvariantDeviceProfile invariant;
        public DeviceProfile deviceProfile;
        public PreferenceUtils utils;
        public boolean isLicense = false;
        /**
         * Stored drawer transition index, used to pick the transition summary from names in
         * onCreate.
         */
        private int index = 0;

        private String[] mScrollBarTypes;
        private String[] trans;
        private ScrollBarColorPreference mScrollBarColorPref;
        public Preference mFrequentlyRowPref;
        private Resources res;
        private Preference scrollTypePref;
        /**
         * Holds the resource id of list_anim, not a position in it.
         */
        private int listAnimation;
        private String[] animArray;
        private DrawerPreferenceService service;
        private List<String> animationList;
        private List<String> transformerNames;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // PreferenceFragmentCompat.onCreate calls onCreatePreferences, so the XML is inflated
            // before any findPreference below; a lookup placed above this call would return null.
            super.onCreate(savedInstanceState);

            getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);

            // The cast ties this fragment to AppsDrawerPreferenceActivity; attaching it to another
            // activity throws ClassCastException.
            AppsDrawerPreferenceActivity activity = (AppsDrawerPreferenceActivity) getActivity();

            invariant = activity.invariant;
            deviceProfile = activity.profile;
            initColors(deviceProfile);
            utils = activity.utils;
            isLicense = SettingsActivity.isLicense;
            service = new DrawerPreferenceService(this);

            res = getResources();
            animationList = Arrays.asList(getResources().getStringArray(R.array.list_anim));
            // The transition summary always comes from this lollipop array, while trans is chosen
            // by API level.
            String[] names = res.getStringArray(R.array.item_transition_at_least_lol);

            if (Utilities.ATLEAST_LOLLIPOP) {
                trans = res.getStringArray(R.array.item_transition_at_least_lol);
            } else {
                trans = res.getStringArray(R.array.item_transition);
            }
            mScrollBarTypes = res.getStringArray(R.array.scroll_type);

            // index must be a valid position in names, or setting the transition summary throws
            // ArrayIndexOutOfBoundsException.
            index = deviceProfile.allAppsTransition;

            Preference allAppsIconLayout = this.findPreference("allAppsIconLayout");
            bindPreferenceListener(allAppsIconLayout);

            mScrollBarColorPref = (ScrollBarColorPreference) this.findPreference(
                    PrefUtils.ALL_APPS_FAST_SCROLL_INACTIVE_COLOR);
            // Scrollbar color and scroll type can only be edited while the fast scrollbar is on;
            // onPreferenceChange keeps them in step when the switch flips.
            mScrollBarColorPref.setEnabled(deviceProfile.isEnabledFastScrollbar);

            bindPreferenceListener(mScrollBarColorPref);

            SwitchPreferenceCompat fastScrollSwitch = (SwitchPreferenceCompat) this.findPreference(PrefUtils.ALL_APPS_IS_FAST_SCROLL_ENABLED);
            fastScrollSwitch.setChecked(deviceProfile.isEnabledFastScrollbar);
            bindSummaryToValue(fastScrollSwitch);

            scrollTypePref = this.findPreference(PrefUtils.ALL_APPS_SCROLL_TYPE);
            scrollTypePref.setEnabled(deviceProfile.isEnabledFastScrollbar);
            // fastScrollBarType must be a valid position in the scroll_type array.
            scrollTypePref.setSummary(mScrollBarTypes[deviceProfile.fastScrollBarType]);
            bindPreferenceListener(scrollTypePref);

            Preference allAppTransitionPreference = findPreference(PrefUtils.ALL_APPS_TRANSITION);
            allAppTransitionPreference.setSummary(names[index]);
            // The open-drawer transition and the swipe transition are exclusive: the first is
            // enabled only while pull-up hotseat is off, the second only while it is on.
            allAppTransitionPreference.setEnabled(!deviceProfile.isSwipeHotseat);

            bindPreferenceListener(allAppTransitionPreference);

            listAnimation = R.array.list_anim;
            animArray = getActivity().getResources().getStringArray(listAnimation);

            Preference allAppsListAnimPref = this.findPreference(PrefUtils.ALL_APPS_LIST_ANIMATION);
            // The label is looked up from the stored list animation index among the list_anim
            // entries.
            String labelListAnim = DeviceAppsUtils.getListAnimLabel(deviceProfile.allAppsListAnimationIndex, animArray);
            allAppsListAnimPref.setSummary(labelListAnim);
            bindPreferenceListener(allAppsListAnimPref);

            SwitchPreferenceCompat latestAppsSwitch = (SwitchPreferenceCompat) this.findPreference(PrefUtils.ALL_APPS_IS_LATEST_ENABLED);
            latestAppsSwitch.setChecked(deviceProfile.isLatestAppsEnabled);
            bindSummaryToValue(latestAppsSwitch);

            mFrequentlyRowPref = this.findPreference(PrefUtils.ALL_APPS_FREQUENTLY_ROW);
            mFrequentlyRowPref.setEnabled(deviceProfile.isLatestAppsEnabled);
            bindPreferenceListener(mFrequentlyRowPref);

            SwitchPreferenceCompat swipeSwitch = (SwitchPreferenceCompat) this.findPreference(PrefUtils.PULL_UP_HOTSEAT);
            swipeSwitch.setChecked(deviceProfile.isSwipeHotseat);
            bindSummaryToValue(swipeSwitch);

            Preference gridNumberPreference = this.findPreference(PrefUtils.ALL_APPS_GRID_COLUMN_NUMBER);
            gridNumberPreference.setSummary(Integer.toString(deviceProfile.allAppsNumCols));
            bindPreferenceListener(gridNumberPreference);

            Preference swipeTrans = findPreference(PrefUtils.PULL_UP_TRANSITION_INDEX);
            swipeTrans.setEnabled(deviceProfile.isSwipeHotseat);
            // The swipe transition index maps to a string resource id, which is then turned into
            // text.
            swipeTrans.setSummary(this.getString(DeviceAppsUtils.getSwipeTransTitle(deviceProfile.swipeTransitionIndex)));
            bindPreferenceListener(swipeTrans);

            SwitchPreferenceCompat searchBarSwitch = (SwitchPreferenceCompat) this.findPreference(PrefUtils.ALL_APPS_IS_SEARCH_ENABLED);
            searchBarSwitch.setChecked(deviceProfile.isAllAppsSearchEnabled);
            bindSummaryToValue(searchBarSwitch);

            SwitchPreferenceCompat tabBarSwitch = (SwitchPreferenceCompat) this.findPreference(PrefUtils.ALL_APPS_IS_TAB_ENABLED);
            tabBarSwitch.setChecked(deviceProfile.isAllAppsTabsEnabled);
            bindSummaryToValue(tabBarSwitch);

            Preference tabStylePref = this.findPreference(PrefUtils.ALL_APPS_TAB_STYLE);
            tabStylePref.setSummary(DeviceAppsUtils.getTabAndIndicatorColor(getContext(), deviceProfile.allAppsTabStyle));
            bindPreferenceListener(tabStylePref);

            Preference transformerPref = this.findPreference(PrefUtils.ALL_APPS_TRANSFORMS_EFFECT);
            bindPreferenceListener(transformerPref);

            Preference paddingPref = this.findPreference(PrefUtils.ALL_APPS_PADDING_WIDTH);
            paddingPref.setSummary(DeviceAppsUtils.getPaddingLabel(deviceProfile.allAppsPaddingWidth));
            bindPreferenceListener(paddingPref);

            bindPreferenceListener(this.findPreference(PrefUtils.ALL_APPS_FAST_SCROLL_ACTIVE_COLOR));

            SwitchPreferenceCompat dimSwitch = (SwitchPreferenceCompat) this.findPreference(PrefUtils.ENABLED_DIM);
            dimSwitch.setChecked(deviceProfile.enabledDim);
            // The dim sub-preference follows the dim switch, both here and in onPreferenceChange.
            findPreference("dim").setEnabled(deviceProfile.enabledDim);
            bindSummaryToValue(dimSwitch);

            // Same preference as mFrequentlyRowPref; its summary becomes the stored row count, so
            // a count of 2 shows as "2".
            Preference freqAppRow = this.findPreference(PrefUtils.ALL_APPS_FREQUENTLY_ROW);
            freqAppRow.setSummary(Integer.toString(deviceProfile.frequentlyRow));

            SwitchPreferenceCompat searchButtonSwitch = (SwitchPreferenceCompat) this.findPreference(PrefUtils.ALL_APPS_SHOW_SEARCH_BUTTON);
            // No setChecked from the profile here, so this switch shows whatever is stored under
            // its key.
            bindSummaryToValue(searchButtonSwitch);

            // These names, together with the current effect, are passed to the transformer dialog.
            transformerNames = Arrays.asList(getActivity().getResources().getStringArray(R.array.list_scroll_effect));
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            // The file name is set before inflating so the XML preferences read and write that
            // named file rather than the default one.
            getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);
            addPreferencesFromResource(R.xml.apps_drawer_preference_layout);

            Preference dimDividerPref = findPreference("dimDivider");
            PreferenceCategory dimCategory = (PreferenceCategory) this.findPreference("dimCategory");

            Preference statusBarPreference = this.findPreference(PrefUtils.STATUS_BAR_COLOR);
            bindPreferenceListener(statusBarPreference);

            // The status bar color option and dim divider are shown only on Android 6.0 and later;
            // below that the dim category is hidden as well.
            if (Utilities.ATLEAST_MARSHMALLOW) {
                statusBarPreference.setTitle(getString(R.string.status_bar_));
                statusBarPreference.setSummary(getString(R.string.status_bar_subtitle));
                statusBarPreference.setVisible(true);
                dimDividerPref.setVisible(true);

            } else {
                statusBarPreference.setVisible(false);
                dimCategory.setVisible(false);
                dimDividerPref.setVisible(false);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            RecyclerView recyclerView = getListView();
            if (recyclerView != null) {
                // A custom item decoration is added here, while the divider overrides below
                // suppress the built-in divider.
                recyclerView.addItemDecoration(DesktopService.getPreferenceDecoration(
                        getContext(), recyclerView, false));
            }
        }

        @Override
        public void setDivider(Drawable divider) {
            // Ignores the given drawable, so any divider set, including the default one, becomes
            // transparent.
            super.setDivider(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        public void setDividerHeight(int height) {
            // The divider height is forced to zero for the same reason.
            super.setDividerHeight(0);
        }

        /**
         * Empty: changes are handled per preference in onPreferenceChange instead.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        }

        /**
         * Registers this fragment as the change listener, then calls onPreferenceChange once with
         * the value read as a String from the default shared preferences. Because
         * onPreferenceChange acts only on Boolean values, that first call changes nothing, and the
         * switch state comes from the setChecked done beforehand.
         */
        private void bindSummaryToValue(Preference preference) {
            preference.setOnPreferenceChangeListener(this);

            onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getString(preference.getKey(), ""));
        }

        /**
         * Only click handling is attached; the action taken depends on the key, in
         * onPreferenceClick.
         */
        private void bindPreferenceListener(Preference preference) {
            preference.setOnPreferenceClickListener(this);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Dispatches on the key; a key that matches no branch does nothing.
            String key = preference.getKey();

            if (key.equals(PrefUtils.ALL_APPS_GRID_COLUMN_NUMBER)) {
                service.showAppGridNumberDialog(preference);

            } else if (key.equals(PrefUtils.ALL_APPS_PADDING_WIDTH)) {
                service.showPaddingWidthDialog(preference);

            } else if (key.equals(PrefUtils.ALL_APPS_TRANSITION)) {
                service.showOpenDrawerTransitionDialog(preference);

            } else if (key.equals(PrefUtils.ALL_APPS_LIST_ANIMATION)) {
                // The list dialog receives the full list_anim names and the stored index.
                service.showAnimationListDialog(preference, animationList, deviceProfile.allAppsListAnimationIndex);

            } else if (key.equals(PrefUtils.PULL_UP_TRANSITION_INDEX)) {
                service.showSwipeTransDialog(preference);

            } else if (key.equals(PrefUtils.STATUS_BAR_COLOR)) {
                service.showPreviewStatusBarDialog();

            } else if (key.equals(PrefUtils.ALL_APPS_FREQUENTLY_ROW)) {
                service.showFrequentlyRowDialog(preference);

            } else if (key.equals(PrefUtils.ALL_APPS_SCROLL_TYPE)) {
                service.showScrollTypeDialog(preference, mScrollBarTypes);

            } else if (key.equals(PrefUtils.ALL_APPS_FAST_SCROLL_INACTIVE_COLOR)) {
                // Both scrollbar colors open the color picker with different dialog ids; the
                // chosen color comes back through onColorSelected, which uses the id to decide
                // which color to update.
                showColorPicker(SCROLLBAR_COLOR_DIALOG_ID,
                        deviceProfile.fastScrollbarInactiveColor, ColorPickerDialog.MATERIAL_COLORS);

            } else if (key.equals(PrefUtils.ALL_APPS_FAST_SCROLL_ACTIVE_COLOR)) {
                showColorPicker(SCROLLBAR_POPUP_COLOR_DIALOG_ID,
                        deviceProfile.fastScrollbarActiveColor, ColorPickerDialog.MATERIAL_COLORS);

            } else if (key.equals(PrefUtils.ALL_APPS_TRANSFORMS_EFFECT)) {
                service.showTransformerDialog(transformerNames, deviceProfile.allAppsTransformEffect);

            } else if (key.equals(PrefUtils.ALL_APPS_TAB_STYLE)) {
                service.showTabIndicatorColorDialog(preference);

            }
            else if (key.equals("allAppsIconLayout")){
                // Icon layout opens a separate screen instead of a dialog.
                Intent intent = new Intent(getActivity(), AppsDrawerIconLayoutActivity.class);
                startActivity(intent);
            }
            // Returning false leaves the click unconsumed, so the preference's default click
            // handling still runs after the dialog or screen is opened.
            return false;
        }

        /**
         * Updates the in-memory index and persists it under STATUS_BAR_COLOR_INDEX.
         */
        public void saveStatusBarColor(int position) {
            invariant.setStatusBarColorIndex(position);
            utils.setInt(PrefUtils.STATUS_BAR_COLOR_INDEX, position);
        }

        /**
         * Restores the default column count, persists deviceProfile.allAppsNumCols under the grid
         * key, and sets the SettingsActivity flag that asks for the app list to be reloaded.
         */
        public void reset(){
            invariant.setAllAppsNumCols(deviceProfile.allAppsDefaultNumCols);
            utils.setInt(PrefUtils.ALL_APPS_GRID_COLUMN_NUMBER, deviceProfile.allAppsNumCols);

            SettingsActivity.RELOAD_ALL_APPS = true;
        }


        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Only Boolean values from the switches are handled; any other value skips every
            // branch and is still accepted below.
            if (newValue instanceof Boolean) {
                boolean value = (Boolean) newValue;
                String key = preference.getKey();

                // Pull-up hotseat enables the swipe transition and disables the open-drawer
                // transition, or the reverse, then adjusts the dim modes.
                if (key.equals(PrefUtils.PULL_UP_HOTSEAT)) {
                    invariant.setSwipeHotseat(value);
                    Preference swipeTrans = findPreference(PrefUtils.PULL_UP_TRANSITION_INDEX);
                    swipeTrans.setEnabled(value);

                    Preference openDrawerPref = this.findPreference(PrefUtils.ALL_APPS_TRANSITION);
                    openDrawerPref.setEnabled(!value);

                    // Turning pull-up on clears both dim modes; turning it off sets normal dim
                    // only when both modes were off, so normal=false with gradient=true keeps
                    // gradient as is.
                    if (value) {
                        invariant.setAllAppsDimNormal(false);
                        utils.setBoolean(PrefUtils.ALL_APPS_IS_DIM_NORMAL, false);

                        invariant.setAllAppsDimGradient(false);
                        utils.setBoolean(PrefUtils.ALL_APPS_IS_DIM_GRADIENT, false);

                    } else {
                        if (!deviceProfile.isAllAppsDimNormal && !deviceProfile.isAllAppsDimGradient) {
                            invariant.setAllAppsDimNormal(true);
                            utils.setBoolean(PrefUtils.ALL_APPS_IS_DIM_NORMAL, true);
                        }
                    }

                    // A static flag asks Launcher to rebuild its main layout; no event is posted
                    // for this key.
                    Launcher.RESET_MAIN_LAYOUT = true;

                } else if (key.equals(PrefUtils.ENABLED_DIM)) {
                    invariant.setEnabledDim(value);
                    utils.setBoolean(PrefUtils.ENABLED_DIM, value);

                    Preference dimPreference = findPreference("dim");

                    if (value) {
                        dimPreference.setEnabled(true);
                    } else {
                        dimPreference.setEnabled(false);
                    }

                    executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_DIM_ENABLED);

                } else if (key.equals(PrefUtils.ALL_APPS_IS_LATEST_ENABLED)) {
                    // This switch is handed to the service; nothing else here changes.
                    service.setFrequentlyApp(value);

                } else if (key.equals(PrefUtils.ALL_APPS_IS_FAST_SCROLL_ENABLED)) {
                    invariant.setEnabledFastScrollbar(value);
                    mScrollBarColorPref.setEnabled(value);
                    scrollTypePref.setEnabled(value);
                    // While the scrollbar is off, the color button shows transparent instead of
                    // the stored inactive color; the stored color itself is unchanged.
                    mScrollBarColorPref.getBtnColorPicker().setColor(
                            value ? deviceProfile.fastScrollbarInactiveColor : Color.TRANSPARENT);
                    utils.setBoolean(PrefUtils.ALL_APPS_IS_FAST_SCROLL_ENABLED, value);

                    executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_SCROLLBAR_ENABLED);

                } else if (key.equals(PrefUtils.ALL_APPS_IS_SEARCH_ENABLED)) {
                    // Search bar and tab bar are exclusive: changing either one sets the other to
                    // off in invariant and unchecks its switch, whichever way the first one moved.
                    // setChecked does not call the change listener, so this does not re-enter
                    // onPreferenceChange.
                    invariant.setAllAppsSearchEnabled(value);
                    invariant.setAllAppsTabsEnabled(false);
                    SwitchPreferenceCompat tabBarSwitch = (SwitchPreferenceCompat) this.findPreference(PrefUtils.ALL_APPS_IS_TAB_ENABLED);

                    if (value) {
                        tabBarSwitch.setChecked(false);

                    } else {
                        tabBarSwitch.setChecked(false);
                    }

                    executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_SEARCH_BAR_ENABLED);

                } else if (key.equals(PrefUtils.ALL_APPS_IS_TAB_ENABLED)) {
                    invariant.setAllAppsTabsEnabled(value);
                    invariant.setAllAppsSearchEnabled(false);
                    SwitchPreferenceCompat searchBarSwitch = (SwitchPreferenceCompat) this.findPreference(PrefUtils.ALL_APPS_IS_SEARCH_ENABLED);

                    // Turning tabs on selects style 2, whose indicator uses the inactive scrollbar
                    // color. Turning them off keeps style 2 with that color only when the drawer
                    // is full screen, and otherwise uses style 0 with white. The style is
                    // persisted under ALL_APPS_TAB_STYLE in every case.
                    if (value) {
                        searchBarSwitch.setChecked(false);
                        invariant.setAllAppsIndicatorColor(deviceProfile.fastScrollbarInactiveColor);
                        invariant.setAllAppsTabStyle(2);
                        utils.setInt(PrefUtils.ALL_APPS_TAB_STYLE, 2);

                    } else {
                        searchBarSwitch.setChecked(false);

                        if (deviceProfile.isAllAppsDrawerFullScreen) {
                            invariant.setAllAppsIndicatorColor(deviceProfile.fastScrollbarInactiveColor);
                            invariant.setAllAppsTabStyle(2);
                            utils.setInt(PrefUtils.ALL_APPS_TAB_STYLE, 2);

                        } else {
                            invariant.setAllAppsIndicatorColor(Color.WHITE);
                            invariant.setAllAppsTabStyle(0);
                            utils.setInt(PrefUtils.ALL_APPS_TAB_STYLE, 0);
                        }
                    }

                    executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_TAB_BAR_ENABLED);

                } else if (key.equals(PrefUtils.ALL_APPS_SHOW_SEARCH_BUTTON)) {

                    // Only the in-memory flag is set here; the switch value itself is stored
                    // because true is returned below.
                    invariant.showSearchButton(value);
                    executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_SHOW_SEARCH_BUTTON);
                }
            }
            // Returning true accepts the value, so the preference stores it.
            return true;
        }

        /**
         * Posts a SubscribeEventMain carrying a group constant and a category constant to the
         * default EventBus, so subscribers can apply the change.
         */
        public void executeEventBus(int preference, int category) {
            EventBus.getDefault().post(new SubscribeEventMain(preference, category));
        }


        @Override
        public void onColorSelected(int dialogId, @ColorInt int color) {
            // The inactive color also drives the tab indicator while tab style is 2, matching the
            // style chosen when tabs are enabled; both the color and the indicator are persisted
            // before the event is posted.
            if (dialogId == SCROLLBAR_COLOR_DIALOG_ID) {
                mScrollBarColorPref.setButtonColor(color);

                invariant.setFastScrollbarInactiveColor(color);
                utils.setInt(PrefUtils.ALL_APPS_FAST_SCROLL_INACTIVE_COLOR, color);

                if (deviceProfile.allAppsTabStyle == 2) {
                    invariant.setAllAppsIndicatorColor(color);
                    utils.setInt(PrefUtils.ALL_APPS_INDICATOR_COLOR, color);
                }

                executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_SCROLLBAR_COLOR_CHANGE);

            } else if (dialogId == SCROLLBAR_POPUP_COLOR_DIALOG_ID) {
                // The active color changes only the scrollbar and posts the same change category
                // as the inactive color.
                invariant.setFastScrollbarActiveColor(color);
                utils.setInt(PrefUtils.ALL_APPS_FAST_SCROLL_ACTIVE_COLOR, color);
                executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_SCROLLBAR_COLOR_CHANGE);
            }
        }

        /**
         * Empty: closing the picker without a choice leaves all values unchanged.
         */
        @Override
        public void onDialogDismissed(int dialogId) {

        }

    }
}
