/*
 * Handles a folder's context actions, its properties dialog and its content changes, and writes
 * the results to the launcher favorites provider. onClick routes a shortcut tag to the properties
 * dialog, folder removal or the layout settings screen. showProperties builds a dialog whose
 * controls edit the shared FolderInfo: the color picker feeds back through onColorSelected, and
 * the OK button hands the edited info to updateFolder. updateFolder writes colors and the title on
 * a background thread, then refreshes the visible icon and re-sorts through sortingApps. Other
 * methods remove or add single items and refresh the folder icon afterwards.
 */
package com.java.launcher.folder;

import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.java.launcher.CellLayout;
import com.java.launcher.DeviceProfile;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.FolderInfo;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.ItemInfo;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherSettings;
import com.java.launcher.R;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.Utilities;
import com.java.launcher.Workspace;
import com.java.launcher.activity.DesktopFolderIconLayoutPreferenceActivity;
import com.java.launcher.activity.FolderAppsPickActivity;
import com.java.launcher.adapter.FolderSortingSpinnerAdapter;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.compat.UserManagerCompat;
import com.java.launcher.model.AppNameComparator;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.DeviceAppsUtils;
import com.java.launcher.util.FolderUtils;
import com.java.launcher.util.PreferenceUtils;
import com.java.lib.nfolder.view.PolygonImageView;
import com.jrummyapps.android.colorpicker.ColorPanelView;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.jrummyapps.android.colorpicker.ColorShape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FolderExtender implements ColorPickerDialogListener {
    /**
     * Launcher, profile and preference helpers are all taken from the launcher in the constructor
     * and reused by every dialog and update.
     */
    private Launcher mLauncher;
    private DeviceProfile profile;
    private InvariantDeviceProfile invariant;
    private PreferenceUtils utils;
    private String[] arraySorting;
    private Folder folder;

    /**
     * When true, the neutral button does not open the app picker; the cancel listener resets it to
     * false.
     */
    private boolean isSelectColor = false;
    private boolean isForBgColor = false;
    private boolean isForBorderColor;
    private boolean isCustomColor;

    /* Place Folder Background Color Palette */
    private ColorPanelView btnBgColor;
    /**
     * Created only inside showProperties, so onColorSelected checks these for null before updating
     * them.
     */
    private ColorPanelView btnBorderColor;
    /**
     * Dialog ids passed to the color picker, so onColorSelected can tell whether a result is for
     * the background or the border.
     */
    private int BG_COLOR_TAG = 100;
    private int BORDER_COLOR_TAG = 101;

    public FolderExtender(Launcher launcher, Folder mFolder) {
        mLauncher = launcher;
        profile = launcher.getDeviceProfile();
        invariant = profile.inv;
        utils = launcher.utils;
        folder = mFolder;

        // Labels for the sorting spinner; a label's position is the sort index stored in
        // FolderInfo.folderSortingApps.
        arraySorting = mLauncher.getResources().getStringArray(R.array.folder_sorting);
    }

    public void setFolderBackground() {
        // Gradient takes priority over the plain background; if neither profile flag is set, the
        // folder has no background.
        if (profile.folderIconGradientBackground) {
            folder.setBackground(profile.getBackgroundUtils().getFolderGradientBackground());
        } else if (profile.folderIconNormalBackground) {
            Drawable bg = profile.getBackgroundUtils().generateFolderBackgroundDrawable(profile.folderIconWindowBgColor);
            InsetDrawable drawable = new InsetDrawable(bg,
                    profile.backgroundPadding.left,
                    profile.backgroundPadding.top,
                    profile.backgroundPadding.right,
                    profile.backgroundPadding.bottom);
            folder.setBackground(bg);
        } else {
            folder.setBackground(null);
        }
    }

    public void onClick(View v) {
        // Only ItemInfo tags with a shortcutId trigger an action; the shortcut container is closed
        // first in every case.
        Object tag = v.getTag();
        mLauncher.closeShortcutsContainer();
        if (tag instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) tag;
            if (info.shortcutId != null) {
                final String id = info.shortcutId;
                // The id string chooses the action: "1001" opens the properties dialog, "1003"
                // removes the folder, and "1004" opens the folder layout settings screen.
                if (id.equals("1001")) {
                    showProperties();
                } else if (id.equals("1003")) {
                    mLauncher.removeItem(folder.getFolderIcon(), folder.getInfo(), true);
                    final Workspace workspace = mLauncher.getWorkspace();
                    // Removing the folder may leave an empty workspace page, which this call
                    // tidies up.
                    workspace.removeExtraEmptyScreen(true, true);
                    mLauncher.getDragLayer().announceForAccessibility(mLauncher.getString(R.string.item_removed));
                } else if (id.equals("1004")) {
                    Intent intent = new Intent(mLauncher, DesktopFolderIconLayoutPreferenceActivity.class);
                    // Scene transition animations need Lollipop or later; older versions start the
                    // activity without options.
                    if (Utilities.ATLEAST_LOLLIPOP) {
                        ActivityOptions options =
                                ActivityOptions.makeSceneTransitionAnimation(mLauncher, v,
                                        mLauncher.getString(R.string.app_label));
                        mLauncher.startActivity(intent, options.toBundle());
                    } else
                        mLauncher.startActivity(intent);
                }
            }
        }
    }

    public void showProperties() {
        final FolderInfo mInfo = folder.getInfo();
        // The negative button's callback clears isCustomColor, but the button is hidden just
        // below, so the dialog mainly closes through OK or cancel.
        MaterialDialog dialog = new MaterialDialog.Builder(mLauncher)
                .title(R.string.edit_folder)
                .customView(R.layout.dialog_properties_layout, true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .neutralText(R.string.apps_select)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        isCustomColor = false;
                    }
                })
                .build();
        View rootView = dialog.getCustomView();
        MDButton btnNeutral = dialog.getActionButton(DialogAction.NEUTRAL);
        final MDButton btnPositive = dialog.getActionButton(DialogAction.POSITIVE);
        MDButton btnNegative = dialog.getActionButton(DialogAction.NEGATIVE);
        btnNegative.setVisibility(View.GONE);

        if (rootView != null) {
            final View bgContainer = rootView.findViewById(R.id.bg_container);
            final View borderContainer = rootView.findViewById(R.id.border_container);
            View containerIcon = rootView.findViewById(R.id.container_icon);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerIcon.getLayoutParams();
            // The icon container is the default icon size plus four edge margins on each axis,
            // leaving room around the preview.
            params.width = profile.defaultIconSizePx + (profile.edgeMarginPx * 4);
            params.height = profile.defaultIconSizePx + (profile.edgeMarginPx * 4);
            containerIcon.setLayoutParams(params);
            PolygonImageView imgIcon = rootView.findViewById(R.id.img_icon);

            imgIcon.setFolder(folder.mFolderIcon);
            // With the polygon preview enabled, the shape's vertex count and rotation come from
            // the chosen background index, and the fill and border come from the folder's stored
            // colors; otherwise a one-vertex shape shows the background bitmap.
            if (profile.isFolderNPreview) {
                final int vertex = FolderUtils.getFolderVertex(profile.folderBackgroundIndex);
                final float rotation = FolderUtils.getFolderRotation(profile.folderBackgroundIndex);
                imgIcon.setVertices(vertex);
                imgIcon.setRotationAngle(rotation);
                if (mInfo != null) {
                    imgIcon.setBorderColor(Integer.valueOf(mInfo.borderColor));
                    imgIcon.setPaintColor(Integer.valueOf(mInfo.backgroundColor));
                }
            } else {
                imgIcon.setVertices(1);
                imgIcon.setRotationAngle(0);
                Bitmap bitmap = DeviceAppsUtils.getFolderBitmap(profile.folderBackgroundIndex);
                // The bitmap is drawn inside the icon, inset by the preview padding on each side.
                final int size = (profile.defaultIconSizePx - profile.folderIconPreviewPadding * 2);
                FastBitmapDrawable drawable = new FastBitmapDrawable(bitmap);
                drawable.setBounds(0, 0, size, size);
                imgIcon.setImageDrawable(drawable);
            }
            FrameLayout.LayoutParams paramsIcon = (FrameLayout.LayoutParams) imgIcon.getLayoutParams();
            paramsIcon.width = profile.defaultIconSizePx + profile.edgeMarginPx;
            paramsIcon.height = profile.defaultIconSizePx + profile.edgeMarginPx;
            imgIcon.setLayoutParams(paramsIcon);
            final SwitchCompat checkBox = rootView.findViewById(R.id.chkFolderColor);
            // Color controls and the apply-to-all switch only apply to the polygon preview, so
            // they are hidden otherwise.
            if (!profile.isFolderNPreview) {
                bgContainer.setVisibility(View.GONE);
                borderContainer.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setChecked(profile.useFolderColor4All);
            checkBox.setText(R.string.apply_folder);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The apply-to-all choice takes effect at once in the invariant profile and
                    // preferences, even before OK is pressed.
                    invariant.setFolderColor4All(isChecked);
                    utils.setBoolean(PrefUtils.DESKTOP_FOLDER_COLOR_FOR_ALL, isChecked);
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    isSelectColor = false;
                    isCustomColor = false;
                    isForBorderColor = false;
                    isForBgColor = false;
                    // Cancelling clears every color-selection flag and re-sorts the children with
                    // the folder's current sort index.
                    sortingApps();
                }
            });
            final EditText inputTitle = rootView.findViewById(R.id.input_title);
            inputTitle.setText(mInfo.title);
            inputTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // OK is disabled while the title is empty or only whitespace, so a blank title
                    // cannot be saved.
                    btnPositive.setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            btnBgColor = rootView.findViewById(R.id.btn_bg_color);
            // Colors are stored as decimal integer strings; missing ones get defaults here so the
            // Integer.valueOf calls below do not fail on an empty value.
            if (mInfo.backgroundColor == null || mInfo.backgroundColor.isEmpty()) {
                mInfo.backgroundColor = Integer.toString(ContextCompat.getColor(mLauncher, R.color.alpha_white_70));
            }
            if (mInfo.borderColor == null || mInfo.borderColor.isEmpty()) {
                mInfo.borderColor = Integer.toString(Color.WHITE);
            }
            btnBgColor.setColor(Integer.valueOf(mInfo.backgroundColor));
            btnBgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showColorPickerDialog(BG_COLOR_TAG, btnBgColor.getColor(),
                            ColorPickerDialog.MATERIAL_COLORS);
                }
            });

            btnBorderColor = rootView.findViewById(R.id.btn_border_color);
            btnBorderColor.setColor(Integer.valueOf(mInfo.borderColor));
            btnBorderColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showColorPickerDialog(BORDER_COLOR_TAG, btnBorderColor.getColor(),
                            ColorPickerDialog.MATERIAL_COLORS);
                }
            });

            AppCompatSpinner spinnerSorting = rootView.findViewById(R.id.spinner_sorting_app);
            List<String> listSorting = Arrays.asList(arraySorting);
            spinnerSorting.setAdapter(new FolderSortingSpinnerAdapter(mLauncher,
                    R.layout.folder_sorting_spinner_adapter, listSorting));
            // The listener is attached before setSelection, so it also fires for the initial
            // selection; the inequality check skips the database write when the index is
            // unchanged.
            spinnerSorting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (mInfo.folderSortingApps != i) {
                        mInfo.folderSortingApps = i;
                        // The sort index is written to this folder's row as soon as it changes,
                        // separately from the OK button.
                        updateFolderSorting(i);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spinnerSorting.setSelection(mInfo.folderSortingApps);
            if (btnPositive != null)
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The title comes straight from the EditText, while colors were already
                        // set on mInfo by onColorSelected.
                        mInfo.title = inputTitle.getText();
                        // The checkbox state decides whether the colors go to every folder or only
                        // to this one.
                        updateFolder(checkBox.isChecked(), mInfo);
                        hideKeyboard(inputTitle);
                        dialog.dismiss();
                    }
                });
            if (btnNeutral != null)
                btnNeutral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the app picker with this folder's id, name, sort index and icon
                        // metrics, so it can show and edit the folder's contents.
                        if (!isSelectColor) {
                            Intent appsPicker = new Intent(mLauncher, FolderAppsPickActivity.class);
                            appsPicker.putExtra("folderId", mInfo.id);
                            appsPicker.putExtra("iconSizePx", profile.defaultIconSizePx);
                            appsPicker.putExtra("drawablePadding", profile.iconDrawablePaddingOriginalPx);
                            appsPicker.putExtra("profileId", UserHandleCompat.getUserSerial(mLauncher));
                            appsPicker.putExtra("folderName", mInfo.title.toString());
                            appsPicker.putExtra("folderSortingIndex", mInfo.folderSortingApps);
                            mLauncher.startActivity(appsPicker);
                        }
                    }
                });
        }
        dialog.show();
    }

    public void updateFolder(final boolean isChecked, final ItemInfo info) {
        // Database writes run on the thread pool; onPostExecute then updates views on the UI
        // thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... args) {
                ContentValues values = new ContentValues();
                values.put(LauncherSettings.Favorites.FOLDER_COLOR, info.backgroundColor);
                values.put(LauncherSettings.Favorites.FOLDER_BORDER_COLOR, info.borderColor);
                ContentValues childValues = null;
                // In apply-to-all mode, every row whose item type is folder gets the new colors,
                // and the title goes only to this folder's row by id.
                if (isChecked) {
                    mLauncher.getContentResolver().update(LauncherSettings.Favorites.CONTENT_URI,
                            values, LauncherSettings.Favorites.ITEM_TYPE + " = ?",
                            new String[]{Integer.toString(LauncherSettings.Favorites.ITEM_TYPE_FOLDER)});
                    childValues = new ContentValues();
                    childValues.put(LauncherSettings.Favorites.TITLE, info.title.toString());
                    mLauncher.getContentResolver().update(LauncherSettings.Favorites.CONTENT_URI,
                            childValues, LauncherSettings.Favorites._ID + "= ?",
                            new String[]{Long.toString(info.id)});
                } else {
                    // Otherwise colors and title are written together to this folder's row alone.
                    values.put(LauncherSettings.Favorites.TITLE, info.title.toString());
                    mLauncher.getContentResolver().update(LauncherSettings.Favorites.CONTENT_URI,
                            values, LauncherSettings.Favorites._ID + "= ?",
                            new String[]{Long.toString(info.id)});
                }
                return null;
            }

            @Override
            public void onPostExecute(Void o) {
                if (folder != null) {
                    // Apply-to-all delegates to the workspace extender to refresh every folder;
                    // otherwise only this folder's name, icon fill, border and label are updated.
                    if (isChecked && mLauncher != null) {
                        Workspace workspace = mLauncher.getWorkspace();
                        workspace.getExtender().updateFolder(info);
                    } else {
                        if (folder.mFolderName != null) {
                            folder.mFolderName.setText(info.title);
                        }
                        FolderIcon icon = folder.getFolderIcon();
                        if (icon != null) {
                            icon.getPolygonBackground().setFillColor(Integer.valueOf(info.backgroundColor));
                            icon.getPolygonBackground().setBorderColor(Integer.valueOf(info.borderColor));
                            icon.mFolderName.setText(info.title);
                        }
                    }
                    // Re-sorting runs in both branches, because a title or setting change can
                    // affect the order of the children.
                    sortingApps();
                }
            }
        }.executeOnExecutor(Utilities.THREAD_POOL_EXECUTOR);
    }

    public void hideKeyboard(EditText editText) {
        // Hides the soft keyboard using the window token of the title field.
        InputMethodManager imm = (InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void updateFolderSorting(int sort) {
        // Runs on the calling thread and writes only the sort index to the row matching this
        // folder's id.
        ContentValues values = new ContentValues();
        values.put(LauncherSettings.Favorites.FOLDER_SORTING_APP, sort);
        mLauncher.getContentResolver().update(LauncherSettings.Favorites.CONTENT_URI, values,
                LauncherSettings.Favorites._ID + "= ?", new String[]{Long.toString(folder.getInfo().id)});
    }

    public void sortingApps() {
        // Uses the sort index stored in the folder's info.
        sortingApps(folder.getInfo().folderSortingApps);
    }

    public void sortingApps(int sort) {
        ArrayList<ShortcutInfo> children = folder.getInfo().contents;
        // Sorts the folder's contents list in place, then rebinds the pages from it, so view order
        // follows the sorted list.
        Collections.sort(children, new AppNameComparator(mLauncher, sort).getAppInfoComparator());
        folder.mContent.bindItems(children);
        // Marks the cached item list stale and redraws the preview, so the folder icon shows the
        // new first items.
        folder.mItemsInvalidated = true;
        folder.getFolderIcon().updateItemDrawingParams(true);
    }

    public void removeFolderFromList(ShortcutInfo item, final int container) {
        if (item.getTargetComponent() != null) {
            // Deletes the database rows for the whole container; views are cleared only if at
            // least one row was removed.
            final int stat = LauncherModel.deleteItemsFolderFromDatabase(mLauncher, container);
            if (stat > 0) {
                FolderPagedView view = folder.mContent;
                int count = view.getChildCount();
                // Visits every cell of every page, removing each view whose target component
                // matches the item's, then recentres the folder.
                for (int k = 0; k < count; k++) {
                    CellLayout page = view.getPageAt(k);
                    for (int j = 0; j < page.getCountY(); j++) {
                        for (int i = 0; i < page.getCountX(); i++) {
                            View v = page.getChildAt(i, j);
                            if (v != null && v.getTag() != null) {
                                ShortcutInfo info = (ShortcutInfo) v.getTag();
                                if (info.getTargetComponent() != null && item.getTargetComponent() != null) {
                                    if (info.getTargetComponent().equals(item.getTargetComponent())) {
                                        FolderIcon icon = folder.getFolderIcon();
                                        icon.removeItem(info);
                                        folder.centerAboutIcon();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void removeFromShortcut(final ShortcutInfo item, final View view) {
        // Passes on the item's own container as the folder to delete from.
        removeItemFolder(item, item.container);
    }

    public void removeItemFolder(final ShortcutInfo item, final long container) {
        if (item.getTargetComponent() != null) {
            UserManagerCompat userManager = UserManagerCompat.getInstance(mLauncher);
            // Items without a user fall back to the current user; the user serial number narrows
            // the delete to that profile's entry.
            UserHandleCompat user = item.user == null ? UserHandleCompat.getUser(mLauncher) : item.user;
            long serial = userManager.getSerialNumberForUser(user);
            int count = LauncherModel.deleteItemsFolderFromDatabase(mLauncher, item.getTargetComponent(), serial, (int) container);
            // The icon is updated only when the database delete removed a row, so the view and the
            // stored contents stay in step.
            if (count > 0) {
                FolderIcon icon = folder.getFolderIcon();
                icon.removeItem(item);
                folder.centerAboutIcon();
            }
        } else {
            // Items without a target component cannot be matched in the database, so the user gets
            // a warning and nothing is removed.
            Toast.makeText(mLauncher, mLauncher.getResources().getString(R.string.warning_remove_folder), Toast.LENGTH_LONG).show();
        }
    }

    public void addItemFolder(final ShortcutInfo item) {
        FolderIcon icon = folder.getFolderIcon();
        icon.addItem(item);
    }

    public void showColorPickerDialog(int id, int color, int[] colors) {
        // The dialog id is set from the caller's tag so the result can be routed back; presets
        // come from the profile's colors, which replace the colors argument.
        final ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                .setDialogTitle(R.string.color_picker_title)
                .setColorShape(ColorShape.CIRCLE)
                .setPresets(profile.getColors())
                .setAllowPresets(true)
                .setAllowCustom(true)
                .setShowAlphaSlider(true)
                .setShowColorShades(false)
                .setColor(color)
                .setDialogId(id)
                .create();
        // Results come back through onColorSelected on this instance.
        dialog.setColorPickerDialogListener(this);
        dialog.show(mLauncher.getFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        final FolderInfo folderInfo = folder.getInfo();
        // Updates the swatch and the in-memory color string only; the color is written to the
        // database only when OK calls updateFolder.
        if (dialogId == BG_COLOR_TAG) {
            if (btnBgColor != null) {
                btnBgColor.setColor(color);
                folderInfo.backgroundColor = Integer.toString(color);
            }
        } else if (dialogId == BORDER_COLOR_TAG) {
            if (btnBorderColor != null) {
                btnBorderColor.setColor(color);
                folderInfo.borderColor = Integer.toString(color);
            }
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }
}
