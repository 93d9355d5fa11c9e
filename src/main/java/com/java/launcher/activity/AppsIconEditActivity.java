/*
 * Lets the user change how one launcher item looks: an app, a pinned or deep shortcut, or the
 * all-apps button, covering its label, its icon and, for apps, its hidden flag and drawer tab.
 * bindFragment inflates the form and reads the launching intent's extras, and initAppsInfo then
 * takes either the app path (setAppsView) or the shortcut path (setShortcutView). Each path stores
 * its model or intent as the tag of editIconText, and that tag later decides what save and reset
 * do. Choosing an icon pack starts IconPackPickerActivity with request 1001, and the returned
 * bitmap is normalised and shown. save posts an AppsManagementEvent on EventBus, and onStop posts
 * a drawer reload after a tab was added. The tint colour vibrant, taken from the current icon,
 * colours the tab list, the input widgets and the dialogs.
 */
package com.java.launcher.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.IconCache;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.LauncherSettings;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.adapter.AppsIconEditListAdapter;
import com.java.launcher.adapter.SingleRecyclerViewAdapter;
import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.compat.LauncherAppsCompat;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.config.IconPackHelper;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.graphics.ShadowGenerator;
import com.java.launcher.icon.IconPackInfo;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.model.AppsIcon;
import com.java.launcher.model.AppsManagementEvent;
import com.java.launcher.model.AppsTabModel;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.shortcuts.ShortcutInfoCompat;
import com.java.launcher.shortcuts.ShortcutInfoCompatApp;
import com.java.launcher.util.ComponentKey;
import com.java.launcher.util.DialogUtils;
import com.java.launcher.util.PaletteUtils;
import com.java.launcher.util.TintColorUtils;
import com.java.launcher.view.DefaultInsetDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AppsIconEditActivity extends BaseLayoutActivity {

    /**
     * Static, so it is shared by every instance: addNewTab sets it, and onStop reads and clears
     * it.
     */
    public static boolean RELOAD_ALL_APPS = false;

    /**
     * True only on the all-apps button path, where the extras carry no componentName; save copies
     * it into the single-shortcut event.
     */
    private boolean isAllApps = false;
    public String iconResource = "";

    @BindView(R.id.input_icon_view)
    public TextInputLayout inputIconView;

    @BindView(R.id.icon_view)
    public ImageView iconView;

    @BindView(R.id.edit_icon_view)
    public TextInputEditText editIconText;

    @BindView(R.id.check_hide_apps)
    public CheckedTextView chkHideApps;

    @BindView(R.id.recycler_view_tabs)
    public RecyclerView recyclerViewTabs;

    @BindView(R.id.btn_new_tab)
    public Button btnNewTab;

    @BindView(R.id.container_icon)
    public View containerIcon;

    @BindView(R.id.content)
    View content;

    @BindView(R.id.header_container)
    View headerContainer;


    /**
     * Tab-name field of the most recent add-tab dialog, assigned only when that dialog has a
     * custom view; the OK callback reads it.
     */
    private EditText input = null;
    /**
     * Profile id from the extras; createNormalizerBitmap turns it into the UserHandle used for
     * badging, and save sends it as the user serial.
     */
    private int profileId;
    /**
     * Starts true, takes the picker's isDefaultIcon extra after a pick and goes back to true on
     * reset, so the event can tell a custom icon from the default one.
     */
    private boolean isDefaultIcon = true;
    private String title;
    /**
     * Icon that save sends; it starts as the item's own icon and is replaced by a picker result or
     * by reset.
     */
    private Bitmap selectedIconBitmap;
    /**
     * Non-null only on the app path; showIconPackList and reset use it to choose between app and
     * shortcut handling.
     */
    private AllApplicationModel apps = null;

    public ComponentName componentName;
    public LauncherActivityInfoCompat activityInfoCompat;
    public ArrayList<AppsIcon> list = new ArrayList<>();
    public AppsIconEditListAdapter adapter;
    public SingleRecyclerViewAdapter singleAdapter;
    public LauncherProvider launcherProvider;
    /**
     * Item type kept for the shortcut path only; save copies it into the single-shortcut event.
     */
    private int itemType;
    /**
     * Written only by reset's shortcut branch; a value from an earlier reset stays here when a
     * later one finds no icon.
     */
    private Bitmap defaultIcon = null;
    /**
     * ARGB tint that starts as colorAccent and is replaced by the most populous palette swatch of
     * the current icon whenever one exists.
     */
    int vibrant;

    @Override
    protected void onStop() {

        // The reload is posted when the screen leaves the foreground, so adding several tabs still
        // gives one drawer rebuild; clearing the flag keeps later stops from posting it again.
        if (RELOAD_ALL_APPS) {
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.RELOAD_ALL_APPS));
            RELOAD_ALL_APPS = false;
        }
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_apps_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Done and Reset report the item as handled; any other item, such as the up button, closes
        // the screen and returns what the superclass reports.
        boolean isDone = true;
        if (item.getItemId() == R.id.mn_done) {
            save();
        } else if (item.getItemId() == R.id.mn_reset) {
            reset();
        } else {
            finish();
            isDone = super.onOptionsItemSelected(item);
        }
        return isDone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code showIconPackList uses for IconPackPickerActivity; a null data
        // intent or a missing icon extra leaves the current icon and flag as they are.
        if (requestCode == 1001 && data != null) {
            selectedIconBitmap = data.getParcelableExtra("icon");
            if (selectedIconBitmap != null) {
                // The picked bitmap goes through the same normalising and user badging that reset
                // applies to default icons, so both kinds look alike.
                selectedIconBitmap = createNormalizerBitmap(selectedIconBitmap);

                // A missing extra counts as false, so a picked icon is treated as custom unless
                // the picker says otherwise.
                isDefaultIcon = data.getBooleanExtra("isDefaultIcon", false);
                updateIconApps(selectedIconBitmap, false);
            }
        }
    }


    /**
     * The parameter hides the field of the same name: true keeps the accent colour, false takes
     * the tint from the bitmap, and the tab list is reloaded in both cases.
     */
    public void updateIconApps(Bitmap iconBitmap, boolean isAllApps) {

        if (isAllApps) {
            // vibrant is set back to the accent first because setTintColor leaves vibrant
            // unchanged for a null bitmap, so the previous icon's colour would otherwise remain.
            vibrant = ContextCompat.getColor(this, R.color.colorAccent);
            setTintColor(null);
            singleAdapter.setTintColor(vibrant);
            singleAdapter.addData(getAllTabs());
        } else {
            // The tint is worked out before the adapter gets the tab list, so the reloaded rows
            // use the new colour.
            setTintColor(iconBitmap);
            singleAdapter.setTintColor(vibrant);
            singleAdapter.addData(getAllTabs());
        }

        FastBitmapDrawable iconBigger = new FastBitmapDrawable(iconBitmap);
        // The bounds are a square of defaultIconSizePx, the same size initViews gives iconView.
        iconBigger.setBounds(0, 0, profile.defaultIconSizePx, profile.defaultIconSizePx);
        iconView.setImageDrawable(iconBigger);
    }


    /**
     * Puts a header entry titled with the apps-tab string and id -1 first, then every tab the
     * provider returns; with two stored tabs the list has three entries.
     */
    public ArrayList<AppsTabModel> getAllTabs() {

        ArrayList<AppsTabModel> listData = new ArrayList<>();

        AppsTabModel apps = new AppsTabModel();
        apps.setHeader(true);
        apps.setTitle(getResources().getString(R.string.apps_drawer_tabs_apps));
        apps.setId(-1);
        listData.add(apps);

        // Every later tab-list refresh goes through this method, so the header entry is always the
        // first row.
        ArrayList<AppsTabModel> models = launcherProvider.loadTabsWithoutLatest();
        listData.addAll(models);
        return listData;
    }

    @Override
    public void bindFragment(Bundle savedInstanceState) {

        // Views and data are set up on every start, a recreation included: the views are not
        // fragments that the system restores, and the intent still holds the item's extras.
        launcherProvider = LauncherAppState.getLauncherProvider();
        initViews();
        Intent intent = getIntent();
        initAppsInfo(intent);
    }

    /**
     * The layout is inflated without attaching it, bound by ButterKnife, set up, and only then
     * added to containerLayout.
     */
    public void initViews() {
        resetContainerParam();
        LayoutInflater factory = getLayoutInflater();
        View activityView = factory.inflate(R.layout.fragment_edit_apps_icon_layout, containerLayout, false);

        Rect padding = profile.backgroundPadding;
        // Binding has to come before any use of the bound fields below; content, editIconText and
        // the rest are null until this runs.
        ButterKnife.bind(this, activityView);

        vibrant = ContextCompat.getColor(this, R.color.colorAccent);

        // In portrait each side gets twice the profile's background padding, so a left padding of
        // 8 px becomes 16 px; in landscape both sides use container_bounds_inset.
        int paddingLeft = padding.left * 2;
        int paddingRight = padding.right * 2;
        if (profile.isLandscape) {
            paddingLeft = getResources().getDimensionPixelSize(R.dimen.container_bounds_inset);
            paddingRight = getResources().getDimensionPixelSize(R.dimen.container_bounds_inset);
        }
        content.setPadding(paddingLeft, 0, paddingRight, 0);

        // OR-ing keeps the input type set in the layout and adds two flags: no suggestions and
        // capitalised words.
        editIconText.setInputType(editIconText.getInputType()
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editIconText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The error that save sets for an empty name is cleared as soon as any non-blank
                // text is typed.
                if (charSequence != null && charSequence.toString().trim().length() > 0) {
                    inputIconView.setError(null);
                    inputIconView.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The cast relies on iconView's parent being a LinearLayout in
        // fragment_edit_apps_icon_layout.
        LinearLayout.LayoutParams iconParam = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        iconParam.width = profile.defaultIconSizePx;
        iconParam.height = profile.defaultIconSizePx;
        iconView.setLayoutParams(iconParam);

        int paddingSmall = getResources().getDimensionPixelSize(R.dimen.padding_xsmall);
        // Vertical tab list with a small inset around each row; singleAdapter is created here,
        // before any setTintColor call, which uses it.
        recyclerViewTabs.addItemDecoration(new DefaultInsetDecoration(this, paddingSmall));
        recyclerViewTabs.setHasFixedSize(true);
        recyclerViewTabs.setLayoutManager(new LinearLayoutManager(this));
        singleAdapter = new SingleRecyclerViewAdapter();
        recyclerViewTabs.setAdapter(singleAdapter);

        containerLayout.addView(activityView);


        // The checkbox is toggled by hand: without a license it is forced off and the purchase
        // dialog opens, so the hidden flag stays false.
        chkHideApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckedTextView checkedTextView = (CheckedTextView) view;
                if (!CoreActivity.isLicense) {
                    checkedTextView.setChecked(false);
                    DialogUtils.showPurchase(AppsIconEditActivity.this);
                } else {
                    if (checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                    } else {
                        checkedTextView.setChecked(true);
                    }
                }
            }
        });


        // The keyboard stays hidden on entry even though the name field is on screen.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Without extras no view is filled; missing int extras read as 0 and missing booleans as
     * false.
     */
    private void initAppsInfo(Intent intents) {

        Bundle bundle = intents.getExtras();
        if (bundle != null) {

            String appsName = bundle.getString("title");
            String componentName = bundle.getString("componentName");
            Bitmap appIcon = bundle.getParcelable("icon");
            int profileId = bundle.getInt("profileId");
            int tabId = bundle.getInt("tabId");
            int visibility = bundle.getInt("visibility");
            int itemType = bundle.getInt("itemType");
            boolean isAllAppsButton = bundle.getBoolean("isAllAppsButton");

            // A componentName means an app or an activity shortcut; without one the item is
            // treated as the all-apps button and given IconCache.getAllAppsIntent.
            if (componentName != null) {
                ComponentName name = ComponentName.unflattenFromString(componentName);
                AllApplicationModel allApplicationModel = null;
                // Deep shortcuts and the all-apps button skip the apps table and go straight to
                // the favorites lookup.
                if (itemType != LauncherSettings.Favorites.ITEM_TYPE_DEEP_SHORTCUT && !isAllAppsButton) {
                    allApplicationModel = launcherProvider.getAppsByComponent(name.flattenToString(), profileId);
                }
                // If the apps table has no match, a favorites match opens the shortcut view with
                // the stored shortcut intent, and no match at all closes the screen.
                if (allApplicationModel == null) {
                    allApplicationModel = launcherProvider.getFavoritesByComponent(name.flattenToShortString()
                            , itemType, profileId);
                    if (allApplicationModel != null) {
                        if (appIcon == null) {
                            appIcon = allApplicationModel.getAppBitmap();
                        }
                        setShortcutView(appsName, itemType, profileId, appIcon, false
                                , allApplicationModel.getShortcutIntent());
                        return;
                    } else {
                        finish();
                        return;
                    }
                } else {
                    // The stored tab and visibility replace the values from the extras, while an
                    // icon from the extras is preferred over the stored one.
                    tabId = allApplicationModel.getTabId();
                    if (appIcon == null) {
                        appIcon = allApplicationModel.getAppBitmap();
                    }
                    visibility = allApplicationModel.getVisibility();
                }
                // A fresh model built from the merged values becomes the tag of editIconText and
                // chkHideApps in setAppsView.
                apps = new AllApplicationModel();
                apps.setTabId(tabId);
                apps.setAppName(appsName);
                apps.setVisibility(visibility);
                apps.setAppBitmap(appIcon);
                apps.setName(name);
                apps.setItemType(itemType);
                apps.setProfileId(profileId);
                this.profileId = profileId;
                LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(this);

                Intent intent = new Intent().setComponent(name);
                activityInfoCompat = launcherApps.resolveActivity(intent, UserHandleCompat.getUser(this, profileId));
                // If the component does not resolve for that profile, a toast is shown and finish
                // is requested.
                if (activityInfoCompat == null) {
                    Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                    finish();
                }

                setAppsView(apps);
            } else {


                setShortcutView(appsName, itemType, profileId, appIcon, true
                        , IconCache.getAllAppsIntent());
            }


        }
    }


    /**
     * Stores the fields save reads for the single-shortcut event, then hands the view setup to the
     * private overload.
     */
    public void setShortcutView(String appsName, int itemType, int profileId, Bitmap appIcon, boolean isAllApps
            , Intent shortcutInfo) {

        this.profileId = profileId;
        this.title = appsName;
        this.isAllApps = isAllApps;
        this.itemType = itemType;
        setShortcutView(appsName, appIcon, isAllApps, shortcutInfo);

    }

    /**
     * The model goes into the tag so save takes the app event path; a null model leaves the form
     * empty.
     */
    private void setAppsView(AllApplicationModel allApplicationModel) {
        if (allApplicationModel != null) {


            editIconText.setText(allApplicationModel.getAppName());
            editIconText.setTag(allApplicationModel);

            if (allApplicationModel.getAppBitmap() != null) {
                selectedIconBitmap = allApplicationModel.getAppBitmap();
                setTintColor(allApplicationModel.getAppBitmap());
                FastBitmapDrawable iconBigger = new FastBitmapDrawable(allApplicationModel.getAppBitmap());
                iconBigger.setBounds(0, 0, profile.defaultIconSizePx, profile.defaultIconSizePx);
                iconView.setImageDrawable(iconBigger);
            }

            chkHideApps.setTag(allApplicationModel);
            // Only visibility 1 checks the box; 0, the default, and any other value leave it
            // unchecked.
            chkHideApps.setChecked(allApplicationModel.getVisibility() == 1);
            // The adapter gets the app before the tab list, so getSelectedTabId in save can later
            // report the chosen tab.
            singleAdapter.setApps(allApplicationModel);

            singleAdapter.addData(getAllTabs());
        }
    }

    /**
     * The intent goes into the tag, and both save and reset read it from there; without an icon
     * the image view stays empty.
     */
    private void setShortcutView(String appsName, Bitmap appIcon, boolean isAllAppsButton
            , Intent intent) {

        editIconText.setText(appsName);
        editIconText.setTag(intent);
        if (appIcon != null) {
            selectedIconBitmap = appIcon;
            // The all-apps button keeps the current tint, because setTintColor(null) leaves
            // vibrant unchanged.
            if (isAllAppsButton) {
                setTintColor(null);
            } else {
                setTintColor(appIcon);
            }
            FastBitmapDrawable iconBigger = new FastBitmapDrawable(appIcon);
            iconBigger.setBounds(0, 0, profile.defaultIconSizePx, profile.defaultIconSizePx);
            iconView.setImageDrawable(iconBigger);
        }
        // The hide checkbox and tab controls apply only to apps, so the shortcut path hides them.
        chkHideApps.setVisibility(View.GONE);
        recyclerViewTabs.setVisibility(View.GONE);
        btnNewTab.setVisibility(View.GONE);
    }


    @OnClick(R.id.btn_new_tab)
    public void showAddNewTabDialog() {
        // Adding tabs requires a license; otherwise the purchase dialog opens.
        if (!CoreActivity.isLicense) {
            DialogUtils.showPurchase(this);
        } else {

            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.add_new_tab)
                    .customView(R.layout.add_new_tab_group_layout, true)
                    .positiveText(android.R.string.ok)
                    .positiveColor(TintColorUtils.getButtonStateColor(vibrant))
                    .negativeText(android.R.string.cancel)
                    .negativeColor(TintColorUtils.getButtonStateColor(vibrant))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // Without a custom view input is never set by this dialog, so OK skips
                            // the add; blank text skips it too.
                            if (input != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                String text = input.getText().toString();
                                if (!text.isEmpty()) {
                                    addNewTab(text);
                                    dialog.dismiss();
                                }
                            }

                        }
                    })
                    .build();

            // The OK button is taken before show so the text watcher can enable it while the
            // trimmed text is non-empty.
            final MDButton positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
            final View rootView = dialog.getCustomView();
            if (rootView != null) {
                input = dialog.getCustomView().findViewById(R.id.edit_tab_group);
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                        positiveAction.setEnabled(s.toString().trim().length() > 0);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                MDTintHelper.setTint(input, vibrant);
            }

            dialog.show();
            // Disabled after show, so the dialog opens with OK off until a name is typed.
            positiveAction.setEnabled(false);
        }
    }

    /**
     * The new tab goes after the highest stored position, so a maximum of 3 gives position 4.
     */
    private void addNewTab(String title) {

        int maxIndex = launcherProvider.getMaxTabIndex();
        int index = maxIndex + 1;

        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("tab_position", index);
        long rowId = launcherProvider.insertIntoTabGroupTable(values);
        AppsTabModel tab = new AppsTabModel();
        tab.setId((int) rowId);
        tab.setTitle(title);
        tab.setTabIndex(index);

        // Reloading the tab list lets the new row appear at once; the flag makes onStop ask the
        // drawer to rebuild.
        singleAdapter.addData(getAllTabs());
        RELOAD_ALL_APPS = true;
    }


    @OnClick(R.id.icon_view)
    public void showIconPackList(View view) {

        // The dialog lists each supported pack and then one extra "get more" entry at the end.
        Map<String, IconPackInfo> supportedPackages = IconPackHelper.getSupportedPackages(this);
        List<IconPackInfo> listIconPack = new ArrayList<>();
        listIconPack.addAll(supportedPackages.values());
        Drawable defaultDraw = iconCache.getDefaultPlayStoreIcon(this);
        if (defaultDraw == null) {
            // Fallback icon when no Play Store icon is available
            defaultDraw = ContextCompat.getDrawable(this, R.drawable.browser_preview);
            // Bounds are set only on the fallback drawable.
            defaultDraw.setBounds(0, 0, profile.defaultIconSizePx, profile.defaultIconSizePx);
        }
        IconPackInfo getMoreIcon = new IconPackInfo(
                IconPackInfo.GET_MORE_ICON,
                getResources().getString(R.string.get_more_icon),
                defaultDraw);
        listIconPack.add(getMoreIcon);

        final int size = listIconPack.size();
        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
            @Override
            public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
                // Items with NONE_ID only close the dialog.
                if (item.getId() != IconPackInfo.NONE_ID) {
                    if (item.getId() == IconPackInfo.GET_MORE_ICON) {
                        // The market: URI is tried first; ActivityNotFoundException, raised when
                        // no app handles it, falls back to the web search page.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=icon packs&c=apps")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=icon packs&c=apps")));
                        }
                    } else {
                        if (item.getTag() != null && item.getTag() instanceof IconPackInfo) {
                            // On the app path the picker gets the app's name, profile and, when
                            // present, its package and class; on the shortcut path it gets only
                            // the title and profile. Both return to onActivityResult with request
                            // 1001.
                            if (apps != null) {
                                IconPackInfo info = (IconPackInfo) item.getTag();
                                Intent intent = new Intent(AppsIconEditActivity.this, IconPackPickerActivity.class);
                                intent.putExtra("appsName", apps.getAppName());
                                intent.putExtra("iconPackName", info.label);
                                intent.putExtra("packageName", info.packageName);
                                intent.putExtra("cols", profile.allAppsNumCols);
                                intent.putExtra("iconSize", profile.defaultAllAppsIconSizePx);
                                intent.putExtra("iconDpi", profile.inv.fillResIconDpi);
                                if (apps.getName() != null) {
                                    ComponentName name = apps.getName();
                                    intent.putExtra("appPackageName", name.getPackageName());
                                    intent.putExtra("appClassName", name.getClassName());
                                }
                                intent.putExtra("profileId", apps.getProfileId());
                                intent.putExtra("vibrant", vibrant);
                                intent.putExtra("padding", profile.backgroundPadding);
                                startActivityForResult(intent, 1001);

                            } else {
                                IconPackInfo info = (IconPackInfo) item.getTag();
                                Intent intent = new Intent(AppsIconEditActivity.this, IconPackPickerActivity.class);
                                intent.putExtra("appsName", title);
                                intent.putExtra("iconPackName", info.label);
                                intent.putExtra("packageName", info.packageName);
                                intent.putExtra("cols", profile.allAppsNumCols);
                                intent.putExtra("iconSize", profile.defaultAllAppsIconSizePx);
                                intent.putExtra("iconDpi", profile.inv.fillResIconDpi);
                                intent.putExtra("profileId", profileId);
                                intent.putExtra("vibrant", vibrant);
                                intent.putExtra("padding", profile.backgroundPadding);
                                startActivityForResult(intent, 1001);
                            }
                        }
                    }
                }

                // The dialog closes after every selection, including after starting another
                // activity.
                dialog.dismiss();
            }
        });

        // Each row takes the pack's id, label and icon, and its tag holds the whole IconPackInfo
        // that the callback reads back.
        for (int i = 0; i < size; i++) {
            final IconPackInfo iconPack = listIconPack.get(i);
            adapter.add(new MaterialSimpleListItem.Builder(this)
                    .id(iconPack.id)
                    .content(iconPack.label)
                    .icon(iconPack.icon)
                    .tag(iconPack)
                    .backgroundColor(Color.WHITE)
                    .build());
        }


        new MaterialDialog.Builder(this)
                .title(R.string.select_icon_pack)
                .adapter(adapter, null)
                .show();
    }


    /**
     * An empty name shows an error and keeps the screen open; whitespace is not trimmed here.
     */
    public void save() {

        String title = editIconText.getText().toString();


        if (title.isEmpty()) {
            inputIconView.setErrorEnabled(true);
            inputIconView.setError(getString(R.string.warning_app_name));
        } else {
            // An AllApplicationModel tag posts UPDATE_ALL_APPS_AND_SHORTCUT, keyed by component
            // and user, with both the chosen tab and the stored tab id.
            if (editIconText.getTag() != null && editIconText.getTag() instanceof AllApplicationModel) {
                AllApplicationModel allApplicationModel = (AllApplicationModel) editIconText.getTag();
                ComponentKey compKey = new ComponentKey(allApplicationModel.getName()
                        , UserHandleCompat.getUser(this, allApplicationModel.getProfileId()));

                AppsManagementEvent appsEvent = new AppsManagementEvent(
                        PrefUtils.UPDATE_ALL_APPS_AND_SHORTCUT, compKey);
                appsEvent.setLabel(title);
                appsEvent.setIcon(selectedIconBitmap);
                appsEvent.setDefaultIcon(isDefaultIcon);
                appsEvent.setTabId(singleAdapter.getSelectedTabId());
                appsEvent.setLastTabId(allApplicationModel.getTabId());
                boolean isHideApps = chkHideApps.isChecked();
                appsEvent.setHideApp(isHideApps);
                appsEvent.setItemType(allApplicationModel.getItemType());
                appsEvent.setUserSerial(profileId);
                EventBus.getDefault().post(appsEvent);

            } else {

                // Any other tag builds UPDATE_SINGLE_SHORTCUT_ICON, but it is posted only when the
                // tag is an Intent; either way the keyboard hides and the screen closes.
                AppsManagementEvent event = new AppsManagementEvent(PrefUtils.UPDATE_SINGLE_SHORTCUT_ICON);
                event.setLabel(title);
                event.setIcon(selectedIconBitmap);
                event.setDefaultIcon(isDefaultIcon);
                event.setAllApp(isAllApps);
                event.setItemType(itemType);
                event.setUserSerial(profileId);
                event.setIconResource("");
                if (editIconText.getTag() != null && editIconText.getTag() instanceof Intent) {
                    event.setShortcutIntent((Intent) editIconText.getTag());
                    EventBus.getDefault().post(event);
                }
            }

            Utilities.hideKeyboard(this, editIconText);
            finish();
        }

    }


    /**
     * Restores the default icon and label: on the app path from IconCache for the component and
     * profile, otherwise from the intent in editIconText's tag.
     */
    private void reset() {

        if (apps != null && apps.getName() != null) {
            LauncherActivityInfoCompat infoCompat = IconCache.getInfoCompat(this, apps.getName(), profileId);
            Bitmap iconBitmap = IconCache.getDefaultAppsIcon(this, infoCompat);
            if (iconBitmap != null) {
                iconBitmap = createNormalizerBitmap(iconBitmap);
                selectedIconBitmap = iconBitmap;
                isDefaultIcon = true;
                // The icon is normalised before display, as a picked icon is in onActivityResult.
                updateIconApps(iconBitmap, false);
            }
            if (infoCompat != null) {
                editIconText.setText(infoCompat.getLabel());
            }

        } else {
            Intent intent = (Intent) editIconText.getTag();
            if (intent != null) {
                CharSequence appName = null;
                // An intent whose component equals Launcher.COMPONENT_LAUNCHER gets the built-in
                // all-apps drawable and label.
                if (intent.getComponent() != null && intent.getComponent().equals(Launcher.COMPONENT_LAUNCHER)) {
                    defaultIcon = Utilities.getBitmap(getResources(), R.drawable.ic_allapps);
                    defaultIcon = createNormalizerBitmap(defaultIcon);
                    appName = getString(R.string.all_apps_button_label);
                } else {
                    String shortcutId = intent.getStringExtra("shortcut_id");
                    String appActivity = intent.getStringExtra("appActivity");
                    ComponentName componentName = intent.getComponent();
                    // An intent with both a shortcut_id extra and a component is handled as a deep
                    // shortcut, with label and icon taken from the provider's stored shortcut.
                    if (shortcutId != null && componentName != null) {

                        LauncherProvider launcherProvider = LauncherAppState.getLauncherProvider();
                        ShortcutInfoCompatApp shortcutInfoCompatApp =
                                launcherProvider.getAppShortcut(componentName.getPackageName(), shortcutId);
                        appName = shortcutInfoCompatApp.getShortLabel();
                        LauncherAppState app = LauncherAppState.getInstance();
                        Drawable iconDrawable = app.getShortcutManager().getShortcutIconDrawable(shortcutInfoCompatApp
                                , app.getInvariantDeviceProfile().fillResIconDpi);
                        IconCache iconCache = app.getIconCache();
                        // Without a shortcut drawable the default icon for the current user is
                        // badged instead.
                        if (iconDrawable == null) {
                            Bitmap iconBitmap = iconCache.getDefaultIcon(UserHandleCompat.myUserHandle());
                            defaultIcon = getBadgedIcon(iconBitmap, shortcutInfoCompatApp, iconCache, this, appActivity);

                        } else {
                            // The bitmap is scaled without a shadow because getBadgedIcon adds the
                            // shadow itself.
                            Bitmap iconBitmap = Utilities.createScaledBitmapWithoutShadow(iconDrawable, this);
                            defaultIcon = getBadgedIcon(iconBitmap, shortcutInfoCompatApp, iconCache, this, appActivity);
                        }
                    } else {
                        LauncherActivityInfoCompat infoCompat = IconCache.getInfoCompat(this, intent, profileId);
                        defaultIcon = IconCache.getDefaultAppsIcon(this, infoCompat);
                        // The icon is normalised and a label set only when the intent resolves;
                        // otherwise appName stays null and the name field is emptied.
                        if (infoCompat != null) {
                            defaultIcon = createNormalizerBitmap(defaultIcon);
                            appName = infoCompat.getLabel();
                        }
                    }
                }

                // A null icon leaves the current icon and isDefaultIcon untouched, while the label
                // is still replaced.
                if (defaultIcon != null) {
                    selectedIconBitmap = defaultIcon;
                    isDefaultIcon = true;
                    updateIconApps(defaultIcon, false);
                }
                editIconText.setText(appName);
            }

        }

    }

    /**
     * Adds the shadow first, then a badge: with no appActivity, or when that component yields no
     * icon, the user badge; otherwise that component's icon as the badge.
     */
    protected Bitmap getBadgedIcon(Bitmap iconBitmap, ShortcutInfoCompat shortcutInfo,
                                   IconCache iconCache, Context context, String appActivity) {
        ShadowGenerator shadowGenerator = new ShadowGenerator();
        iconBitmap = shadowGenerator.recreateIcon(iconBitmap);
        if (appActivity == null) {
            iconBitmap = Utilities.badgeIconForUser(iconBitmap,
                    shortcutInfo.user, context);
        } else {
            ComponentName cn = ComponentName.unflattenFromString(appActivity);
            Bitmap badge = iconCache.loadDefaultIcon(cn, UserHandleCompat.getUserSerial(this, shortcutInfo.user));
            if (badge == null) {
                iconBitmap = Utilities.badgeIconForUser(iconBitmap,
                        shortcutInfo.user, context);
            } else {
                iconBitmap = Utilities.createBadgeWithBitmap(iconBitmap, badge, context);
            }
        }

        return iconBitmap;
    }

    /**
     * Wraps the bitmap with the app resources and badges it for the user from profileId, so
     * profileId has to be set before this runs.
     */
    public Bitmap createNormalizerBitmap(Bitmap iconBitmap) {

        BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), iconBitmap);
        UserHandleCompat user = UserHandleCompat.getUser(this, profileId);
        return Utilities.createBadgedIconBitmap(
                iconDrawable, user, this);
    }


    /**
     * A null bitmap, or one whose palette has no swatch, keeps the current vibrant, which is still
     * applied to every tinted view below.
     */
    public void setTintColor(Bitmap bitmap) {

        if (bitmap != null) {
            Palette palette = Palette.from(bitmap).generate();
            Palette.Swatch vibrantSwatch = PaletteUtils.getMostPopulousSwatch(palette);
            if (vibrantSwatch != null) {
                vibrant = vibrantSwatch.getRgb();
            }
        }

        singleAdapter.setTintColor(vibrant);
        TintColorUtils.setTextInputViewTint(inputIconView, vibrant);
        TintColorUtils.setTintCheckedView(chkHideApps, vibrant);
        TintColorUtils.setEditTextCursorColor(editIconText, vibrant);
        TintColorUtils.setInputTextLayoutColor(inputIconView, vibrant);
        TintColorUtils.setTextInputEditViewTint(editIconText, vibrant);

        // The add-tab icon is tinted again each time, so it always matches the current vibrant.
        Drawable drawableBtnTab = profile.getDrawableTintColor(R.drawable.ic_add_white, vibrant);
        btnNewTab.setCompoundDrawablesWithIntrinsicBounds(drawableBtnTab, null, null, null);
    }

}
