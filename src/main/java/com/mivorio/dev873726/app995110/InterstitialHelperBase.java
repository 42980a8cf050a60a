package com.mivorio.dev873726.app995110;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {

    /**
     * The audio item received from the audio service broadcast while paused.
     */
    static AudioItem pendingAudioItem;

    /**
     * Indicates that the next paused broadcast should provide the pending audio item.
     */
    static boolean awaitingAudioItem;

    static Context appContext;

    static LocalBroadcastManager localBroadcastManager;

    static AudioServiceReceiver audioServiceReceiver = null;

    private Runnable pendingAction;
    boolean enabled = true;

    /**
     * Takes the receiver out of the shared broadcast manager and then drops the static reference.
     * A second call, or a call before any registration, does nothing.
     */
    static void unregisterAudioReceiver() {
        if (audioServiceReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioServiceReceiver);
            } catch (IllegalArgumentException iaEx) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + iaEx.getMessage());
                iaEx.printStackTrace();
            }

            // The reference is cleared even when the removal threw, so the next call is a no-op.
            audioServiceReceiver = null;
        }
    }

    /**
     * The action is cleared after it runs, so a stored action runs at most once.
     */
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isConfigured();

    protected abstract boolean loadAd(Activity activity);

    /**
     * Stores the pending action and runs it right away or after the ad, depending on the ad state.
     * @param action
     * @return Returns the result of isAdAvailable()
     */
    public final boolean showAd(Runnable action)
    {
        // The action is stored before any state check, so the finish and close callbacks can still
        // run it later.
        pendingAction = action;

        if (getAdState() == AdState.IMMEDIATE)
        {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }

        boolean result = isAdAvailable();
        // With no ad available, or in AFTER_SHOW state, the action runs now. In IMMEDIATE state it
        // has already run and been cleared, so it does not run twice.
        if (!result || getAdState() == AdState.AFTER_SHOW)
        {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        return result;
    }

    protected abstract int getAdState();

    protected abstract boolean isAdLoaded();

    protected abstract boolean isAdAvailable();

    protected abstract void destroyAd();

    protected void onAdShown()
    { }

    protected final void onAdFinished()
    {
        // ON_CLOSE runs the action here and again in onAdClosed. Whichever callback comes second
        // finds nothing pending.
        if (getAdState() == AdState.ON_FINISH ||
            getAdState() == AdState.ON_CLOSE)
        {
            runPendingAction();
        }

        AdHelper.onInterstitialDone();
    }

    protected final void onAdClosed()
    {
        if (getAdState() == AdState.ON_CLOSE)
        {
            runPendingAction();
        }

        AdHelper.onInterstitialDone();
    }

    /**
     * Receives playback state broadcasts and keeps one audio item only while awaitingAudioItem is
     * armed. Other states leave the static fields untouched.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                if ("".equals(intent.getAction()))
                {
                    String state = intent.getStringExtra("");
                    // valueOf needs the state extra to exactly match a PlaybackStates.State
                    // constant name.
                    switch (PlaybackStates.State.valueOf(state))
                    {
                        case Preparing:
                        case Stopped:
                        case Playing:
                            break;
                        case Paused:
                            // Only the first Paused broadcast after arming is kept, because the
                            // flag is cleared here.
                            if (awaitingAudioItem)
                            {
                                pendingAudioItem = intent.getParcelableExtra("");
                                awaitingAudioItem = false;
                                return;
                            }
                            break;
                        default:
                            return;
                    }
                }
            }
        }

    }
}
