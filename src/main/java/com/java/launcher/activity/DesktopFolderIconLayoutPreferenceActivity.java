/*
 * Shows the launcher's folder icon settings screen and lets the user change folder background and
 * folder preview style through list dialogs. The activity hosts a preference fragment that reads
 * the current values from the shared device profile, writes them to the summaries and sends each
 * click to one of three dialogs or to a separate layout activity. Each dialog keeps the
 * highlighted row in a fragment field. On OK it applies the value to the invariant profile, stores
 * it in preferences and posts a folder-change event on the default EventBus so other screens can
 * redraw. Without a license, some rows are locked and a premium button starts the purchase flow on
 * the host.
 */
package com.java.launcher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.R;
import com.java.launcher.adapter.FolderBackgroundListAdapter;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.model.DrawableIconPreview;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.service.DesktopService;
import com.java.launcher.service.FolderService;
import com.java.launcher.util.DeviceAppsUtils;
import com.java.launcher.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class DesktopFolderIconLayoutPreferenceActivity extends BaseActivity {

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // Only adds the fragment on a fresh start; after recreation the fragment manager restores
        // the old one, so replacing again would build a second fragment and throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new DesktopFolderIconLayoutFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not just Up, closes the screen; the super call still runs so the base
        // class sees the selection.
        finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * The three dialogs share the list view, button and index fields below, so only one dialog's
     * state is live at a time.
     */
    public static class DesktopFolderIconLayoutFragment extends PreferenceFragmentCompat
            implements Preference.OnPreferenceClickListener {

        /**
         * Taken from the hosting BaseActivity in onCreate; the setters on invariant apply new
         * values, while profile is only read.
         */
        InvariantDeviceProfile invariant;
        DeviceProfile profile;

        /**
         * Writes the chosen values under the same keys the preferences use, so the stored value
         * survives a restart.
         */
        PreferenceUtils preferenceUtils;

        /**
         * OK and premium buttons of whichever icon preview dialog was built last; the row click
         * listener enables or disables them.
         */
        View positiveFolderView;
        View neutralFolderView;

        /**
         * Buttons of the background dialog, kept apart so the background list can lock its OK
         * button on its own.
         */
        View positiveFolderBg;
        View neutralFolderBg;

        /**
         * Reassigned each time a dialog is built, so it always points at the list of the newest
         * dialog.
         */
        ListView listView;

        FolderBackgroundListAdapter folderBackgroundAdapter;
        FolderBackgroundListAdapter folderViewAdapter;
        FolderBackgroundListAdapter nPreviewListAdapter;

        /**
         * Rows highlighted in the two preview dialogs; a row click sets them at once, even if the
         * dialog is then closed without OK.
         */
        int folderViewSelectedIndex;
        int folderNPreviewSelectedIndex;
        /**
         * Holds the stored background id rather than a list row once a licensed pick is made; see
         * showFolderBgDialog.
         */
        int folderBgIndex;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The cast fails if the fragment is hosted by any activity that is not a BaseActivity.
            BaseActivity activity = (BaseActivity) getActivity();
            invariant = activity.invariant;
            profile = activity.profile;
            preferenceUtils = activity.utils;

            // Seeds the dialog indexes from the live profile so the first dialog opens on the
            // value that is in use.
            folderViewSelectedIndex = profile.folderIconPreview;
            folderNPreviewSelectedIndex = profile.folderIconNPreview;
            folderBgIndex = profile.folderBackgroundIndex;

            // PreferenceFragmentCompat runs onCreatePreferences during super.onCreate, so these
            // lookups find the inflated preferences here.
            Preference folderBgPreference = findPreference(PrefUtils.FOLDER_BACKGROUND_INDEX);
            folderBgPreference.setSummary(DeviceAppsUtils.getFolderTitle(profile.folderBackgroundIndex, getResources()));
            bindPreferenceListener(folderBgPreference);

            Preference folderIconView = findPreference(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW);
            // One preference entry serves two lists; the profile flag picks which title set
            // explains the current value.
            if (profile.isFolderNPreview) {
                folderIconView.setSummary(DeviceAppsUtils.getFolderNPreviewTitle(profile.folderIconNPreview));
            } else {
                folderIconView.setSummary(DeviceAppsUtils.getFolderViewTitle(profile.folderIconPreview));
            }
            bindPreferenceListener(folderIconView);

            Preference folderIconLayoutPref = findPreference("folderIconLayoutPref");
            bindPreferenceListener(folderIconLayoutPref);
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            // Must run before inflating so the preferences read and write the device preference
            // file instead of the default one.
            getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);
            addPreferencesFromResource(R.xml.folder_icon_preference_layout);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            RecyclerView recyclerView = getListView();
            if (recyclerView != null) {
                // Replaces the built-in dividers, which the two overrides below turn off, with the
                // launcher's own decoration.
                recyclerView.addItemDecoration(
                        DesktopService.getPreferenceDecoration(getContext(), recyclerView, false));
            }
        }

        @Override
        public void setDivider(Drawable divider) {
            // Ignores the requested drawable, so any divider set through this call is transparent.
            super.setDivider(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        public void setDividerHeight(int height) {
            // Forces zero height for the same reason, whatever height is asked for.
            super.setDividerHeight(0);
        }

        private void bindPreferenceListener(Preference preference) {
            //noinspection ConstantConditions
            preference.setOnPreferenceClickListener(this);
        }

        /**
         * Opens the background picker. The stored value can be a plain list row or an id above
         * 100, and both cases must end up as a highlighted row. For example, a stored 145 becomes
         * row 4, while a stored 9 is already a row and stays 9. An id above 100 that is not in the
         * table is left unchanged and used as the row as it is.
         */
        public void showFolderBgDialog(Preference preference){
            folderBgIndex = profile.folderBackgroundIndex;
            // Map stored background ids back to their list positions
            if (folderBgIndex > 100){
                if (folderBgIndex == 111){
                    folderBgIndex = 0;
                } else if (folderBgIndex == 121) {
                    folderBgIndex = 1;
                } else if (folderBgIndex == 132){
                    folderBgIndex = 2;
                } else if (folderBgIndex == 135){
                    folderBgIndex = 3;
                } else if (folderBgIndex == 145){
                    folderBgIndex = 4;
                } else if (folderBgIndex == 156){
                    folderBgIndex = 5;
                } else if (folderBgIndex == 169){
                    folderBgIndex = 6;
                }
            }
            // The list shows the position; OK without a new pick keeps the stored id.
            int selectedPosition = folderBgIndex;
            // Restoring the stored id here means pressing OK without clicking a row writes back
            // exactly what was stored.
            folderBgIndex = profile.folderBackgroundIndex;

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.titleGravity(GravityEnum.CENTER);
            builder.backgroundColorRes(R.color.grey_800);
            builder.theme(Theme.DARK);
            builder.customView(R.layout.indicator_list_dialog_layout, false);
            builder.positiveText(android.R.string.ok);

            builder.onPositive((dialog, which) -> {
                // Without a license, an id above 100 is applied to the live profile as background
                // 0.
                if(!CoreActivity.isLicense && folderBgIndex > 100){
                    invariant.setFolderBackgroundIndex(0);
                } else {
                    invariant.setFolderBackgroundIndex(folderBgIndex);
                }

                // Stores folderBgIndex as picked; the summary below is built from the same value.
                preferenceUtils.setInt(PrefUtils.FOLDER_BACKGROUND_INDEX, folderBgIndex);

                preference.setSummary(DeviceAppsUtils.getFolderTitle(folderBgIndex, getResources()));
                // A shape switches the preview row to the shape styles, and an image back.
                findPreference(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW).setSummary(profile.isFolderNPreview
                        ? DeviceAppsUtils.getFolderNPreviewTitle(profile.folderIconNPreview)
                        : DeviceAppsUtils.getFolderViewTitle(profile.folderIconPreview));
                dialog.dismiss();
                // Observers check the event's two keys to tell a background change from an icon
                // preview change.
                EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_FOLDER_CHANGE, PrefUtils.FOLDER_BACKGROUND_VIEW));
            });

            // The premium button is always built for this dialog; below it is only hidden when a
            // license is present.
            builder.btnSelector(R.drawable.button_dialog_selector, DialogAction.NEUTRAL);
            builder.neutralColor(Color.WHITE);
            builder.neutralText(R.string.premium);
            builder.onNeutral((dialog, which) -> {
                CoreActivity core = (CoreActivity) getActivity();
                // Assumes the host is a CoreActivity; any other host would throw a
                // ClassCastException here.
                core.showPurchase();
            });

            MaterialDialog dialog = builder.build();

            positiveFolderBg = dialog.getActionButton(DialogAction.POSITIVE);
            neutralFolderBg = dialog.getActionButton(DialogAction.NEUTRAL);
            if(CoreActivity.isLicense){
                // INVISIBLE rather than GONE keeps the button's space, so the dialog keeps the
                // same layout with or without a license.
                neutralFolderBg.setVisibility(View.INVISIBLE);
            }

            if (dialog.getCustomView() != null) {
                listView = dialog.getCustomView().findViewById(R.id.single_choice_list_view);
                folderBackgroundAdapter = new FolderBackgroundListAdapter(getContext(), profile,
                        FolderService.getListFolderBackground(), selectedPosition);
                folderBackgroundAdapter.setTextColor(ContextCompat.getColor(getContext(), R.color.alpha_white_70));
                // Highlights the mapped row. For example, a stored 132 was mapped to 2, so row 2
                // is marked.
                folderBackgroundAdapter.setSelected(selectedPosition);
                listView.setAdapter(folderBackgroundAdapter);

                listView.setOnItemClickListener((parent, view, position, id) -> {
                    FolderBackgroundListAdapter listAdapter = (FolderBackgroundListAdapter) parent.getAdapter();
                    listAdapter.setSelected(position);
                    listAdapter.notifyDataSetChanged();
                    // Rows 0 to 6 are the licensed entries. Without a license, clicking one
                    // disables OK and leaves folderBgIndex unchanged, so a later OK can't store
                    // it. OK stays disabled until a row above 6 is clicked.
                    if(position <= 6 && !CoreActivity.isLicense){
                        positiveFolderBg.setEnabled(false);
                    } else {
                        positiveFolderBg.setEnabled(true);
                        if(position <= 6 && CoreActivity.isLicense){
                            // Licensed rows 0 to 6 store the preview's own id, which the mapping
                            // above turns back into a row next time. Rows above 6 store their
                            // position, as in row 8 giving 8.
                            DrawableIconPreview preview = (DrawableIconPreview) listAdapter.getItem(position);
                            folderBgIndex = preview.getId();
                        } else {
                            folderBgIndex = position;
                        }
                    }
                });
            }

            dialog.show();
        }


        public void enabledNOption(boolean enabled){
            // Turns on or off the preference keyed folderNPreview; the fragment itself never calls
            // this.
            Preference folderNOption = findPreference("folderNPreview");
            //noinspection ConstantConditions
            folderNOption.setEnabled(enabled);
        }

        /**
         * Opens the picker used when the profile is not in N-preview mode. Rows 0 to 2 are free,
         * and higher rows need a license.
         */
        public void showFolderViewDialog(Preference preference){
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.folder_icon_preview));
            builder.backgroundColorRes(R.color.grey_800);
            builder.theme(Theme.DARK);
            builder.titleGravity(GravityEnum.CENTER);
            builder.customView(R.layout.indicator_list_dialog_layout, false);
            builder.positiveText(android.R.string.ok);

            builder.onPositive((dialog, which) -> {
                // Second guard behind the disabled OK button: an unlicensed index above 2 falls
                // back to 1, so a stored 4 is applied and saved as 1.
                if(!CoreActivity.isLicense && folderViewSelectedIndex > 2){
                    folderViewSelectedIndex = 1;
                }

                invariant.setFolderIconPreview(folderViewSelectedIndex);
                preferenceUtils.setInt(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW,folderViewSelectedIndex);

                preference.setSummary(DeviceAppsUtils.getFolderViewTitle(folderViewSelectedIndex));
                dialog.dismiss();
                EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_FOLDER_CHANGE, PrefUtils.FOLDER_ICON_VIEW));
            });
            // The premium button is only added without a license; once a license exists it is
            // never given text or a handler.
            if(!CoreActivity.isLicense){
                builder.btnSelector(R.drawable.button_dialog_selector, DialogAction.NEUTRAL);
                builder.neutralColor(Color.WHITE);
                builder.neutralText(R.string.premium);
                builder.onNeutral((dialog, which) -> {
                    CoreActivity core = (CoreActivity) getActivity();
                    core.showPurchase();
                });
            }

            MaterialDialog dialog = builder.build();

            positiveFolderView = dialog.getActionButton(DialogAction.POSITIVE);
            neutralFolderView = dialog.getActionButton(DialogAction.NEUTRAL);
            // In the licensed case the neutral button has no text, and it is also made invisible
            // so it takes no clicks.
            if(!CoreActivity.isLicense){
                neutralFolderView = dialog.getActionButton(DialogAction.NEUTRAL);
            } else {
                neutralFolderView.setVisibility(View.INVISIBLE);
            }

            if (dialog.getCustomView() != null) {
                listView = dialog.getCustomView().findViewById(R.id.single_choice_list_view);
                // The adapter starts on the last clicked row, which can differ from the saved
                // value if an earlier dialog was closed without OK.
                folderViewAdapter = new FolderBackgroundListAdapter(getContext(), profile, FolderService.getListFolderView(), folderViewSelectedIndex);
                folderViewAdapter.setTextColor(Color.WHITE);
                listView.setAdapter(folderViewAdapter);
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    FolderBackgroundListAdapter listAdapter = (FolderBackgroundListAdapter) parent.getAdapter();
                    folderViewSelectedIndex = position;
                    listAdapter.setSelected(position);
                    listAdapter.notifyDataSetChanged();
                    // With a license no row is locked, so the button states are left untouched.
                    if(!CoreActivity.isLicense){
                        // Rows 0 to 2 enable OK and higher rows disable it, so the enabled state
                        // always follows the last clicked row.
                        if(position > 2){
                            positiveFolderView.setEnabled(false);
                        } else {
                            positiveFolderView.setEnabled(true);
                        }
                        neutralFolderView.setEnabled(true);
                    }
                });
            }

            dialog.show();
        }

        /**
         * N-preview form of the previous picker. Only rows 0 and 1 are free, and locked picks fall
         * back to 0. It reuses the preview button and list fields, which is why only one preview
         * dialog can be live.
         */
        public void showFolderNPreviewDialog(Preference preference) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.folder_icon_preview));
            builder.backgroundColorRes(R.color.grey_800);
            builder.theme(Theme.DARK);
            builder.titleGravity(GravityEnum.CENTER);
            builder.customView(R.layout.indicator_list_dialog_layout, false);
            builder.positiveText(android.R.string.ok);

            builder.onPositive((dialog, which) -> {
                // For example, an unlicensed index of 3 is applied and saved as 0.
                if(!CoreActivity.isLicense && folderNPreviewSelectedIndex > 1){
                    folderNPreviewSelectedIndex = 0;
                }
                invariant.setFolderIconNPreview(folderNPreviewSelectedIndex);
                preferenceUtils.setInt(PrefUtils.DESKTOP_FOLDER_ICON_N_PREVIEW, folderNPreviewSelectedIndex);

                preference.setSummary(DeviceAppsUtils.getFolderNPreviewTitle(folderNPreviewSelectedIndex));
                dialog.dismiss();
                EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_FOLDER_CHANGE, PrefUtils.FOLDER_ICON_VIEW));

            });
            if(!CoreActivity.isLicense){
                builder.neutralText(R.string.premium);
                // Unlike the other dialogs, this premium button uses the accent color and the
                // default button background.
                builder.neutralColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                builder.onNeutral((dialog, which) -> {
                            CoreActivity core = (CoreActivity) getActivity();
                            core.showPurchase();
                        }
                );
            }

            MaterialDialog dialog = builder.build();

            positiveFolderView = dialog.getActionButton(DialogAction.POSITIVE);
            neutralFolderView = dialog.getActionButton(DialogAction.NEUTRAL);
            if(!CoreActivity.isLicense){
                neutralFolderView = dialog.getActionButton(DialogAction.NEUTRAL);
            } else {
                neutralFolderView.setVisibility(View.INVISIBLE);
            }

            if (dialog.getCustomView() != null) {
                listView = dialog.getCustomView().findViewById(R.id.single_choice_list_view);
                nPreviewListAdapter = new FolderBackgroundListAdapter(getContext(), profile,
                        FolderService.getListFolderNPreview(), folderNPreviewSelectedIndex);
                nPreviewListAdapter.setTextColor(Color.WHITE);
                listView.setAdapter(nPreviewListAdapter);
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    FolderBackgroundListAdapter listAdapter = (FolderBackgroundListAdapter) parent.getAdapter();
                    folderNPreviewSelectedIndex = position;
                    listAdapter.setSelected(position);
                    listAdapter.notifyDataSetChanged();
                    if(!CoreActivity.isLicense){
                        // Same locking as the other preview dialog, with the limit lowered to row
                        // 1.
                        if(position > 1){
                            positiveFolderView.setEnabled(false);
                        } else {
                            positiveFolderView.setEnabled(true);
                        }
                        neutralFolderView.setEnabled(true);
                    }
                });
            }

            dialog.show();
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Compares keys on the clicked preference; a preference without a key would throw
            // here, but every bound preference is found by key.
            if (preference.getKey().equals(PrefUtils.FOLDER_BACKGROUND_INDEX)) {
                showFolderBgDialog(preference);
            } else if (preference.getKey().equals(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW)) {
                // Reads the live profile flag on each click, so the dialog follows the current
                // mode rather than the mode at creation.
                if (profile.isFolderNPreview) {
                    showFolderNPreviewDialog(preference);
                } else {
                    showFolderViewDialog(preference);
                }
            } else if (preference.getKey().equals("folderIconLayoutPref")) {
                Intent intent = new Intent(getActivity(), FolderIconLayoutViewActivity.class);
                startActivity(intent);
            }
            // Returns false on every path, so the click is never reported as handled.
            return false;
        }
    }
}
