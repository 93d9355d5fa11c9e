/*
 * Builds the changelog dialog as a fragment whose theme and accent colour travel in its arguments
 * bundle, so they survive when the system recreates the fragment. Build it through create, because
 * onCreateDialog reads both keys back from getArguments.
 */
package com.java.launcher.util;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.java.launcher.R;

/** Shows what changed in this version. */
public class ChangelogDialog extends DialogFragment {

    /**
     * The keys written here must match the ones onCreateDialog reads; a renamed key would read
     * back as false or 0.
     */
    public static ChangelogDialog create(boolean darkTheme, int accentColor) {
        ChangelogDialog dialog = new ChangelogDialog();
        Bundle args = new Bundle();
        args.putBoolean("dark_theme", darkTheme);
        args.putInt("accent_color", accentColor);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The one accent colours both the OK button and any links in the changelog text.
        int accent = args.getInt("accent_color");
        return new MaterialDialog.Builder(getActivity())
                .theme(args.getBoolean("dark_theme") ? Theme.DARK : Theme.LIGHT)
                .title(R.string.pref_changelog)
                .content(R.string.changelog_content)
                .positiveText(android.R.string.ok)
                .positiveColor(accent)
                .linkColor(accent)
                .build();
    }
}
