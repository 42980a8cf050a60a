/*
 * Checks the span count ColumnGridLayoutManager picks for a RecyclerView set as a plain activity's
 * content, at mdpi, where dp equal px. spanCountOnScreen attaches the same recycler one or more
 * times, idling the main looper each time so layout runs. It then checks that the recycler fills
 * the 1200 px width and returns the span count; 2 is the default passed to the constructor.
 */
package com.mivorio.dev873726.app995110;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {

    private static int spanCountOnScreen(int attachments) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        for (int i = 0; i < attachments; i++) {
            // Setting the same view again takes it off the content frame and attaches it again,
            // which the reattach test does three times.
            activity.setContentView(recycler);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1200, recycler.getWidth());
        return layoutManager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "w1200dp-h600dp-mdpi")
    public void wideDisplayPicksTheSpanCountClosestToThePreferredColumnWidth() {
        // preferred grid width 600 over 2 columns: 300 px columns, so 1200 px take 4
        assertEquals(4, spanCountOnScreen(1));
    }

    @Test
    @Config(qualifiers = "w1200dp-h600dp-mdpi")
    public void reattachingKeepsTheSpanCountFromTheDefault() {
        // 4 is not taken as the new default: 600 over 4 columns would ask for 8
        assertEquals(4, spanCountOnScreen(3));
    }

    /**
     * A height of 1600 makes the shorter side 1200, no less than the width, so useAdaptiveColumns
     * is false.
     */
    @Test
    @Config(qualifiers = "w1200dp-h1600dp-mdpi")
    public void displayNoWiderThanThePreferredWidthKeepsTheDefault() {
        assertEquals(2, spanCountOnScreen(1));
    }
}
