/*
 * Wraps another installed package's resources as an icon pack. loadAppFilter parses its appfilter,
 * taken from a compiled xml resource or else from assets/appfilter.xml. It fills a map from
 * component text to drawable name, along with the back, mask and upon image names and a scale
 * factor. The getters turn those names into the pack's drawables and return null for any name that
 * is unset or not found. Until loadAppFilter has run, getIcon and the image getters return null
 * and getIconScale returns 1.
 */
package com.java.launcher.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.java.launcher.model.AppsIcon;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * An installed icon pack: its resources and its appfilter (component to drawable name, plus the
 * back, mask and upon images and the scale used for apps it has no icon for).
 */
public class IconPack {
    private final String packageName;
    private final Resources resources;
    /**
     * getIcon looks keys up with ComponentName.toString(), which gives
     * ComponentInfo{package/class}, so only entries written in exactly that form match.
     */
    private final Map<String, String> icons = new HashMap<>();
    private String back, mask, upon;
    /**
     * Stays 1 unless the appfilter has a scale tag.
     */
    private float scale = 1f;

    public IconPack(Context context, String packageName) throws PackageManager.NameNotFoundException {
        this.packageName = packageName;
        // Throws NameNotFoundException when the package is not installed, so no instance exists
        // without resources.
        this.resources = context.getPackageManager().getResourcesForApplication(packageName);
    }

    public Resources getIconResources() {
        return resources;
    }

    public String getPackageName() {
        return packageName;
    }

    /** True when the pack has an appfilter (res/xml or assets). */
    public boolean hasAppFilter() {
        // getIdentifier returns 0 when no such resource exists, so the check falls back to assets.
        if (resources.getIdentifier("appfilter", "xml", packageName) != 0) {
            return true;
        }
        // Opening the asset is only a presence test, and try-with-resources closes it straight
        // away.
        try (InputStream in = resources.getAssets().open("appfilter.xml")) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads the appfilter; false when the pack has none or it cannot be read. */
    public boolean loadAppFilter() {
        try {
            XmlPullParser p = openXml("appfilter");
            // Only start tags matter; their attributes are read while the parser sits on them.
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = p.getName();
                if ("item".equals(tag)) {
                    String component = p.getAttributeValue(null, "component");
                    String drawable = p.getAttributeValue(null, "drawable");
                    // An item missing either attribute is skipped. A repeated component keeps the
                    // last drawable.
                    if (component != null && drawable != null) {
                        icons.put(component, drawable);
                    }
                } else if ("iconback".equals(tag)) {
                    back = p.getAttributeValue(null, "img1");
                } else if ("iconmask".equals(tag)) {
                    mask = p.getAttributeValue(null, "img1");
                } else if ("iconupon".equals(tag)) {
                    upon = p.getAttributeValue(null, "img1");
                } else if ("scale".equals(tag)) {
                    // A missing factor (NullPointerException) or a non-numeric one
                    // (NumberFormatException) is caught below as a RuntimeException. The parse
                    // then ends with false, but everything read before that tag stays in the
                    // fields.
                    scale = Float.parseFloat(p.getAttributeValue(null, "factor"));
                }
            }
            return true;
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            return false;
        }
    }

    /**
     * The pack's icons for browsing: its drawable list (category headers and items), or, without
     * one, every drawable its appfilter names.
     */
    public List<AppsIcon> loadDrawableList() {
        List<AppsIcon> list = new ArrayList<>();
        try {
            XmlPullParser p = openXml("drawable");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                // A category row carries only a title, with a null value. An item row uses the
                // drawable name as both label and value.
                if (e == XmlPullParser.START_TAG && "category".equals(p.getName())) {
                    list.add(new AppsIcon(p.getAttributeValue(null, "title"), null, true));
                } else if (e == XmlPullParser.START_TAG && "item".equals(p.getName())) {
                    String name = p.getAttributeValue(null, "drawable");
                    list.add(new AppsIcon(name, name, false));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // Reached when the pack has no drawable list or reading it fails partway. Rows already
            // added stay, the appfilter's names are appended, and the result of loadAppFilter is
            // ignored.
            loadAppFilter();
            // The TreeSet drops duplicate names, since several components can share one drawable,
            // and sorts them in String order.
            for (String name : new TreeSet<>(icons.values())) {
                list.add(new AppsIcon(name, name, false));
            }
        }
        return list;
    }

    public Drawable getIcon(ComponentName cn) {
        // Null for an unmapped component, because getDrawable maps a null name to null.
        return getDrawable(icons.get(cn.toString()));
    }

    public Drawable getIconBack() {
        return getDrawable(back);
    }

    public Drawable getIconMask() {
        return getDrawable(mask);
    }

    public Drawable getIconUpon() {
        return getDrawable(upon);
    }

    public float getIconScale() {
        return scale;
    }

    private Drawable getDrawable(String name) {
        // A name the pack lacks as a drawable gives id 0, and so null.
        int id = name == null ? 0 : resources.getIdentifier(name, "drawable", packageName);
        return id == 0 ? null : resources.getDrawable(id, null);
    }

    /** An xml resource of the pack, else the same name in its assets. */
    private XmlPullParser openXml(String name) throws IOException, XmlPullParserException {
        int id = resources.getIdentifier(name, "xml", packageName);
        if (id != 0) {
            // A compiled xml resource comes with its own parser.
            return resources.getXml(id);
        }
        XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
        // A missing asset throws IOException, which both callers treat as "no such file".
        p.setInput(resources.getAssets().open(name + ".xml"), "UTF-8");
        return p;
    }
}
