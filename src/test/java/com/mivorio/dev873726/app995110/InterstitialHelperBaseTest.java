/*
 * Tests the shared interstitial logic through a small subclass with a fixed ad state and
 * availability. One test records when the action passed to showAd runs, across showAd,
 * onAdFinished and onAdClosed, for each AdState. The other drives the static audio receiver with
 * LocalBroadcastManager broadcasts. The receiver, the manager, pendingAudioItem and
 * awaitingAudioItem are all static, so the test sets every one of them itself before asserting.
 */
package com.mivorio.dev873726.app995110;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An interstitial helper as an ad network's would be written. */
    static final class Interstitial extends InterstitialHelperBase {
        /**
         * Returned unchanged by getAdState, so the subclass always reports one chosen state.
         */
        final int state;
        /**
         * Backs both isAdLoaded and isAdAvailable, so a single flag decides whether an ad can be
         * shown.
         */
        final boolean available;

        Interstitial(int state, boolean available) {
            this.state = state;
            this.available = available;
        }

        @Override protected boolean isConfigured() { return true; }
        @Override protected boolean loadAd(Activity activity) { return true; }
        @Override protected int getAdState() { return state; }
        @Override protected boolean isAdLoaded() { return available; }
        @Override protected boolean isAdAvailable() { return available; }
        @Override protected void destroyAd() { }
    }

    /** How many times the pending action had run after showAd, onAdFinished and onAdClosed. */
    private static String runs(int state, boolean available) {
        // A one-element array lets the lambda increase a count that the method then reads.
        int[] count = {0};
        Interstitial interstitial = new Interstitial(state, available);
        assertEquals(available, interstitial.showAd(() -> count[0]++));
        // Appends the count after each step, so "011" means the action did not run in showAd and
        // ran once by onAdFinished.
        String runs = "" + count[0];
        interstitial.onAdFinished();
        runs += count[0];
        interstitial.onAdClosed();
        return runs + count[0];
    }

    @Test
    public void pendingActionRunsOnceAtTheTimeItsStateSays() {
        // IMMEDIATE and AFTER_SHOW run the action inside showAd. ON_FINISH and ON_CLOSE hold it
        // until onAdFinished. When no ad is available, showAd returns false and runs the action at
        // once, even in ON_CLOSE.
        assertEquals("111", runs(AdState.IMMEDIATE, true));
        assertEquals("111", runs(AdState.AFTER_SHOW, true));
        assertEquals("011", runs(AdState.ON_FINISH, true));
        assertEquals("011", runs(AdState.ON_CLOSE, true));
        assertEquals("111", runs(AdState.ON_CLOSE, false));

        // Closing the ad twice must not run the pending action a second time.
        int[] count = {0};
        Interstitial closeOnly = new Interstitial(AdState.ON_CLOSE, true);
        closeOnly.showAd(() -> count[0]++);
        closeOnly.onAdClosed();
        closeOnly.onAdClosed();
        assertEquals(1, count[0]);
    }

    private static Intent playback(final String state, final AudioItem item) {
        // The action and extra names are the helper's hidden strings, whatever they are
        return new Intent("") {
            @Override public String getStringExtra(String name) { return state; }
            @SuppressWarnings("unchecked")
            @Override public <T extends Parcelable> T getParcelableExtra(String name) { return (T) item; }
        };
    }

    @Test
    public void audioReceiverKeepsTheFirstPausedItemOnceArmedUntilUnregistered() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        InterstitialHelperBase.localBroadcastManager = manager;
        InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Uses the same action as every intent that playback builds, so each broadcast matches
        // this filter.
        manager.registerReceiver(InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
        // Builds an item from an empty parcel, writes it back, rewinds and reads it again as
        // first. A later read from the same parcel gives a second, distinct instance.
        Parcel parcel = Parcel.obtain();
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AudioItem first = AudioItem.CREATOR.createFromParcel(parcel);
        assertNotNull(first);

        // Resets the static state another test may have left behind. Not armed, a Paused broadcast
        // must store nothing.
        InterstitialHelperBase.pendingAudioItem = null;
        InterstitialHelperBase.awaitingAudioItem = false;
        manager.sendBroadcast(playback("Paused", first));
        ShadowLooper.idleMainLooper();
        assertNull(InterstitialHelperBase.pendingAudioItem);

        // Once armed, Playing is ignored. The first Paused item is kept and disarms the receiver,
        // so the second Paused item is dropped, as assertSame shows.
        InterstitialHelperBase.awaitingAudioItem = true;
        manager.sendBroadcast(playback("Playing", first));
        ShadowLooper.idleMainLooper();
        assertTrue(InterstitialHelperBase.awaitingAudioItem);
        manager.sendBroadcast(playback("Paused", first));
        manager.sendBroadcast(playback("Paused", AudioItem.CREATOR.createFromParcel(parcel)));
        ShadowLooper.idleMainLooper();
        assertSame(first, InterstitialHelperBase.pendingAudioItem);
        assertFalse(InterstitialHelperBase.awaitingAudioItem);

        InterstitialHelperBase.unregisterAudioReceiver();
        // sendBroadcast returns false when no registered receiver matches, which shows the
        // receiver is gone.
        assertFalse(manager.sendBroadcast(playback("Paused", first)));
        // A second unregister must not fail, and the static receiver stays null.
        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.audioServiceReceiver);
    }
}
