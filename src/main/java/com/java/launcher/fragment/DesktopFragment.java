/*
 * Builds the launcher's desktop settings screen and applies each change as soon as the user makes
 * it. onCreatePreferences and onCreate load the XML screen, fill in summaries and enabled states
 * from the device profile, and register this fragment as the click and change listener. Switch
 * changes arrive in onPreferenceChange, and clicks arrive in onPreferenceClick, which opens
 * dialogs or starts other activities. Most handlers write the value to the InvariantDeviceProfile,
 * persist it through PreferenceUtils and then post a SubscribeEventMain on the default EventBus. A
 * ContentObserver tracks the system auto-rotate setting; it is registered during preference
 * creation and unregistered in onDestroy.
 */
package com.java.launcher.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.activity.BaseActivity;
import com.java.launcher.activity.CoreActivity;
import com.java.launcher.activity.DesktopIconLayoutPreferenceActivity;
import com.java.launcher.activity.SearchBarStyleActivity;
import com.java.launcher.adapter.FolderBackgroundListAdapter;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.preference.ImageViewPreference;
import com.java.launcher.preference.IndicatorColorPickerPreference;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.service.DesktopService;
import com.java.launcher.util.DeviceAppsUtils;
import com.java.launcher.util.DialogUtils;
import com.java.launcher.util.PackageManagerHelper;
import com.java.launcher.util.PreferenceUtils;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Preference fragment for desktop
 */
public class DesktopFragment
        extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
    /**
     * Taken from the hosting BaseActivity in onCreatePreferences, like invariant and profile;
     * every handler below depends on them being set.
     */
    LauncherAppState app;
    public InvariantDeviceProfile invariant;
    public DeviceProfile profile;
    /**
     * Delegate that shows the transition-effect and page-indicator dialogs and supplies the list
     * item decoration.
     */
    private DesktopService service;
    public PreferenceUtils utils;
    /**
     * Non-null from onCreatePreferences until onDestroy unregisters it and sets it to null.
     */
    private SystemDisplayRotationLockObserver mRotationLockObserver;
    public IndicatorColorPickerPreference mIndicatorColorPref;
    public SwitchPreferenceCompat randomIndicatorSwitch;
    /**
     * Enabled only while random indicator colors are on, both at startup and when that switch
     * changes.
     */
    public SwitchPreferenceCompat hotseatRandomBgPref;

    //number picker
    NumberPicker columnNumberPicker, rowNumberPicker;
    FolderBackgroundListAdapter indicatorAdapter;

    int indicatorIconSelectedIndex;
    ListView listView;

    //minimum column and row
    private int minColumn = 2;
    /**
     * Lowest values offered by the grid pickers; the highest values are set each time the dialog
     * opens.
     */
    private int minRow = 2;

    //maximum column and row
    private int maxColumn;
    private int maxRow;

    //default column and row
    private int defaultColumnNumber, defaultRowNumber;

    //current column and row
    private int currentColumn, currentRow;

    //This selected row and column
    private int currentSelectedColumn, currentSelectedRow;

    /**
     * Labels shown by the grid pickers; a picker value v maps to entry v - 1, so save() reads the
     * chosen number from here.
     */
    private ArrayList<String> displayColumnNumber = new ArrayList<>();
    private ArrayList<String> displayRowNumber = new ArrayList<>();

    //Transition effect
    public String[] transitionIds;
    public List<String> transitionNames;
    public String[] desktopTransitionListId;

    //Id transition
    int transitionIndex = 0;

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // The cast requires the fragment to be hosted by a BaseActivity; any other host throws
        // ClassCastException here.
        BaseActivity activity = (BaseActivity) getActivity();
        app = activity.app;
        invariant = activity.invariant;
        profile = activity.profile;
        initColors(profile);
        utils = new PreferenceUtils(getContext());
        service = new DesktopService(this);

        // Must come before addPreferencesFromResource so the inflated preferences read and write
        // the device preference file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);
        addPreferencesFromResource(R.xml.desktop_main_preference_layout);

        //desktop shortcut layout
        Preference desktopIconLayoutPref = findPreference("desktopIconLayoutPref");
        bindPreferenceListener(desktopIconLayoutPref);

        // search bar style
        Preference searchBarStylePref = findPreference("searchBarStylePref");
        bindPreferenceListener(searchBarStylePref);

        //padding left and right
        Preference descPaddingWidthPreference = findPreference(PrefUtils.DESKTOP_PADDING_WIDTH);
        // The summary shows the padding label already stored for the desktop, so the screen opens
        // with the current choice.
        String label = DeviceAppsUtils.getDrawerPaddingLabel(PrefUtils.DESKTOP_PADDING_WIDTH,descPaddingWidthPreference.getSharedPreferences());
        descPaddingWidthPreference.setSummary(label);
        bindPreferenceListener(descPaddingWidthPreference);

        //Scrolling wall paper
        bindSummaryToValue(findPreference(PrefUtils.DESKTOP_SCROLLING_WALLPAPER));

        //allow rotation
        SwitchPreferenceCompat rotationPref = (SwitchPreferenceCompat) findPreference("pref_allowRotation");
        ContentResolver resolver = getActivity().getContentResolver();
        // Constructed on the thread running preference creation, so its Handler delivers change
        // callbacks on that thread's looper.
        mRotationLockObserver = new SystemDisplayRotationLockObserver(rotationPref, resolver);

        //Search bar setting
        SwitchPreferenceCompat enabledSearchBarPref = (SwitchPreferenceCompat)findPreference(PrefUtils.DESKTOP_ENABLED_SEARCH_BAR);
        bindSummaryToValue(enabledSearchBarPref);

        //enabled google now
        SwitchPreferenceCompat enabledGoogleNowPref = (SwitchPreferenceCompat) findPreference(PrefUtils.DESKTOP_ENABLED_GOOGLE_NOW);

        // The Google Now switch stays hidden before Marshmallow but is still bound to the change
        // listener below.
        if(!Utilities.ATLEAST_MARSHMALLOW)
        {
            enabledGoogleNowPref.setVisible(false);
        }

        bindSummaryToValue(enabledGoogleNowPref);

        //watch the system auto-rotate setting
        resolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                mRotationLockObserver);

        // Runs once by hand so the rotation switch shows the current system state immediately
        // instead of waiting for the first system change.
        mRotationLockObserver.onChange(true);
        rotationPref.setDefaultValue(Utilities.getAllowRotationDefaultValue(getActivity()));

        //page indicator pref
        ImageViewPreference pageIndicatorPref = (ImageViewPreference) findPreference(PrefUtils.DESKTOP_PAGE_INDICATOR_INDEX);
        // The indicator summary is replaced only when no indicator is chosen; any other index
        // keeps the summary from the XML.
        int idx = profile.desktopPageIndicatorIndex;
        if (idx == PrefUtils.PAGE_INDICATOR_NONE)
        {
            pageIndicatorPref.setSummary(getString(R.string.none_));
        }

        bindPreferenceListener(pageIndicatorPref);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // profile and the preferences looked up below come from onCreatePreferences, so this
        // method depends on that having run during super.onCreate.
        super.onCreate(savedInstanceState);

        // Indicator icon on app properties
        indicatorIconSelectedIndex = profile.desktopIndicatorIcon;

        //Desktop show background shadow
        SwitchPreferenceCompat showBgShadowSwitch = (SwitchPreferenceCompat)findPreference("isDesktopShowBackgroundShadow");
        // The checked state is taken from the live profile, so it mirrors the setting the launcher
        // is actually using.
        showBgShadowSwitch.setChecked(profile.isDesktopShowBackgroundShadow);
        // Update the shadow setting when toggled.
        showBgShadowSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // Updates the in-memory setting and asks the workspace to reload everything;
                // returning true lets the switch keep and persist its new state.
                invariant.setDeskShowBackgroundShadow((Boolean)newValue);
                executeEventBus(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_RELOAD_ALL);
                return true;
            }
        });
        //number of columns and rows
        Preference desColsRowsPreference = findPreference(PrefUtils.DESKTOP_GRID_COLS_ROW_NUMBER);
        // Summary shows columns then rows, for example a 5-column, 4-row grid reads "5 x 4".
        String gridSize = profile.inv.numColumns+" x "+profile.inv.numRows;
        desColsRowsPreference.setSummary(gridSize);
        bindPreferenceListener(desColsRowsPreference);

        // The color choice only makes sense with a visible indicator, so it is enabled for any
        // index other than PAGE_INDICATOR_NONE.
        boolean enabledIndicator = false;
        int idx = profile.desktopPageIndicatorIndex;
        if(idx != PrefUtils.PAGE_INDICATOR_NONE)
        {
            enabledIndicator = true;
        }

        //Desktop indicator colors
        mIndicatorColorPref = (IndicatorColorPickerPreference) findPreference(PrefUtils.DESKTOP_INDICATOR_COLOR);
        // The fixed color picker is hidden while random colors are on; onPreferenceChange toggles
        // this visibility when the random switch changes.
        mIndicatorColorPref.setVisible(!profile.isIndicatorRandomColor);

        //enable indicator color only when a page indicator is set
        mIndicatorColorPref.setEnabled(enabledIndicator);
        bindPreferenceListener(mIndicatorColorPref);

        //desktop random indicator colors
        randomIndicatorSwitch = (SwitchPreferenceCompat) findPreference(PrefUtils.DESKTOP_IS_RANDOM_INDICATOR_COLOR);
        bindSummaryToValue(randomIndicatorSwitch);

        hotseatRandomBgPref = (SwitchPreferenceCompat)findPreference(PrefUtils.HOTSEAT_IS_RANDOM_BG);
        hotseatRandomBgPref.setEnabled(profile.isIndicatorRandomColor);
        // When the hotseat is not using its normal background, a different summary is shown.
        if(!profile.isHotseatNormalBackground)
            hotseatRandomBgPref.setSummary(R.string.hotseat_switch_bg);

        bindSummaryToValue(hotseatRandomBgPref);

        //Transition effect
        Preference transitionEffectPref = findPreference(PrefUtils.DESKTOP_TRANSITION_EFFECT);
        bindPreferenceListener(transitionEffectPref);

        // transitionIds and transitionNames are parallel resource arrays: the name at position i
        // labels the id at position i.
        transitionIds = getActivity().getResources().getStringArray(R.array.desktop_transition_effect_id);
        transitionNames = Arrays.asList(getActivity().getResources().getStringArray(R.array.desktop_transition_effect));

        // Index of the profile's current effect id within transitionIds, used to preselect the
        // choice in the transition dialog.
        transitionIndex = DeviceAppsUtils.getDesktopTransitionIndex(transitionIds,profile.desktopTransitionEffect);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = getListView();
        if (recyclerView != null) {
            // Adds the service's item decoration to the preference list, which has no built-in
            // dividers since setDivider and setDividerHeight are overridden.
            recyclerView.addItemDecoration(DesktopService.getPreferenceDecoration(getContext(),recyclerView,false));
        }
    }

    @Override
    public void onDestroy() {
        // The null check and the reset to null keep the observer from being unregistered twice.
        if (mRotationLockObserver != null)
        {
            getActivity().getContentResolver().unregisterContentObserver(mRotationLockObserver);
            mRotationLockObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value)
    {
        // Only switch toggles carry a Boolean; any other value type skips all branches and is
        // accepted unchanged.
        if(value instanceof Boolean)
        {
            boolean isChecked = (boolean)value;
            String key = preference.getKey();
            //enabled scroll wallpaper
            if(key.equals(PrefUtils.DESKTOP_SCROLLING_WALLPAPER))
            {
                invariant.setScrollingWallpaper(isChecked);
            }
            //random indicator color
            else if(key.equals(PrefUtils.DESKTOP_IS_RANDOM_INDICATOR_COLOR))
            {
                // Without a license the purchase screen opens and returning false rejects the
                // toggle, so the switch keeps its old state and nothing is stored.
                if (!CoreActivity.isLicense)
                {
                    CoreActivity activity = (CoreActivity)getActivity();
                    activity.showPurchase();
                    return false;
                }
                invariant.setIndicatorRandomColor(isChecked);
                executeEventBus(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_CHANGE_INDICATOR_COLOR);
                // The fixed color picker is visible only while random colors are off, and the
                // hotseat random background is usable only while they are on.
                mIndicatorColorPref.setVisible(!isChecked);
                hotseatRandomBgPref.setEnabled(isChecked);
                // Turning random colors off also forces the random hotseat background off, keeping
                // it consistent with the disabled switch; as when that switch is turned off, the
                // normal background comes back.
                if(!isChecked)
                {
                    if(hotseatRandomBgPref.isChecked())
                    {
                        invariant.setHotseatNormalBg(true);
                        utils.setBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND,true);
                    }
                    // The switch is unchecked in code and the invariant is cleared directly on the
                    // next line, so the hotseat state matches the switch.
                    hotseatRandomBgPref.setChecked(false);
                    invariant.setHotseatRandomBg(false);
                    executeEventBus(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_RANDOM_BG);
                }
            }
            //handle hotseat background
            else if(key.equals(PrefUtils.HOTSEAT_IS_RANDOM_BG))
            {
                if (!CoreActivity.isLicense)
                {
                    CoreActivity activity = (CoreActivity)getActivity();
                    activity.showPurchase();
                    return false;
                }
                // Exactly one of the normal and random hotseat backgrounds stays active, and the
                // gradient and icon-shadow backgrounds are cleared in both cases; each flag is set
                // on the invariant and also persisted.
                invariant.setHotseatRandomBg(isChecked);
                if(isChecked)
                {
                    invariant.setHotseatNormalBg(false);
                    utils.setBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND,false);
                    invariant.setHotseatGradientBg(false);
                    utils.setBoolean(PrefUtils.HOTSEAT_IS_GRADIENT_BACKGROUND,false);
                    invariant.setHotseatIconShadowBg(false);
                    utils.setBoolean(PrefUtils.HOTSEAT_IS_ICON_SHADOW_BACKGROUND,false);
                }
                else
                {
                    invariant.setHotseatNormalBg(true);
                    utils.setBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND,true);
                    invariant.setHotseatGradientBg(false);
                    utils.setBoolean(PrefUtils.HOTSEAT_IS_GRADIENT_BACKGROUND,false);
                    invariant.setHotseatIconShadowBg(false);
                    utils.setBoolean(PrefUtils.HOTSEAT_IS_ICON_SHADOW_BACKGROUND,false);
                }
                // A single hotseat event follows all the flag writes, so subscribers see the final
                // combination.
                executeEventBus(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_RANDOM_BG);
            }
            //enabled search bar
            else if(key.equals(PrefUtils.DESKTOP_ENABLED_SEARCH_BAR))
            {
                invariant.setEnabledSearchBar(isChecked);
                executeEventBus(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_SEARCH_BAR_ENABLED);
            }
            else if(key.equals(PrefUtils.DESKTOP_ENABLED_GOOGLE_NOW))
            {
                // Returning false on either missing package rejects the toggle: a toast for the
                // Google app, a dialog for the companion app.
                invariant.setEnabledGoogleNow(isChecked);
                //google apps
                String GOOGLE_APP_PACKAGE = "com.google.android.googlequicksearchbox";
                boolean googleAppInstalled = PackageManagerHelper.isAppEnabled(getActivity().getPackageManager(),GOOGLE_APP_PACKAGE,0);
                if(!googleAppInstalled)
                {
                    Toast.makeText(getContext(),"Google apps is not installed !",Toast.LENGTH_LONG).show();
                    return false;
                }
                //google companion
                String FX_G_COMPANION_PACKAGE = "com.java.launcher.fxgooglecompanion";
                boolean fxGCompanionInstalled = PackageManagerHelper.isAppEnabled(getActivity().getPackageManager(),FX_G_COMPANION_PACKAGE,0);
                if(!fxGCompanionInstalled)
                {
                    DialogUtils.showFXCompanion(getContext());
                    return false;
                }
                // Reached only when both packages are installed and enabled.
                Launcher.RESET_MAIN_LAYOUT = true;
            }
        }
        // Any key not handled above, and every non-Boolean value, is accepted.
        return true;
    }

    @Override
    public void setDivider(Drawable divider) {
        // The argument is ignored; the divider is always transparent.
        super.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setDividerHeight(int height) {
        // The argument is ignored; the divider height is always 0.
        super.setDividerHeight(0);
    }

    //on Preference listener
    private void bindSummaryToValue(Preference preference)
    {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(this);

        // Trigger the listener immediately with the preference's
        // current value.
        onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), ""));
    }

    private void bindPreferenceListener(Preference preference)
    {
        // Routes clicks to onPreferenceClick, which picks the action by preference key.
        preference.setOnPreferenceClickListener(this);
    }
    /**
     * Keeps the allow-rotation switch in step with the system auto-rotate setting, disabling it
     * while rotation is locked system-wide.
     */
    private static class SystemDisplayRotationLockObserver extends ContentObserver {
        private final Preference mRotationPref;
        private final ContentResolver mResolver;
        public SystemDisplayRotationLockObserver(Preference rotationPref,
                                                 ContentResolver resolver) {
            super(new Handler());
            mRotationPref = rotationPref;
            mResolver = resolver;
        }

        @Override
        public void onChange(boolean selfChange) {
            // A missing setting defaults to 1, so rotation is treated as enabled.
            boolean rotationEnabled = Settings.System.getInt(mResolver,
                    Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
            mRotationPref.setEnabled(rotationEnabled);
            // The blocked summary is set when rotation is locked and cleared when it is unlocked
            // again.
            if (!rotationEnabled) {
                mRotationPref.setSummary(R.string.allow_rotation_blocked_desc);
            } else {
                mRotationPref.setSummary(null);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Dispatches on the preference key; a key with no branch does nothing.
        if(preference.getKey().equals(PrefUtils.DESKTOP_PADDING_WIDTH))
        {
            showPaddingWidthDialog(preference);
        }
        else if(preference.getKey().equals(PrefUtils.DESKTOP_GRID_COLS_ROW_NUMBER))
        {
            showDesktopNumberDialog(preference);
        }
        //desktop indicator colors
        else if(preference.getKey().equals(PrefUtils.DESKTOP_INDICATOR_COLOR))
        {
            // Opens the color picker on the current desktop indicator color; the result comes back
            // through onColorSelected with this dialog id.
            showColorPicker(INDICATOR_COLOR_DIALOG_ID, profile.desktopIndicatorColor,
                    ColorPickerDialog.MATERIAL_COLORS, false);
        }
        //transition effect
        else if(preference.getKey().equals(PrefUtils.DESKTOP_TRANSITION_EFFECT))
        {
            service.showTransitionEffectDialog(transitionNames,transitionIds,transitionIndex);
        }
        else if(preference.getKey().equals(PrefUtils.DESKTOP_IS_RANDOM_INDICATOR_COLOR))
        {
            // A click on the random-color switch opens the purchase screen; the toggle itself is
            // handled in onPreferenceChange.
            CoreActivity activity = (CoreActivity) getActivity();
            activity.showPurchase();
        }
        //Page indicator dialog
        else if(preference.getKey().equals(PrefUtils.DESKTOP_PAGE_INDICATOR_INDEX))
        {
            service.showPageIndicatorDialog(this,preference);
        }
        //desktop shortcut layout
        else if(preference.getKey().equals("desktopIconLayoutPref"))
        {
            Intent intent = new Intent(getActivity(), DesktopIconLayoutPreferenceActivity.class);
            startActivity(intent);
        }
        // search bar style
        else if(preference.getKey().equals("searchBarStylePref"))
        {
            Intent intent = new Intent(getActivity(), SearchBarStyleActivity.class);
            startActivity(intent);
        }
        // Returning false leaves the click unconsumed in every branch.
        return false;
    }

    /****************************************************************************/
    /*****************************Desktop number picker**************************/
    /****************************************************************************/

    /**
     * show number dialog for desktop
     */

    private void showDesktopNumberDialog(final Preference preference)
    {
        String res = getString(R.string.reset);
        // Neutral button label names the default grid, for example "Reset (4x5)" for 4 default
        // columns and 5 default rows.
        String reset = res + " ("+ profile.inv.defaultNumColumns + "x" + profile.inv.defaultNumRows + ")";

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.desktop_grid_number)
                .titleGravity(GravityEnum.CENTER)
                .customView(R.layout.number_picker, false)
                .positiveText(android.R.string.ok)
                .neutralText(reset)
                .negativeText(android.R.string.cancel)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        // The summary is rebuilt from profile.inv after reset, so it shows
                        // whatever grid saveGridNumber left in effect.
                        reset();
                        String gridSize = profile.inv.numColumns + "x" + profile.inv.numRows;
                        preference.setSummary(gridSize);
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // save() reads the pickers' current values, which exist because they were
                        // configured below before the dialog was shown.
                        save();
                        String gridSize = profile.inv.numColumns + "x" + profile.inv.numRows;
                        preference.setSummary(gridSize);
                    }
                }).build();

        // The pickers are set up after build() but before show(), and only when the custom layout
        // was inflated.
        if (dialog.getCustomView() != null)
        {
            View view = dialog.getCustomView();
            // Columns range from minColumn to default plus 3; with a default of 4 the picker
            // offers 2 to 7, six entries.
            maxColumn = profile.inv.defaultNumColumns + 3;
            defaultColumnNumber = profile.inv.defaultNumColumns;
            currentColumn = profile.inv.numColumns;

            maxRow = profile.inv.defaultNumRows  + 3;
            defaultRowNumber = profile.inv.defaultNumRows;
            currentRow = profile.inv.numRows;

            //init
            columnNumberPicker = view.findViewById(R.id.columnNumberPicker);
            columnNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            // The list is cleared and rebuilt on each opening because it is a field reused by
            // save().
            displayColumnNumber.clear();
            // Picker values are 1-based positions: column i sits at position i - minColumn + 1, so
            // with minColumn 2 and 5 current columns the picker selects position 4.
            int indexColumn = 1;
            for (int i = minColumn; i <= maxColumn; i++)
            {
                displayColumnNumber.add(String.valueOf(i));
                if(i == currentColumn)
                {
                    currentSelectedColumn = indexColumn;
                }
                indexColumn++;
            }
            // Clearing the labels first keeps the picker from pairing the previous label array
            // with a new range while min and max change.
            columnNumberPicker.setDisplayedValues(null);
            columnNumberPicker.setMaxValue(displayColumnNumber.size());
            columnNumberPicker.setMinValue(1);
            columnNumberPicker.setDisplayedValues(displayColumnNumber.toArray(new String[displayColumnNumber.size()]));
            // If the current column count lies outside the offered range, currentSelectedColumn
            // keeps the value it had before.
            columnNumberPicker.setValue(currentSelectedColumn);

            rowNumberPicker = view.findViewById(R.id.rowNumberPicker);
            rowNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            // Rows follow the same scheme as columns: minRow to default rows plus 3, with 1-based
            // positions.
            displayRowNumber.clear();
            int indexRow = 1;
            for (int i = minRow; i <= maxRow; i++)
            {
                displayRowNumber.add(String.valueOf(i));
                if(i == currentRow)
                {
                    currentSelectedRow = indexRow;
                }
                indexRow++;
            }
            rowNumberPicker.setDisplayedValues(null);
            rowNumberPicker.setMaxValue(displayRowNumber.size());
            rowNumberPicker.setMinValue(1);
            rowNumberPicker.setDisplayedValues(displayRowNumber.toArray(new String[displayRowNumber.size()]));
            rowNumberPicker.setValue(currentSelectedRow);
        }
        dialog.show();
    }

    /****************************************************************************/
    /*****************************Desktop padding width**************************/
    /****************************************************************************/

    private void showPaddingWidthDialog(final Preference preference)
    {
        SharedPreferences sharedPreferences = preference.getSharedPreferences();
        String label = DeviceAppsUtils.getDrawerPaddingLabel(PrefUtils.DESKTOP_PADDING_WIDTH,sharedPreferences);
        // Finds the stored padding label's position in the list so the dialog opens with it
        // preselected.
        int index = DeviceAppsUtils.getDesktopPaddingIndex(label);
        new MaterialDialog.Builder(getActivity())
                .title(R.string.desktop_grid_padding_width)
                .items(R.array.workspace_padding_entries)
                .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice()
                {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
                    {
                        // The chosen row number is turned into the label that is stored and shown
                        // as the summary.
                        String paddingWidth = DeviceAppsUtils.getPaddingLabel(which);

                        float padding = DeviceAppsUtils.getDesktopPaddingValue(paddingWidth,profile);

                        //set summary
                        preference.setSummary(paddingWidth);

                        // Applies the change as soon as an item is tapped; the OK button only
                        // closes the dialog.
                        setWorkspacePadding(padding,paddingWidth);

                        return true;
                    }
                })
                .positiveText(android.R.string.ok)
                .show();
    }

    public void setWorkspacePadding(float padding, String paddingWidth)
    {
        //Save the padding label
        invariant.setDeskPaddingWidth(paddingWidth);
        // Only the label is stored, in both the invariant and the preference file; the workspace
        // event asks subscribers to apply the new padding.
        utils.setString(PrefUtils.DESKTOP_PADDING_WIDTH,paddingWidth);
        executeEventBus(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_CHANGE_PADDING);
    }

    /****************************************************************************/
    /**********************Save Desktop column and row Number********************/
    /****************************************************************************/
    public void save()
    {
        // Converts the 1-based picker value to a list index: value 4 gives index 3, which is "5"
        // when the list starts at 2.
        int columnIndex = columnNumberPicker.getValue() - 1;
        int rowIndex = rowNumberPicker.getValue() - 1;

        int col = Integer.valueOf(displayColumnNumber.get(columnIndex));
        int row = Integer.valueOf(displayRowNumber.get(rowIndex));

        saveGridNumber(col,row);
    }

    /**
     * Reset default size column and row
     */
    public void reset()
    {
        // Uses the defaults captured when the grid dialog last opened.
        saveGridNumber(defaultColumnNumber,defaultRowNumber);
    }
    /**
     * save column and row to local
     */
    public void saveGridNumber(int col, int row)
    {
        // Uses the picker fields, so this needs showDesktopNumberDialog to have configured them
        // first.
        columnNumberPicker.clearFocus();
        rowNumberPicker.clearFocus();

        // Updates the in-memory grid, persists it, then notifies the workspace, so subscribers see
        // the stored values.
        invariant.setDeskNumberCols(col);
        invariant.setDeskNumberRows(row);

        utils.setInt(PrefUtils.DESKTOP_GRID_COLUMN_NUMBER,col);
        utils.setInt(PrefUtils.DESKTOP_GRID_ROW_NUMBER,row);

        //notify event bus
        executeEventBus(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_CHANGE_GRID);
    }

    public void executeEventBus(int preference, int category)
    {
        // Subscribers receive the preference group and the change category, and use them to decide
        // what to refresh.
        SubscribeEventMain main = new SubscribeEventMain(preference,category);
        EventBus.getDefault().post(main);
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color)
    {
        // Only the indicator color dialog is handled; a color from any other dialog id is ignored.
        if (dialogId == INDICATOR_COLOR_DIALOG_ID)
        {
            invariant.setDeskIndicatorColor(color);
            utils.setInt(PrefUtils.DESKTOP_INDICATOR_COLOR,color);
            // Updates the preference's color swatch so the screen shows the new color without
            // being reopened.
            mIndicatorColorPref.setButtonColor(color);
            executeEventBus(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_CHANGE_INDICATOR_COLOR);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId)
    {

    }
}
