/*
 * Robolectric test of the widgets panel opened from the desktop. It registers two fake widget
 * providers with the shadow AppWidgetManager and starts the launcher. A long press on the first
 * workspace page, followed by the overview widgets button, must show the panel with an
 * InsetDrawable background and list both widgets, with Clock as the first item.
 */
package com.java.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.InsetDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.java.launcher.Launcher;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsPanelTest {

    /**
     * Registers a provider in the shadow AppWidgetManager, setting only its component, label and
     * package names; the label comes from nonLocalizedLabel, so no resources are needed.
     */
    private static AppWidgetProviderInfo provider(Launcher launcher, String cls, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.mail", cls);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "com.example.mail";
        info.providerInfo.name = cls;
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = "com.example.mail";
        shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(info);
        return info;
    }

    @Test
    public void longPressOnEmptyDesktopOpensStyledPanelListingWidgets() {
        Launcher launcher = LauncherTest.startLauncher();
        provider(launcher, "com.example.mail.Inbox", "Inbox");
        provider(launcher, "com.example.mail.Clock", "Clock");

        launcher.getWorkspace().getChildAt(0).performLongClick();
        launcher.findViewById(R.id.overview_widgets).performClick();
        // Runs the work the two clicks posted to the main looper, so the panel is shown and filled
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        WidgetsContainerView panel = (WidgetsContainerView) launcher.findViewById(R.id.widgets_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.getRevealView().getBackground() instanceof InsetDrawable);
        RecyclerView list = (RecyclerView) panel.getContentView();
        assertEquals(2, list.getAdapter().getItemCount());
        // The RecyclerView has no child views until it is measured and laid out, so without these
        // calls getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView first = (TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(1);
        // Clock was registered after Inbox but comes first, as its label sorts before Inbox.
        assertEquals("Clock", first.getText().toString());
    }
}
