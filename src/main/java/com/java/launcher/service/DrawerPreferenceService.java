/*
 * Builds and shows the Material dialogs behind the app drawer settings screen and writes each
 * confirmed choice back. The constructor copies the fragment's device profile, invariant profile,
 * preference helper and activity, so the fragment must have these ready first. Each dialog starts
 * from the value held in the DeviceProfile and keeps the pending choice in a field of this object.
 * On confirmation it pushes the choice into the InvariantDeviceProfile, persists it through
 * PreferenceUtils under a PrefUtils key, refreshes the preference summary and posts a drawer
 * change event through the fragment. The two number picker dialogs share one picker field, so each
 * save method reads whichever picker was built last.
 */
package com.java.launcher.service;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.activity.AppsDrawerPreferenceActivity;
import com.java.launcher.activity.CoreActivity;
import com.java.launcher.adapter.FolderBackgroundListAdapter;
import com.java.launcher.adapter.ListAnimSpinnerAdapter;
import com.java.launcher.adapter.TransitionEffectAdapter;
import com.java.launcher.model.DrawableIconPreview;
import com.java.launcher.preference.ImageViewPreference;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.DeviceAppsUtils;
import com.java.launcher.util.DialogUtils;
import com.java.launcher.util.PreferenceUtils;
import com.java.launcher.view.TransitionImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The service contains some method helping DrawerPreferenceFragment can
 *              access the settings quickly without wanting to write a lot of duplicate code.
 */

public class DrawerPreferenceService implements  NumberPicker.OnValueChangeListener {

    /**
     * Labels for the frequently-row picker. Picker value v maps to displayNumber[v - 1], so the
     * row count can only be 1 or 2.
     */
    private final String[] displayNumber = new String[] {"1", "2"};

    /**
     * Column labels for the grid picker. They are rebuilt each time showAppGridNumberDialog runs,
     * and saveGridCols reads them back with the same value-minus-one indexing.
     */
    private String[] displayGridNumber;

    /**
     * Shared by the frequently-row and grid dialogs. The dialog built most recently owns it, so a
     * save method reads the picker of the last dialog shown, not necessarily its own.
     */
    private NumberPicker numberPicker;
    private InvariantDeviceProfile invariant;
    private Activity activity;
    private PreferenceUtils utils;
    private AppsDrawerPreferenceActivity.DrawerPreferenceFragment fragment;
    private DeviceProfile profile;
    /**
     * Grid picker value derived from the stored column count. It is one less than the count
     * because the column labels start at 2.
     */
    private int current;
    /**
     * Pending drawer-open transition. It holds the stored transition index taken from the tapped
     * item's view id, not the row position shown.
     */
    int selectedIndex;
    /**
     * Pending pull-up transition row. The swipe dialog updates it on every tap, but it is written
     * to the profile only when OK is pressed.
     */
    int selectedSwipeIndex;
    /**
     * Pending scroll effect row. It starts at the index passed to showTransformerDialog, so
     * pressing OK without a tap saves that index again.
     */
    private int selectedTransformerIndex;
    private int selectedStatusBar;
    private int selectedAnimationListIndex;
    /**
     * Pending fast-scroll type. It starts at the stored type, so pressing OK without tapping a row
     * re-saves the current type.
     */
    private int scrollTypeIndex;


    /**
     * Reads the fragment's fields once, so later reassignment of those fields is not seen here.
     * getActivity is called now, so the fragment should be attached when this service is created.
     */
    public DrawerPreferenceService(@NonNull AppsDrawerPreferenceActivity.DrawerPreferenceFragment fragment) {
        this.fragment = fragment;
        this.invariant = this.fragment.invariant;
        this.utils = this.fragment.utils;
        this.activity = this.fragment.getActivity();
        this.profile = this.fragment.deviceProfile;
    }

    /**
     * Applies the switch in a fixed order: the dependent row preference is enabled or disabled,
     * then the live profile and the stored preference are updated, and only then are listeners
     * notified through the fragment's event bus.
     */
    public void setFrequentlyApp(boolean enabled) {
        this.fragment.mFrequentlyRowPref.setEnabled(enabled);
        this.invariant.setLatestAppsEnabled(enabled);
        this.utils.setBoolean(PrefUtils.ALL_APPS_IS_LATEST_ENABLED, enabled);
        this.fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_FREQUENTLY_ENABLED);
    }

    /**
     * Shows a 1-or-2 row picker. OK converts the picked value through saveFrequentlyRow and then
     * shows the profile's row count as the preference summary.
     */
    public void showFrequentlyRowDialog(final Preference preference) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
        builder.title(R.string.frequently_app_row);
        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(R.layout.number_picker_layout, false);
        builder.positiveText(android.R.string.ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                saveFrequentlyRow();
                String frequentlyRow = Integer.toString(profile.frequentlyRow);
                preference.setSummary(frequentlyRow);
            }
        });

        DialogUtils.initPremiumButton(this.activity, builder);

        MaterialDialog dialog = builder.build();

        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        // The OK button is enabled only while CoreActivity.isLicense is false. Nothing in this
        // dialog toggles it afterwards.
        DialogUtils.enabledButton(positiveAction, !CoreActivity.isLicense);

        if (dialog.getCustomView() != null) {
            View view = dialog.getCustomView();

            // This local variable shadows the field current, so this dialog leaves the field
            // untouched.
            int current = this.profile.frequentlyRow;

            this.numberPicker = view.findViewById(R.id.dockNumberPicker);
            // The tag lets onValueChange tell this picker apart from others. It is the preference
            // key string.
            this.numberPicker.setTag(PrefUtils.ALL_APPS_FREQUENTLY_ROW);
            // Displayed values are cleared before the range changes, so an earlier label array is
            // never paired with a range it does not fit.
            this.numberPicker.setDisplayedValues(null);

            this.numberPicker.setMaxValue(displayNumber.length);
            this.numberPicker.setMinValue(1);


            this.numberPicker.setDisplayedValues(displayNumber);
            this.numberPicker.setOnValueChangedListener(this);

            // A stored row of 1 or 2 preselects that value. Any other stored number, such as 0 or
            // 3, falls back to 1.
            if(current == 1) {
                numberPicker.setValue(1);
            } else if(current == 2) {
                this.numberPicker.setValue(2);
            } else {
                this.numberPicker.setValue(1);
            }

            // Blocks the picker's inner text field from taking focus, so the value changes only by
            // scrolling the wheel.
            this.numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }


        dialog.show();
    }

    /**
     * Shows a column-count picker with three actions. Reset stores the profile default, OK stores
     * the picked label, and Cancel changes nothing.
     */
    public void showAppGridNumberDialog(final Preference preference) {

        // The neutral button label appends the default count in parentheses. With a default of 5
        // it ends in " (5)".
        String reset = this.activity.getString(R.string.reset);
        reset += " (" + profile.allAppsDefaultNumCols + ")";

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
        builder.title(R.string.column_number);
        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(R.layout.number_picker_layout, false);
        builder.positiveText(android.R.string.ok);
        builder.neutralText(reset);
        builder.negativeText(android.R.string.cancel);

        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Reset writes the default directly through setGridCols and never reads the
                // picker.
                setGridCols(profile.allAppsDefaultNumCols);
                String numColumns = Integer.toString(profile.allAppsDefaultNumCols);
                preference.setSummary(numColumns);
            }
        });

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                saveGridCols();
                String numColumns = Integer.toString(profile.allAppsNumCols);
                preference.setSummary(numColumns);
            }
        });

        MaterialDialog dialog = builder.build();

        if (dialog.getCustomView() != null) {
            View view = dialog.getCustomView();

            // Labels run from 2 to default + 3. With a default of 5 that gives "2" through "8":
            // seven entries, and the picker spans 1 to 7.
            int offset = 3;

            int addColumn = profile.allAppsDefaultNumCols + offset;

            ArrayList<String> strings = new ArrayList<>();

            for(int i = 2; i <= addColumn;i++) {
                strings.add(Integer.toString(i));
            }

            this.displayGridNumber = new String[strings.size()];
            this.displayGridNumber = strings.toArray(this.displayGridNumber);

            // Picker value v shows label v + 1, so the stored count minus one selects the matching
            // label. For example, 5 columns gives value 4, which shows "5".
            this.current = profile.allAppsNumCols - 1;

            this.numberPicker = view.findViewById(R.id.dockNumberPicker);
            this.numberPicker.setDisplayedValues(null);
            this.numberPicker.setMaxValue(this.displayGridNumber.length);
            this.numberPicker.setMinValue(1);
            this.numberPicker.setDisplayedValues(this.displayGridNumber);

            this.numberPicker.setValue(this.current);
            this.numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }


        dialog.show();
    }

    /**
     * Only the frequently-row picker registers this listener. Its branch takes no action, so a
     * picked row is applied only when OK runs saveFrequentlyRow.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        String value = (String) picker.getTag();
        if(value.equals(PrefUtils.ALL_APPS_FREQUENTLY_ROW)) {
        }
    }

    /**
     * Converts the picker value to a row through the labels: value 2 gives index 1, label "2" and
     * row 2. It does nothing if no picker has been built yet.
     */
    public void saveFrequentlyRow() {
        if(this.numberPicker != null) {
            this.numberPicker.clearFocus();
            int rowIndex = this.numberPicker.getValue() - 1;
            int row = Integer.valueOf(this.displayNumber[rowIndex]);

            setFrequentlyRow(row);
        }
    }

    /**
     * Applies a row count to the live profile, persists it and posts the row-change event. The
     * picker can only supply 1 or 2.
     */
    public void setFrequentlyRow(int row) {
        this.invariant.setFrequentlyRow(row);

        this.utils.setInt(PrefUtils.ALL_APPS_FREQUENTLY_ROW, row);
        this.fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_FREQUENTLY_ROW_CHANGE);
    }

    /**
     * Requires numberPicker and displayGridNumber to have been set by showAppGridNumberDialog. For
     * example, value 4 gives index 3, label "5" and therefore five columns.
     */
    public void saveGridCols() {
        this.numberPicker.clearFocus();
        int columnIndex = this.numberPicker.getValue() - 1;
        int numCol = Integer.valueOf(this.displayGridNumber[columnIndex]);
        setGridCols(numCol);
    }

    /**
     * Shared by the OK and Reset paths. It updates the live profile first, then the stored
     * preference, then posts the grid change event.
     */
    public void setGridCols(int numCols) {
        this.invariant.setAllAppsNumCols(numCols);
        this.utils.setInt(PrefUtils.ALL_APPS_GRID_COLUMN_NUMBER, numCols);
        this.fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_GRID_CHANGE);
    }

    /**
     * Preselects the stored padding index. The chosen list position itself is what gets stored,
     * and the summary text for it comes from DeviceAppsUtils.getPaddingLabel.
     */
    public void showPaddingWidthDialog(final Preference preference) {

        int index = this.profile.allAppsPaddingWidth;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);

        builder.title(R.string.desktop_grid_padding_width)
                .items(R.array.workspace_padding_entries)
                .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                    // Without alwaysCallSingleChoiceCallback the library calls this when OK is
                    // pressed, not on each tap. Returning true accepts the choice.
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                        invariant.setAllAppsPaddingWidth(i);
                        utils.setInt(PrefUtils.ALL_APPS_PADDING_WIDTH, i);
                        String paddingWidth = DeviceAppsUtils.getPaddingLabel(i);
                        preference.setSummary(paddingWidth);
                        fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_PADDING_CHANGE);
                        return true;
                    }
                })
                .positiveText(android.R.string.ok)
                .show();
    }

    /**
     * Preselects the stored tab style. The chosen position is stored as the style, and the
     * indicator color is derived from it.
     */
    public void showTabIndicatorColorDialog(final Preference preference) {

        int index = this.profile.allAppsTabStyle;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);

        builder.title(R.string.tabs_color)
                .items(R.array.tab_indicator_color)
                .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                        invariant.setAllAppsTabStyle(i);
                        utils.setInt(PrefUtils.ALL_APPS_TAB_STYLE, i);

                        // Row 0 gives a white indicator and row 1 gives dark gray. Any other row
                        // keeps the profile's inactive fast-scrollbar color. The tab style index
                        // itself is stored unchanged.
                        int color = profile.fastScrollbarInactiveColor;

                        if(i == 0) {
                            color = Color.WHITE;
                        } else if(i == 1) {
                            color = Color.DKGRAY;
                        }

                        invariant.setAllAppsIndicatorColor(color);

                        String tabColor = DeviceAppsUtils.getTabAndIndicatorColor(activity, i);
                        preference.setSummary(tabColor);
                        fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_TAB_INDICATOR_COLOR_CHANGE);
                        return true;
                    }
                })
                .positiveText(android.R.string.ok)
                .show();
    }

    /**
     * The items array must follow the same order as the list from DesktopService.getScrollType,
     * because the chosen row indexes both. The preference must be an ImageViewPreference, since OK
     * casts it.
     */
    public void showScrollTypeDialog(final Preference preference, final CharSequence[] items) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
        builder.title(R.string.fast_scroll_type);
        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(R.layout.indicator_list_dialog_layout, false);
        builder.positiveText(android.R.string.ok);

        this.scrollTypeIndex = this.profile.fastScrollBarType;

        DialogUtils.initPremiumButton(this.activity, builder);

        final MaterialDialog dialog = builder.build();
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

        ArrayList<DrawableIconPreview> list = DesktopService.getScrollType(this.activity);

        if (dialog.getCustomView() != null) {
            View view = dialog.getCustomView();

            ListView listView = view.findViewById(R.id.single_choice_list_view);

            FolderBackgroundListAdapter adapter = new FolderBackgroundListAdapter(this.activity, this.profile, list, scrollTypeIndex);
            adapter.setTextColor(Color.BLACK);
            int iconSize = this.activity.getResources().getDimensionPixelSize(R.dimen.preference_image_size);
            adapter.setIconSize(iconSize);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {

                    FolderBackgroundListAdapter adapter = (FolderBackgroundListAdapter) myAdapter.getAdapter();
                    adapter.setSelected(myItemInt);
                    adapter.notifyDataSetChanged();

                    scrollTypeIndex = myItemInt;


                    // Only rows above 0 enable OK, so tapping row 0 disables it again.
                    DialogUtils.enabledButton(positiveAction, myItemInt > 0);
                }
            });
        }

        // Replacing the button's click listener bypasses the library's own button handling, so
        // this handler dismisses the dialog itself.
        positiveAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invariant.setScrollbarType(scrollTypeIndex);
                utils.setInt(PrefUtils.ALL_APPS_SCROLL_TYPE, scrollTypeIndex);

                ImageViewPreference imageViewPref = (ImageViewPreference) preference;
                // The summary is taken from items at the chosen row, so that array must have at
                // least as many entries as the list.
                imageViewPref.setSummary(items[scrollTypeIndex]);
                imageViewPref.setImageDrawable();

                fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_SCROLLBAR_CHANGE);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Previews how the status bar looks for each color choice. A spinner pick is applied and
     * persisted immediately, and OK then hands the final index to the fragment's
     * saveStatusBarColor.
     */
    public void showPreviewStatusBarDialog() {

        final Resources res = this.activity.getResources();
        this.selectedStatusBar = this.profile.statusBarColorIndex;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
        builder.title(R.string.preview);

        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(R.layout.status_bar_dialog_layout, false);
        builder.positiveText(android.R.string.ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                fragment.saveStatusBarColor(selectedStatusBar);
            }
        });

        MaterialDialog dialog = builder.build();

        if (dialog.getCustomView() != null) {
            View view = dialog.getCustomView();

            final View statusBarContainer = view.findViewById(R.id.status_bar_preview);

            final ImageView imgBtr = view.findViewById(R.id.img_btr);
            final ImageView imgWireless = view.findViewById(R.id.img_wireless);
            final TextView txtTime = view.findViewById(R.id.txt_time);

            AppCompatSpinner statusBarSpinner = view.findViewById(R.id.status_spinner);

            List<String> list = Arrays.asList(res.getStringArray(R.array.status_bar));
            ListAnimSpinnerAdapter adapter = new ListAnimSpinnerAdapter(this.activity, this.profile,
                    R.layout.sorting_spinner_adapter, list);

            statusBarSpinner.setAdapter(adapter);
            // Preselects the stored index. When the spinner first reports this selection, the
            // preview is drawn to match and the same index is written again.
            statusBarSpinner.setSelection(this.selectedStatusBar);
            statusBarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {

                    // Index 0 previews white battery, wifi and time on the dim background. Any
                    // other index previews gray ones on a white background.
                    if(index == 0) {
                        imgBtr.setImageDrawable(profile.getDrawableTintColor(R.drawable.ic_battery_80_white, Color.WHITE));
                        imgWireless.setImageDrawable(profile.getDrawableTintColor(R.drawable.ic_network_wifi_white, Color.WHITE));
                        txtTime.setTextColor(Color.WHITE);
                        statusBarContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.dim_normal_bg_color));
                    } else {
                        imgBtr.setImageDrawable(profile.getDrawableTintColor(R.drawable.ic_battery_80_white, Color.GRAY));
                        imgWireless.setImageDrawable(profile.getDrawableTintColor(R.drawable.ic_network_wifi_white, Color.GRAY));
                        txtTime.setTextColor(Color.GRAY);
                        statusBarContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                    }

                    // Each pick is stored at once, so closing the dialog without OK still leaves
                    // the last spinner choice in the profile and preferences.
                    selectedStatusBar = index;
                    invariant.setStatusBarIndex(index);
                    utils.setInt(PrefUtils.STATUS_BAR_COLOR_INDEX, index);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }

        dialog.show();
    }


    /**
     * Picks the pull-up transition. Only OK writes the choice to the profile, the preferences and
     * the summary.
     */
    public void showSwipeTransDialog(final Preference preference) {
        this.selectedSwipeIndex = this.profile.swipeTransitionIndex;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
        builder.title(R.string.pull_up_transition);
        builder.items(R.array.swipe_trans_entries);
        builder.positiveText(android.R.string.ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // OK stores the tracked row, so confirming without a tap keeps the stored index.
                invariant.setSwipeTransitionIndex(selectedSwipeIndex);
                utils.setInt(PrefUtils.PULL_UP_TRANSITION_INDEX, selectedSwipeIndex);
                String title = activity.getResources().getString(DeviceAppsUtils.getSwipeTransTitle(selectedSwipeIndex));
                preference.setSummary(title);
                fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_PULL_UP_TRANSITION_CHANGED);
            }
        });

        // Makes the single-choice callback run on every tap. That lets OK be toggled per row and
        // keeps selectedSwipeIndex current before OK.
        builder.alwaysCallSingleChoiceCallback();
        builder.itemsCallbackSingleChoice(this.selectedSwipeIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                selectedSwipeIndex = which;
                View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
                // Rows 0 and 1 disable OK, and row 2 and above enable it. For example, tapping row
                // 1 leaves OK unusable until a higher row is picked.
                if(which < 2) {
                    DialogUtils.enabledButton(positiveAction, false);
                } else {
                    DialogUtils.enabledButton(positiveAction, true);
                }

                return true;
            }
        });

        builder.positiveText(android.R.string.ok);

        DialogUtils.initPremiumButton(this.activity, builder);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * The index argument is both the stored effect and the preselected row, since list rows and
     * effect numbers match one to one, as in getTransEffectDrawable.
     */
    public void showTransformerDialog(final List<String> list, int index) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
        builder.title(R.string.scroll_effect);
        builder.customView(R.layout.transition_dialog_layout, false);
        builder.positiveText(android.R.string.ok);

        DialogUtils.initPremiumButton(this.activity, builder);
        final MaterialDialog dialog = builder.build();
        final View btnPositive = dialog.getActionButton(DialogAction.POSITIVE);
        // As in the scroll type dialog, this listener replaces the library's button handling, so
        // it dismisses the dialog after storing the effect and posting the change.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invariant.setTransformerEffect(selectedTransformerIndex);
                utils.setInt(PrefUtils.ALL_APPS_TRANSFORMS_EFFECT, selectedTransformerIndex);
                fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_TRANSFORMER_CHANGED);
                dialog.dismiss();
            }
        });

        // Set before show, so pressing OK without a tap stores the incoming index again.
        this.selectedTransformerIndex = index;

        if (dialog.getCustomView() != null) {
            View view = dialog.getCustomView();
            final TransitionImageView imageView = view.findViewById(R.id.img_preview);
            imageView.setImageDrawable(getTransEffectDrawable(index));
            final ListView listView = view.findViewById(R.id.single_choice_list_view);

            TransitionEffectAdapter adapter = new TransitionEffectAdapter(this.activity, list, index);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {

                    TransitionEffectAdapter adapter = (TransitionEffectAdapter) myAdapter.getAdapter();
                    adapter.setSelected(myItemInt);
                    adapter.notifyDataSetChanged();

                    selectedTransformerIndex = myItemInt;
                    // The preview animates to the tapped effect, whether or not OK is enabled for
                    // it.
                    setImageViewAnimatedChange(activity, imageView, getTransEffectDrawable(myItemInt));

                    // Rows 0 to 2 disable OK, and row 3 and above enable it.
                    if(myItemInt > 2) {
                        DialogUtils.enabledButton(btnPositive, true);
                    } else {
                        DialogUtils.enabledButton(btnPositive, false);
                    }

                }
            });
        }

        dialog.show();
    }

    /**
     * Picks the drawer-open transition from a list that depends on the platform level. Rows carry
     * their stored transition index as item ids, so the stored index can differ from the row
     * position.
     */
    public void showOpenDrawerTransitionDialog(final Preference preference) {
        this.selectedIndex = this.profile.allAppsTransition;
        int selectedRow = this.selectedIndex;

        int transitions;
        int transitionsId;

        if(Utilities.ATLEAST_LOLLIPOP) {
            transitions = R.array.item_transition_at_least_lol;
            transitionsId = R.array.item_transition_at_least_lol_id;
        } else {
            transitions = R.array.item_transition;
            transitionsId = R.array.item_transition_pre_lol_id;

            // Before Lollipop the item list is two entries shorter, so the row of a stored index
            // above 1 is two lower; the stored index itself is kept. Index 1 or below is its row.
            if(selectedRow > 1) {
                selectedRow = selectedRow - 2;
            }
        }

        // Names always come from the Lollipop list and are indexed by the stored index. The
        // pre-Lollipop row offset therefore does not apply to the summary text.
        final String[] names = this.activity.getResources().getStringArray(R.array.item_transition_at_least_lol);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
        builder.title(R.string.apps_drawer_transition);
        builder.items(transitions);
        // Item ids come from the id array, so each row's view id is the stored transition index
        // for that row.
        builder.itemsIds(transitionsId);
        builder.alwaysCallSingleChoiceCallback();
        builder.itemsCallbackSingleChoice(selectedRow, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // The view id, not the row position which, is kept. Before Lollipop, rows above 1
                // carry a different number than their position.
                selectedIndex = view.getId();

                View btnPositive = dialog.getActionButton(DialogAction.POSITIVE);

                // The enable rule uses the row position, not the stored index: rows 0 to 2 disable
                // OK.
                if(which>2) {
                    DialogUtils.enabledButton(btnPositive, true);
                } else {
                    DialogUtils.enabledButton(btnPositive, false);
                }

                return true;
            }
        });

        builder.positiveText(android.R.string.ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_TRANSITION_CHANGED);
                invariant.setAllAppsTransition(selectedIndex);
                // selectedIndex still holds the stored value if nothing was tapped, so OK re-saves
                // it along with its name.
                preference.setSummary(names[selectedIndex]);
                utils.setInt(PrefUtils.ALL_APPS_TRANSITION, selectedIndex);
            }
        });


        DialogUtils.initPremiumButton(this.activity, builder);

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Same flow as showTransformerDialog, but for list animations. Here OK also sets the summary
     * from list at the chosen row, so list must match the animation numbering.
     */
    public void showAnimationListDialog(final Preference preference, final List<String> list, int index) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
        builder.title(R.string.apps_drawer_list_anim);
        builder.customView(R.layout.transition_dialog_layout, false);
        builder.positiveText(android.R.string.ok);

        DialogUtils.initPremiumButton(this.activity, builder);
        final MaterialDialog dialog = builder.build();
        final View btnPositive = dialog.getActionButton(DialogAction.POSITIVE);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invariant.setAllAppsListAnimation(selectedAnimationListIndex);
                preference.setSummary(list.get(selectedAnimationListIndex));
                utils.setInt(PrefUtils.ALL_APPS_LIST_ANIMATION, selectedAnimationListIndex);
                fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_ANIMATION_LIST_CHANGED);
                dialog.dismiss();
            }
        });

        // Set before show, so pressing OK without a tap stores the incoming index again.
        this.selectedAnimationListIndex = index;

        if (dialog.getCustomView() != null) {
            View view = dialog.getCustomView();
            final TransitionImageView imageView = view.findViewById(R.id.img_preview);
            imageView.setImageDrawable(getAnimationListDrawable(index));
            final ListView listView = view.findViewById(R.id.single_choice_list_view);

            TransitionEffectAdapter adapter = new TransitionEffectAdapter(this.activity, list, index);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {

                    TransitionEffectAdapter adapter = (TransitionEffectAdapter) myAdapter.getAdapter();
                    adapter.setSelected(myItemInt);
                    adapter.notifyDataSetChanged();

                    selectedAnimationListIndex = myItemInt;
                    setImageViewAnimatedChange(activity, imageView, getAnimationListDrawable(myItemInt));

                    // Rows 0 and 1 disable OK, and row 2 and above enable it.
                    if(myItemInt > 1) {
                        DialogUtils.enabledButton(btnPositive, true);
                    } else {
                        DialogUtils.enabledButton(btnPositive, false);
                    }

                }
            });
        }

        dialog.show();
    }

    /**
     * Slides the old image out to the right over 100 ms. Only when that ends is the new drawable
     * set and slid in from the left over 200 ms, so the swap happens after the old image has moved
     * out.
     */
    public static void setImageViewAnimatedChange(Context c, final ImageView v, final Drawable new_image) {
        Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.slide_out_right);
        anim_out.setDuration(100);

        final Animation anim_in  = AnimationUtils.loadAnimation(c, android.R.anim.slide_in_left);
        anim_in.setDuration(200);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {
                v.setImageDrawable(new_image);
                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {}
                });
                v.startAnimation(anim_in);
            }
        });
        v.startAnimation(anim_out);
    }

    /**
     * Maps effect numbers 1 to 14 to their preview drawables. Value 0, and any value outside 1 to
     * 14, gives the normal transition drawable.
     */
    public Drawable getTransEffectDrawable(int value) {

        Drawable drawable = getDrawable(R.drawable.normal_transition);

        if(value == 1) {
            drawable = getDrawable(R.drawable.zoom_in_transition);
        } else if(value == 2) {
            drawable = getDrawable(R.drawable.zoom_out_transition);
        } else if(value == 3) {
            drawable = getDrawable(R.drawable.accordion_transition);
        } else if(value == 4) {
            drawable = getDrawable(R.drawable.bg_to_fg_transition);
        } else if(value == 5) {
            drawable = getDrawable(R.drawable.fg_to_bg_transition);
        } else if(value == 6) {
            drawable = getDrawable(R.drawable.cube_out_transition);
        } else if(value == 7) {
            drawable = getDrawable(R.drawable.up_down_transition);
        } else if(value == 8) {
            drawable = getDrawable(R.drawable.spin_center_transition);
        } else if(value == 9) {
            drawable = getDrawable(R.drawable.stack_transition);
        } else if(value == 10) {
            drawable = getDrawable(R.drawable.rotate_up_transition);
        } else if(value == 11) {
            drawable = getDrawable(R.drawable.rotate_down_transition);
        } else if(value == 12) {
            drawable = getDrawable(R.drawable.fade_transition);
        } else if(value == 13) {
            drawable = getDrawable(R.drawable.tablet_transition);
        } else if(value == 14) {
            drawable = getDrawable(R.drawable.overview_transition);
        }

        return drawable;
    }

    /**
     * Maps list animations 1 to 6 to their preview drawables. Value 0, and any value outside 1 to
     * 6, gives the normal animation drawable.
     */
    public Drawable getAnimationListDrawable(int value) {

        Drawable drawable = getDrawable(R.drawable.normal_anim);

        if(value == 1) {
            drawable = getDrawable(R.drawable.alpha_anim);
        } else if(value == 2) {
            drawable = getDrawable(R.drawable.scale_in_anim);
        } else if(value == 3) {
            drawable = getDrawable(R.drawable.scale_out_anim);
        } else if(value == 4) {
            drawable = getDrawable(R.drawable.slide_in_buttom);
        } else if(value == 5) {
            drawable = getDrawable(R.drawable.slide_in_left);
        } else if(value == 6) {
            drawable = getDrawable(R.drawable.slide_in_right);
        }

        return drawable;
    }

    /**
     * Loads through ContextCompat using the activity captured at construction, so every preview
     * drawable is resolved against that activity's resources.
     */
    public Drawable getDrawable(int drawable) {
        return ContextCompat.getDrawable(this.activity, drawable);
    }
}
