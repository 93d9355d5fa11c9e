package com.java.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Drops the launcher state and event subscribers an earlier test left in this JVM, so the
     * state is made anew from this test's application. Call it before the test starts any activity.
     */
    public static void freshState() {
        try {
            Field state = LauncherAppState.class.getDeclaredField("sInstance");
            state.setAccessible(true);
            state.set(null, null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Launcher startLauncher() {
        freshState();
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.mail", "com.example.mail.MailActivity", "Mail");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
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
        assertTrue(hotseat.getHeight() > 0);
        View allApps = hotseat.findViewById(R.id.all_apps_button);
        assertTrue(allApps instanceof BubbleTextView);
        View qsb = launcher.getQsbContainer();
        assertEquals(View.VISIBLE, qsb.getVisibility());
        assertTrue(qsb.getHeight() > 0);
    }
}
