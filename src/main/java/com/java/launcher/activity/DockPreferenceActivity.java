/*
 * Provides a settings screen for the dock. The activity attaches a DockFragment on first creation.
 * The fragment loads its preferences into the device preference file, and a click either opens a
 * number-picker dialog for the dock icon count or starts DockIconLayoutActivity. When the user
 * confirms, the picker position is turned into a count from 3 to 7, written to the shared
 * InvariantDeviceProfile and to preferences, and then a SubscribeEventMain is posted on the
 * default EventBus. The dialog's reset button follows the same path, using the profile's default
 * count instead.
 */
package com.java.launcher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.DockIconPreview;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.R;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.service.DesktopService;
import com.java.launcher.util.PreferenceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DockPreferenceActivity extends BaseActivity {

    public static boolean HOTSEAT_ICON_CHANGE = false;

    Toolbar toolbar;
    DockFragment fragment;

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // The fragment is only created when there is no saved state, because after a recreation
        // the fragment manager restores the previous one; in that case the `fragment` field stays
        // null.
        if (savedInstanceState == null) {
            fragment = new DockFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including home/up, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    /**
     * Fills in the dock preferences and handles clicks on them. It keeps a reference to the number
     * picker so that save() can read the choice after the dialog is dismissed.
     */
    public static class DockFragment extends PreferenceFragmentCompat
            implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, NumberPicker.OnValueChangeListener {

        PreferenceUtils preferenceUtils;
        InvariantDeviceProfile invariant;
        NumberPicker numberPicker, columnNumberPicker, rowNumberPicker;
        DockIconPreview preview;

        DeviceProfile profile;

        private int currentRow, currentColumn;

        String[] listPosition;
        /**
         * Picker positions 1 to 5 map to indices 0 to 4 here, so position 1 shows "3" and position
         * 5 shows "7".
         */
        String[] displayNumber = {"3", "4", "5", "6", "7"};
        private int defaultRowNumber, defaultColumnNumber;
        private int maxRow, maxColumn, minColumn = 3;
        private int currentSelectedRow, currentSelectedColumn, minRow = 1;
        private ArrayList<String> displayColumnNumber = new ArrayList<>();
        private ArrayList<String> displayRowNumber = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            preferenceUtils = new PreferenceUtils(getActivity());
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The host must be a BaseActivity. Its invariant and profile objects are shared with
            // this fragment, so changing the count here also changes the activity's copy.
            BaseActivity activity = (BaseActivity) getActivity();
            this.invariant = activity.invariant;
            this.profile = activity.profile;
            // for change shared preference name of preference file
            getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);
            addPreferencesFromResource(R.xml.dock_preference_layout);

            // for number of apps
            Preference appNumberPreference = findPreference(PrefUtils.HOTSEAT_ICON_NUMBER);
            appNumberPreference.setSummary(getResources().getString(R.string.dock_number_summary));
            bindPreferenceListener(appNumberPreference);

            // This key literal has to match the preference XML and the comparison in
            // onPreferenceClick.
            Preference hotseatIconLayout = findPreference("hotseatIconLayout");
            bindPreferenceListener(hotseatIconLayout);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // this will invisible the preference category divider
            RecyclerView recyclerView = getListView();
            // getListView() is checked for null before the decoration is added.
            if(recyclerView != null){
                recyclerView.addItemDecoration(DesktopService.getPreferenceDecoration(getContext(), recyclerView, false));
            }
        }

        @Override
        public void setDivider(Drawable divider) {
            // Whatever drawable is passed in, the divider becomes transparent.
            super.setDivider(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        public void setDividerHeight(int height) {
            // Whatever height is passed in, the divider height is forced to 0.
            super.setDividerHeight(0);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // newValue must be non-null. Only preferences that are not list preferences show the
            // raw value as their summary. Returning true accepts the change.
            String value = newValue.toString();
            if ( !(preference instanceof ListPreference)) {
                preference.setSummary(value);
            }
            return true;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Keys are compared one after another; any other key does nothing. Returning false
            // lets the preference's default click handling continue.
            if(preference.getKey().equals(PrefUtils.HOTSEAT_ICON_NUMBER)){
                showAppHotseatNumberDialog();
            }else if(preference.getKey().equals("hotseatIconLayout")){
                Intent intent = new Intent(getActivity(), DockIconLayoutActivity.class);
                startActivity(intent);
            }
            return false;
        }

        private void bindPreferenceListener(Preference preference) {
            preference.setOnPreferenceClickListener(this);
        }

        // for show dialog box
        private void showAppHotseatNumberDialog() {
            String res = getString(R.string.reset);
            // The neutral button label ends with the default count in parentheses, so a default of
            // 5 adds " (5)".
            String reset = res + " (" + profile.inv.defaultNumHotseatIcons + ")";
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.column_number)
                    .titleGravity(GravityEnum.CENTER)
                    .customView(R.layout.app_list_number_picker, false)
                    .positiveText(android.R.string.ok)
                    .neutralText(reset)
                    .negativeText(android.R.string.cancel)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            resetNumber();
                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    save();
                }
            }).build();

            // Without a custom view, numberPicker is never assigned, and a later save() does
            // nothing.
            if (dialog.getCustomView() != null) {
                View view = dialog.getCustomView();
                final int current = profile.inv.numHotseatIcons;

                numberPicker = view.findViewById(R.id.dockNumberPicker);
                // The displayed labels are cleared, the range is set to 1 to 5, and then the five
                // labels are applied again, so each position shows one label.
                numberPicker.setDisplayedValues(null);
                numberPicker.setMaxValue(displayNumber.length);
                numberPicker.setMinValue(1);
                numberPicker.setDisplayedValues(displayNumber);
                numberPicker.setOnValueChangedListener(this);
                // The current count is mapped to a picker position: 3→1, 4→2, up to 7→5. Any other
                // count, such as 8, falls back to position 1, which shows "3", so pressing OK
                // would then save 3.
                if(current == 3){
                    numberPicker.setValue(1);
                }else if(current == 4){
                    numberPicker.setValue(2);
                }else if(current == 5){
                    numberPicker.setValue(3);
                }else if(current == 6){
                    numberPicker.setValue(4);
                }else if(current == 7){
                    numberPicker.setValue(5);
                }
                else{
                    numberPicker.setValue(1);
                }
                // Blocking descendant focus keeps the picker's text field from taking focus, so
                // the value can only be changed by scrolling.
                numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            }

            dialog.show();
        }

        // reset number of dock icons to the default
        public void resetNumber(){
            // Resetting updates the same two places as save(): the in-memory profile and the
            // stored preference. It then posts the same event, so listeners handle both cases the
            // same way.
            int defaultHotseatNumber = profile.inv.defaultNumHotseatIcons;
            invariant.setNumHotseatIcons(defaultHotseatNumber);
            preferenceUtils.setInt(PrefUtils.HOTSEAT_ICON_NUMBER, defaultHotseatNumber);
            executeEventBus(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_NUMBER_CHANGE);
        }

        // to save the user changed number of dock icons
        public void save(){
            if(numberPicker != null){
                // clearFocus() comes before getValue() so that any pending edit is committed
                // first.
                numberPicker.clearFocus();
                // For example, position 4 gives index 3, which is "6", so 6 icons are stored.
                int columnIndex = numberPicker.getValue() - 1;
                int hotseatNumber = Integer.valueOf(displayNumber[columnIndex]);
                invariant.setNumHotseatIcons(hotseatNumber);
                preferenceUtils.setInt(PrefUtils.HOTSEAT_ICON_NUMBER, hotseatNumber);
                executeEventBus(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_NUMBER_CHANGE);
            }
        }

        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            Integer.valueOf(displayNumber[newVal - 1]);
        }

        /**
         * Posts to the default EventBus. Subscribers receive the preference code and category code
         * together in a SubscribeEventMain.
         */
        public void executeEventBus(int preference, int category){
            EventBus.getDefault().post(new SubscribeEventMain(preference, category));
        }
    }
}
