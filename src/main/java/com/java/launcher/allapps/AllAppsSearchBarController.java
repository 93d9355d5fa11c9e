package com.java.launcher.allapps;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.java.launcher.AppInfo;
import com.java.launcher.Launcher;
import com.java.launcher.util.ComponentKey;
import com.java.launcher.view.AllAppsSearchBarView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Runs the drawer search: every change of the search field filters the apps by label (the
 * label, or one of its words, starts with the query) and hands the matches to the callbacks.
 */
public class AllAppsSearchBarController implements TextWatcher, TextView.OnEditorActionListener {

    /**
     * Receives the search results.
     */
    public interface Callbacks {
        /**
         * The apps matching the query, in the drawer's sort order (empty: no match).
         */
        void onSearchResult(String query, ArrayList<ComponentKey> apps);

        /**
         * The query was cleared.
         */
        void clearSearchResult();
    }

    private AlphabeticalAppsList mApps;
    private EditText mInput;
    private Callbacks mCallbacks;
    private AllAppsSearchBarView mSearchBarView;
    private InputMethodManager mInputManager;
    private String mQuery = "";

    public void initialize(AlphabeticalAppsList apps, EditText input, Launcher launcher,
                           Callbacks callbacks) {
        mApps = apps;
        mInput = input;
        mCallbacks = callbacks;
        mInputManager = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.addTextChangedListener(this);
        input.setOnEditorActionListener(this);
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mSearchBarView != null) {
                    mSearchBarView.onSearching();
                }
            }
        });
    }

    public void setSearchBarView(AllAppsSearchBarView view) {
        mSearchBarView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mQuery = s.toString().trim();
        refreshSearchResult();
        if (mSearchBarView != null) {
            mSearchBarView.setImgClearVisibility(s.length() > 0);
        }
    }

    /**
     * The search key hides the keyboard, leaving the results on screen.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * Searches the current query again (the apps changed).
     */
    public void refreshSearchResult() {
        if (mQuery.isEmpty()) {
            mApps.setSearchingAllApps(false);
            mCallbacks.clearSearchResult();
            return;
        }
        String query = mQuery.toLowerCase(Locale.getDefault());
        ArrayList<ComponentKey> result = new ArrayList<>();
        for (AppInfo app : mApps.getApps()) {
            if (app.title != null && matches(app.title.toString().toLowerCase(Locale.getDefault()), query)) {
                result.add(app.toComponentKey());
            }
        }
        mApps.setSearchingAllApps(true);
        mCallbacks.onSearchResult(mQuery, result);
    }

    private static boolean matches(String title, String query) {
        int i = title.indexOf(query);
        while (i >= 0) {
            if (i == 0 || !Character.isLetterOrDigit(title.charAt(i - 1))) {
                return true;
            }
            i = title.indexOf(query, i + 1);
        }
        return false;
    }

    /**
     * Shows every app in the results list, as long as no query is typed.
     */
    public void loadAllApps() {
        mApps.setFirstFilter(null, null);
        refreshSearchResult();
    }

    public void focusSearchField() {
        mInput.requestFocus();
        mInputManager.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean isSearchFieldFocused() {
        return mInput.isFocused();
    }

    /**
     * Clears the query, hides the keyboard and leaves search mode.
     */
    public void reset() {
        mInput.setText("");
        mInput.clearFocus();
        mInputManager.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        mApps.setFirstFilter(null, null);
        if (mSearchBarView != null) {
            mSearchBarView.closeSearch();
        }
    }
}
