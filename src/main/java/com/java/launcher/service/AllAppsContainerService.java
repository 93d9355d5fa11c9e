package com.java.launcher.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.Utilities;
import com.java.launcher.activity.AppsDrawerTabsPreferenceActivity;
import com.java.launcher.adapter.ListPopupAdapter;
import com.java.launcher.allapps.AllAppsContainerView;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;
import com.java.launcher.view.AllAppsSearchBarView;

import java.util.Arrays;

@SuppressWarnings("FieldCanBeLocal")
public class AllAppsContainerService {

    private static final int SEARCH_TRANSLATION_X_DP = 18;
    private static final int FADE_OUT_DURATION = 250;
    private static final String ALPHA = "alpha";
    private Context context;
    private Launcher launcher;
    private InvariantDeviceProfile invariant;
    private DeviceProfile profile;
    private PreferenceUtils utils;
    private AllAppsSearchBarView mSearchBarView;
    private ListPopupWindow listPopupWindow;
    private EditText input;
    private AllAppsContainerView allAppsContainerView;

    @SuppressWarnings("unused")
    public AllAppsContainerService(Context context, AllAppsContainerView view) {
        this.context = context;
        // The context must be the Launcher activity itself; any other Context fails this cast with
        // a ClassCastException.
        this.launcher = (Launcher) context;
        this.profile = launcher.getDeviceProfile();
        this.invariant = launcher.getApp().getInvariantDeviceProfile();
        this.utils = new PreferenceUtils(context);
        this.allAppsContainerView = view;
    }

    public void showOptionView(View item) {
        int popupWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_list_view_width);
        String strSetting = context.getResources().getString(R.string.settings_button_text);
        String strFullScreen = context.getResources().getString(R.string.all_apps_full_screen_bar_hint);
        if(profile.isAllAppsDrawerFullScreen) {
            strFullScreen = context.getResources().getString(R.string.exit_full_screen);
        }

        String strSorting = context.getResources().getString(R.string.sorting);
        String strAddNewTab = context.getResources().getString(R.string.add_new_tab);
        // The order of these entries fixes the positions that onClick dispatches on: 0 settings, 1
        // full screen, 2 sorting, 3 add tab. Reordering the array means renumbering onClick.
        String[] itemsPopup = new String[] {strSetting, strFullScreen, strSorting, strAddNewTab};
        final ListPopupAdapter adapter = new ListPopupAdapter(launcher, Arrays.asList(itemsPopup));
        listPopupWindow = new ListPopupWindow(context);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                AllAppsContainerService.this.onClick(position, listPopupWindow);
            }
        });
        // Shifting up by the anchor's own height lays the popup over the anchor instead of below
        // it.
        listPopupWindow.setVerticalOffset(-item.getHeight());
        listPopupWindow.setAnchorView(item);
        listPopupWindow.setWidth(popupWidth);
        listPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setModal(true);

        Drawable bg = listPopupWindow.getBackground();
        int accentColor = profile.getActiveAllAppsBackground();
        if(profile.isAllAppsBlurBackground)
            accentColor = ColorUtils.setAlphaComponent(profile.blurColor, 210);

        // A GradientDrawable can be recolored in place; a NinePatchDrawable cannot, so it is
        // swapped for a flat ColorDrawable. Any other background type keeps its default look.
        if (bg != null) {
            if (bg instanceof GradientDrawable) {
                GradientDrawable shape = (GradientDrawable) bg;
                shape.setColor(accentColor);
            }else if (bg instanceof NinePatchDrawable){
                ColorDrawable cd;
                if(profile.isAllAppsBlurBackground)
                    cd = new ColorDrawable(accentColor);
                else cd = new ColorDrawable(accentColor);

                // Before Lollipop the quantum panel drawable is used and the accent color is not
                // applied.
                if (!Utilities.ATLEAST_LOLLIPOP) {
                    listPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.quantum_panel));
                } else {
                    listPopupWindow.setBackgroundDrawable(cd);
                }
            }
        }

        listPopupWindow.show();
    }

    private void onClick(int which, ListPopupWindow list) {
        // The background is cleared before dismissing, so it must be set again by the next
        // showOptionView call.
        list.setBackgroundDrawable(null);
        list.dismiss();
        if(which == PrefUtils.ID_FX_SETTING) {
            Intent intent = new Intent(context, SettingsActivity.class);
            launcher.startActivity(intent);
        } else if (which == PrefUtils.ID_FULL_SCREEN) {
            // Full screen does nothing until setSearchBarView has been called.
            if (mSearchBarView != null) {
                mSearchBarView.setFullScreen();
            }
        } else if(which == PrefUtils.ID_SORTING) {
            showSortingDialog();
        } else if(which == PrefUtils.ID_NEW_TAB)
            showAddNewTabDialog();
    }

    public void showAddNewTabDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(launcher)
                .title(R.string.add_new_tab)
                .customView(R.layout.add_new_tab_group_layout, true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Without a license, pressing OK opens the purchase flow and no tab is
                        // created.
                        if(Launcher.isLicense) {
                            if (input != null) {
                                String tabName = input.getText().toString();
                                // An empty name is ignored. A name of only spaces still gets
                                // through here, because the watcher below blocks it only through
                                // the button state.
                                if (!tabName.isEmpty())
                                    addNewTab(tabName);
                            }
                        } else launcher.showPurchase();
                    }
                }).build();

        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        // input holds a field of the most recent dialog and is replaced each time this method
        // runs.
        input = dialog.getCustomView().findViewById(R.id.edit_tab_group);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                positiveAction.setEnabled(charSequence.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.show();
        // This runs after show() so the OK button starts disabled until the watcher sees non-blank
        // text.
        positiveAction.setEnabled(false);
    }

    private void addNewTab(String tabName) {
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        int maxTabPosition = provider.getMaxTabIndex();
        // A new tab is appended after the highest existing position, for example max 4 gives
        // position 5.
        int newTabPosition = maxTabPosition + 1;
        ContentValues values = new ContentValues();
        values.put("title", tabName);
        values.put("tab_position", newTabPosition);
        long result = provider.insertIntoTabGroupTable(values);
        // A non-positive insert result is treated as failure, and the tab screen is then not
        // opened.
        if(result > 0) {
            Intent intent = new Intent(launcher, AppsDrawerTabsPreferenceActivity.class);
            intent.putExtra("RELOAD_ALL_APPS", true);
            launcher.startActivity(intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void showSortingDialog() {
        final int selectedIndex = profile.allAppsSorting;
        new MaterialDialog.Builder(context)
                .title(R.string.sorting)
                .items(R.array.sorting)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The choice is applied three ways: the in-memory profile, the persisted
                        // preference, and a re-filter of the drawer, so the list updates right
                        // away.
                        invariant.setAllAppsSortingIndex(position);
                        utils.setInt(PrefUtils.ALL_APPS_SORTING, position);
                        launcher.getAppsView().filterApps();
                        // Returning true lets the single-choice selection be accepted.
                        return true;
                    }
                })
                .positiveText(android.R.string.ok)
                .show();
    }

    public void setSearchBarView(AllAppsSearchBarView searchBarView) {
        this.mSearchBarView = searchBarView;
    }

    public void setUtils(PreferenceUtils utils) {
        this.utils = utils;
    }

    public ListPopupWindow getListPopupWindow() {
        return listPopupWindow;
    }
}
