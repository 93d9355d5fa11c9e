/*
 * Starts the launcher with one app installed and checks that it shows a workspace of CellLayout
 * pages, a visible dock holding the all-apps button, and a visible search bar. newEventBus and
 * startLauncher are public and static, so other test classes begin from the same bus and launcher
 * state.
 */
package com.java.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Launchers of earlier tests stay subscribed to the process-wide bus; this test gets its own.
     * ButterKnife's click guard, closed by an earlier test's click and reopened by a post that
     * ended with that test's looper, is opened again.
     */
    public static void newEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    public static Launcher startLauncher() {
        newEventBus();
        // Mail is installed before the activity is built, so the first load already finds it;
        // other tests rely on this app being present.
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.mail", "com.example.mail.MailActivity", "Mail");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Only the main looper is idled here, for up to a second of posted work; the model's
        // worker looper is not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return launcher;
    }

    @Test
    public void homeScreenShowsDesktopDockAndSearchBar() {
        Launcher launcher = startLauncher();
        Workspace workspace = launcher.getWorkspace();
        assertTrue(workspace.getChildCount() > 0);
        assertTrue(workspace.getChildAt(0) instanceof CellLayout);
        Hotseat hotseat = launcher.getHotseat();
        assertEquals(View.VISIBLE, hotseat.getVisibility());
        // A height above zero shows that the dock was measured and laid out, not only made
        // visible.
        assertTrue(hotseat.getHeight() > 0);
        View allApps = hotseat.findViewById(R.id.all_apps_button);
        assertTrue(allApps instanceof BubbleTextView);
        View qsb = launcher.getQsbContainer();
        assertEquals(View.VISIBLE, qsb.getVisibility());
        // The search bar's container is checked the same way: visible and with a height from
        // layout.
        assertTrue(qsb.getHeight() > 0);
    }
}
