package com.java.launcher;

import android.graphics.Rect;

/**
 * A view that places itself inside the system-bar insets handed down by its parent.
 */
public interface Insettable {
    void setInsets(Rect insets);
}
