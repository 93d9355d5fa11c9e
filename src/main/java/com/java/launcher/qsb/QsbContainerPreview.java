/*
 * Builds a search-bar preview for settings by inflating view_qsb_preview and switching between its
 * small and wide bar by the profile's search bar style. The constructor casts its context to
 * AppLayoutActivity to read the profile, so inflating the view in any other context throws
 * ClassCastException. initVisibility picks the bar; the update and background methods then restyle
 * logo, connector and backgrounds as settings change, each reading the current values from that
 * shared profile.
 */
package com.java.launcher.qsb;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.activity.AppLayoutActivity;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.BackgroundUtils;
import com.java.launcher.util.ColorUtils;

/**
 * Settings preview of the desktop search bar: the small bar (logo box plus connector) or the
 * wide bar, drawn like the launcher's bar from the host AppLayoutActivity's profile.
 */
public class QsbContainerPreview extends FrameLayout {
    private final ImageView googleIcon, qsbWideIcon, qsbWideMic;
    private final View qsbSmallContainer, qsbContentView, qsbConnectorView, qsbWideView;
    private final DeviceProfile profile;
    private final BackgroundUtils backgroundUtils;
    private final int qsbContentWidth, qsbLogoWidth, widePadding;

    public QsbContainerPreview(Context context) {
        this(context, null);
    }

    public QsbContainerPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        profile = ((AppLayoutActivity) context).profile;
        backgroundUtils = new BackgroundUtils(profile, context);
        // Pixel sizes are read once; setLogoWidth later applies one of them to the logo box.
        qsbContentWidth = getResources().getDimensionPixelSize(R.dimen.qsb_min_width);
        qsbLogoWidth = getResources().getDimensionPixelSize(R.dimen.qsb_logo_width);
        widePadding = getResources().getDimensionPixelSize(R.dimen.qsb_wide_workspace_padding);
        LayoutInflater.from(context).inflate(R.layout.view_qsb_preview, this, true);
        qsbSmallContainer = findViewById(R.id.qsb_small_container);
        qsbContentView = findViewById(R.id.qsbContentView);
        qsbConnectorView = findViewById(R.id.qsbConnectorView);
        googleIcon = findViewById(R.id.googleIcon);
        qsbWideView = findViewById(R.id.qsb_wide_view);
        qsbWideIcon = findViewById(R.id.qsbWideIcon);
        qsbWideMic = findViewById(R.id.qsbWideMic);
    }

    /** Sizes the logo box for the stored logo: word marks get twice the minimum width. */
    public void initQsbContent(boolean showMic) {
        // The range test only works while the word-mark logo constants lie consecutively between
        // LOGO_GOOGLE_2015 and LOGO_GOOGLE_2013_DARK; any value outside that range gets the plain
        // logo width.
        int logo = profile.searchBarLogo;
        setLogoWidth(logo >= PrefUtils.LOGO_GOOGLE_2015 && logo <= PrefUtils.LOGO_GOOGLE_2013_DARK
                ? qsbContentWidth * 2 : qsbLogoWidth);
    }

    public void initQsbDefault() {
        setLogoWidth(qsbLogoWidth);
    }

    private void setLogoWidth(int width) {
        // The cast requires googleIcon's parent to be a LinearLayout, and setLayoutParams must be
        // called again for the changed width to take effect.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) googleIcon.getLayoutParams();
        lp.width = width;
        googleIcon.setLayoutParams(lp);
    }

    public void setGoogleLogo(int logo) {
        googleIcon.setImageDrawable(getQsbLogo(logo));
    }

    /** Styles 3 to 5 are the wide bar, any other the small one. */
    public boolean isQsbWide(int style) {
        return style >= PrefUtils.QSB_ROUNDED_DEFAULT && style <= PrefUtils.QSB_RECTANGLE;
    }

    public void initVisibility() {
        // Exactly one of the two bars is visible; only the small bar needs its connector and logo
        // width refreshed here.
        boolean wide = isQsbWide(profile.searchBarStyle);
        qsbWideView.setVisibility(wide ? VISIBLE : GONE);
        qsbSmallContainer.setVisibility(wide ? GONE : VISIBLE);
        if (!wide) {
            updateQsbStyle(profile.searchBarStyle);
        }
    }

    /** Style 1 shows the connector, style 2 hides it. */
    public void updateQsbStyle(int style) {
        initQsbContent(profile.showVoiceSearchBar);
        // Any other style value leaves the connector as it was.
        if (style == PrefUtils.QSB_DEFAULT) {
            qsbConnectorView.setVisibility(VISIBLE);
        } else if (style == PrefUtils.QSB_WITHOUT_CONNECTOR) {
            qsbConnectorView.setVisibility(INVISIBLE);
        }
    }

    public void updateQsbLogo(int logo) {
        // The width is recomputed before the logo changes, since switching between a word mark and
        // a plain logo changes the box size; both bars get the logo so either is current when the
        // style is toggled.
        initQsbContent(profile.showVoiceSearchBar);
        setGoogleLogo(logo);
        setQsbWideLogo(logo);
    }

    public void setConnectorVisibility(int visibility) {
        qsbConnectorView.setVisibility(visibility);
    }

    /** The logo box in the colour; the connector a shade lighter (dark colours) or darker. */
    public void setQsbBackground(int color) {
        // The third argument is the amount: a dark colour gets a connector lightened by 0.1, a
        // light colour one darkened by 0.02.
        int connector = ColorUtils.isColorDark(color) ? ColorUtils.lighten(color, 0.1f) : ColorUtils.darken(color, 0.02f);
        // The logo box uses the pill radius qsb_radius through the same helper as the wide bar.
        qsbContentView.setBackground(backgroundUtils.getQsbWideBackground(color, getResources().getDimension(R.dimen.qsb_radius)));
        qsbConnectorView.setBackground(new ColorDrawable(connector));
    }

    /** Wide styles: 3 rounded corners, 4 full pill, 5 square corners. */
    public void setBackgroundQsbWide(int color) {
        int style = profile.searchBarStyle;
        float radius;
        if (style == PrefUtils.QSB_ROUNDED_DEFAULT) {
            radius = getResources().getDimension(R.dimen.qsb_rect_rounded_radius);
        } else if (style == PrefUtils.QSB_ROUNDED_FULL) {
            radius = getResources().getDimension(R.dimen.qsb_radius);
        } else if (style == PrefUtils.QSB_RECTANGLE) {
            radius = 0;
        } else {
            // Non-wide styles return without touching the wide bar's background.
            return;
        }
        Drawable d = backgroundUtils.getQsbWideBackground(color, radius);
        // The inset is on left and right only, so the wide bar stops widePadding short of each
        // side edge.
        qsbWideView.setBackground(new InsetDrawable(d, widePadding, 0, widePadding, 0));
    }

    public void setQsbWideLogo(int logo) {
        qsbWideIcon.setImageDrawable(getQsbLogo(logo));
        // The three dark logo variants pair with the dark mic; every other value, including
        // unknown ones, uses the normal mic.
        boolean dark = logo == PrefUtils.LOGO_GOOGLE_2015_DARK
                || logo == PrefUtils.LOGO_GOOGLE_2013_DARK || logo == PrefUtils.LOGO_GOOGLE_G_DARK;
        qsbWideMic.setImageDrawable(ContextCompat.getDrawable(getContext(),
                dark ? R.drawable.ic_mic_dark_color : R.drawable.ic_mic_color));
    }

    private Drawable getQsbLogo(int logo) {
        // Any value not matched below falls back to this coloured G icon.
        int res = R.drawable.ic_super_g_color;
        if (logo == PrefUtils.LOGO_GOOGLE_G_DARK) {
            res = R.drawable.ic_super_g_dark_color;
        } else if (logo == PrefUtils.LOGO_GOOGLE_2015) {
            res = R.drawable.ic_google_2015_logo;
        } else if (logo == PrefUtils.LOGO_GOOGLE_2015_DARK) {
            res = R.drawable.ic_google_2015_dark_logo;
        } else if (logo == PrefUtils.LOGO_GOOGLE_2013) {
            res = R.drawable.ic_google_2013_logo;
        } else if (logo == PrefUtils.LOGO_GOOGLE_2013_DARK) {
            res = R.drawable.ic_google_2013_dark_logo;
        }
        return ContextCompat.getDrawable(getContext(), res);
    }
}
