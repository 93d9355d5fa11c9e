package com.java.launcher.qsb;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Announces the search bar as a button with a search action to accessibility services.
 */
public class AccessibilityHelper extends View.AccessibilityDelegate {

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName("android.widget.Button");
        info.setClickable(true);
    }
}
