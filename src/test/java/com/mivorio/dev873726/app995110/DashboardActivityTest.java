/*
 * Checks DashboardActivity's up button, navigation index and options menu through two test
 * screens. InnerScreen appends both test screen names to the entries of activity_000_classes, and
 * RootScreen differs from it only in reporting itself as root. start registers each screen in the
 * shadow package manager with a parent activity, so a hidden up button comes from the root flag
 * and not from a missing parent.
 */
package com.mivorio.dev873726.app995110;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** A dashboard screen as the app's screens write one: listed in activity_000_classes. */
    public static class InnerScreen extends DashboardActivity {
        @Override protected boolean isRootScreen() { return false; }
        /**
         * This test screen reports that it has a content ad and is not the root; RootScreen
         * changes only the second.
         */
        @Override protected boolean hasContentAd() { return true; }
        @Override protected String getActivityTitle() { return "Dashboard"; }
        @Override protected boolean isActivityEnabled() { return true; }
        @Override protected void setActivityContentView() { }
        @Override protected String getActivityType() { return "Dashboard"; }

        @Override
        public String[] getActivityClassNames() {
            List<String> names = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.activity_000_classes)));
            names.add("DashboardActivityTest$InnerScreen");
            names.add("DashboardActivityTest$RootScreen");
            return names.toArray(new String[0]);
        }
    }

    public static class RootScreen extends InnerScreen {
        @Override protected boolean isRootScreen() { return true; }
    }

    /** Starts the screen with a parent activity, so that the action bar would show the up button. */
    private static <T extends DashboardActivity> T start(Class<T> screen) {
        ActivityInfo info = new ActivityInfo();
        info.name = screen.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.parentActivityName = Gallery206729.class.getName();
        // Registers the info so that the component started below carries parentActivityName.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        // The intent names the registered component, so the activity is built with that
        // ActivityInfo.
        return Robolectric.buildActivity(screen, new Intent().setComponent(new ComponentName(info.packageName, info.name)))
                .setup().get();
    }

    private static boolean showsUp(DashboardActivity screen) {
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void rootScreenHidesUpAndOtherScreensFindTheirIndex() {
        RootScreen root = start(RootScreen.class);
        assertEquals(false, showsUp(root));
        assertEquals(-1, root.navIndex);

        InnerScreen inner = start(InnerScreen.class);
        assertTrue(showsUp(inner));
        assertEquals(1, inner.navIndex);
    }

    @Test
    public void shareItemSharesTheAppAndHomeFinishes() {
        InnerScreen screen = start(InnerScreen.class);
        shadowOf(screen).clickMenuItem(R.id.share);
        // The share item starts a chooser, and Intent.createChooser keeps the SEND intent in
        // EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // EXTRA_TEXT comes from the app_name string, so this expects that resource to read Salam
        // in this build.
        assertEquals("Salam", send.getStringExtra(Intent.EXTRA_TEXT));

        // The home item is expected to finish the screen itself.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
