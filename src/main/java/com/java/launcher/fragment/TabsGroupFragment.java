/*
 * Shows the app-drawer tab groups in a vertical list and lets the user add, edit or delete them.
 * After the view is built, LoadAllTabTask reads the active tabs from LauncherProvider off the main
 * thread and fills tabsGroupModels, the list the adapter was given. Add and delete write to the
 * provider, then reload that same list synchronously and notify the adapter. Item and edit taps
 * open AppsPickerActivity with the tab model, and delete taps ask for confirmation first. A
 * successful add or delete sets AppsDrawerTabsPreferenceActivity.RELOAD_ALL_APPS.
 */
package com.java.launcher.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.activity.AppsDrawerTabsPreferenceActivity;
import com.java.launcher.activity.AppsPickerActivity;
import com.java.launcher.activity.CoreActivity;
import com.java.launcher.adapter.RecyclerTabsGroupAdapter;
import com.java.launcher.listener.IRecyclerViewListener;
import com.java.launcher.model.AppsTabModel;

import java.util.ArrayList;

public class TabsGroupFragment extends Fragment {

    private View progressBarContainer;

    /**
     * Backing list handed to the adapter in onCreateView; every refresh clears and refills this
     * one instance rather than assigning a new list, so the adapter keeps working on the same
     * object.
     */
    ArrayList<AppsTabModel> tabsGroupModels = new ArrayList<AppsTabModel>();

    private RecyclerTabsGroupAdapter mAdapter;

    /**
     * Text field of the most recently built add-tab dialog; reassigned each time
     * showAddNewTabDialog runs and read by that dialog's OK callback.
     */
    private EditText input;

    public static TabsGroupFragment newInstance() {
        return new TabsGroupFragment();
    }

    public TabsGroupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tabs_group, container, false);
        progressBarContainer = rootView.findViewById(R.id.progress_container);
        final RecyclerView mRecyclerView = rootView.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerTabsGroupAdapter(tabsGroupModels, getActivity());
        mAdapter.setOnItemClickListener(new IRecyclerViewListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final Object object, int position) {
                final AppsTabModel model = (AppsTabModel) object;
                // The row body and the edit button behave the same: the tab model goes into the
                // intent as a Serializable under "data", and the picker is started for a result
                // with request code GET_APP.
                if ((view.getId() == R.id.btn_item) || (view.getId() == R.id.btn_edit)) {
                    Intent intent = new Intent(getActivity(), AppsPickerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", model);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, AppsPickerActivity.GET_APP);
                } else if (view.getId() == R.id.btn_delete) {
                    showDeleteConfirm(model);

                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        final FloatingActionButton fabAdd = rootView.findViewById(R.id.fabAdd);
        fabAdd.setImageDrawable(Utilities.getDrawableTintColor(getActivity(), R.drawable.ic_add_white, Color.WHITE));
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddNewTabDialog();
            }
        });
        return rootView;
    }


    private void showDeleteConfirm(final AppsTabModel model) {
        // The message is the localized question followed by the tab title and a question mark;
        // deletion runs only from the OK button, and cancel just closes the dialog.
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_tab_header)
                .content(getString(R.string.delete_tab_yes_no) + " " + model.getTitle() + "?")
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteTab(model);
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so progressBarContainer and mAdapter, which
        // the task uses, are already set when loading starts.
        new LoadAllTabTask().execute();
    }

    /**
     * Deletes by the tab's id as a string; updateAppTabs and the reload flag are applied only when
     * the provider reports more than zero deleted rows. The list is reloaded from the provider in
     * every case, on the calling thread.
     */
    public void deleteTab(final AppsTabModel model) {
        final LauncherProvider launcherProvider = LauncherAppState.getLauncherProvider();
        final String tabId = Integer.toString(model.getId());
        int rowDeleted = launcherProvider.deleteTabs(tabId);
        if (rowDeleted > 0) {
            launcherProvider.updateAppTabs(tabId);
            AppsDrawerTabsPreferenceActivity.RELOAD_ALL_APPS = true;
        }

        getTabsGroupModels().clear();
        getTabsGroupModels().addAll(launcherProvider.loadActiveTabs());
        getAdapter().notifyDataSetChanged();
    }


    public void showAddNewTabDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.add_new_tab)
                .customView(R.layout.add_new_tab_group_layout, true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (input != null) {
                            String tabName = input.getText().toString();
                            // Empty text adds nothing; whitespace-only text cannot reach here
                            // while the OK button follows the watcher below.
                            if (tabName.isEmpty())
                                return;
                            // Without a license no tab is added and the purchase screen is shown
                            // instead; the cast requires the host activity to be a CoreActivity
                            // and throws ClassCastException otherwise.
                            if (CoreActivity.isLicense) {
                                addNewTab(tabName);
                            } else {
                                CoreActivity coreActivity = (CoreActivity) getActivity();
                                coreActivity.showPurchase();
                            }
                        }
                    }
                })
                .build();
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        // The custom view is available right after build(), so the field is wired before the
        // dialog is shown.
        input = dialog.getCustomView().findViewById(R.id.edit_tab_group);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Enables OK only when the text holds a non-space character, e.g. "  " keeps it
                // disabled while " a" enables it.
                positiveAction.setEnabled(charSequence.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.show();
        // OK starts disabled because the field opens empty and onTextChanged has not fired yet.
        positiveAction.setEnabled(false);
    }

    /**
     * New tabs go after the current last position: if getMaxTabIndex returns 3, the row gets
     * tab_position 4. The list is reloaded whether or not the insert succeeded, but the reload
     * flag is set only for a positive row id.
     */
    private void addNewTab(String tabName) {
        LauncherProvider launcherProvider = LauncherAppState.getLauncherProvider();
        int maxTabIndex = launcherProvider.getMaxTabIndex();
        int newTabIndex = maxTabIndex + 1;
        ContentValues cv = new ContentValues();
        cv.put("title", tabName);
        cv.put("tab_position", newTabIndex);
        long id = launcherProvider.insertIntoTabGroupTable(cv);

        getTabsGroupModels().clear();
        getTabsGroupModels().addAll(launcherProvider.loadActiveTabs());
        getAdapter().notifyDataSetChanged();
        if (id > 0L)
            AppsDrawerTabsPreferenceActivity.RELOAD_ALL_APPS = true;
    }

    /**
     * Shows the progress overlay on the main thread, loads active tabs in the background, then
     * swaps them into the shared list and hides the overlay.
     */
    private class LoadAllTabTask extends AsyncTask<Void, Void, ArrayList<AppsTabModel>> {

        @Override
        protected void onPreExecute() {
            getProgressBarContainer().setVisibility(View.VISIBLE);
            getProgressBarContainer().bringToFront();
        }

        @Override
        protected ArrayList<AppsTabModel> doInBackground(Void... params) {
            ArrayList<AppsTabModel> tabModels = new ArrayList<>();
            LauncherProvider launcherProvider = LauncherAppState.getLauncherProvider();
            // Results are collected into a fresh list so the shared tabsGroupModels is only
            // changed on the main thread in onPostExecute.
            tabModels.addAll(launcherProvider.loadActiveTabs());
            return tabModels;
        }

        @Override
        protected void onPostExecute(ArrayList<AppsTabModel> tabs) {
            getTabsGroupModels().clear();
            getTabsGroupModels().addAll(tabs);
            getAdapter().notifyDataSetChanged();
            getProgressBarContainer().setVisibility(View.GONE);
        }
    }

    public View getProgressBarContainer() {
        return progressBarContainer;
    }

    public ArrayList<AppsTabModel> getTabsGroupModels() {
        return tabsGroupModels;
    }

    public RecyclerTabsGroupAdapter getAdapter() {
        return mAdapter;
    }
}
