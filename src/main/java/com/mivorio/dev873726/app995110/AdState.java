package com.mivorio.dev873726.app995110;

/**
 * When an interstitial's pending action runs.
 */
public final class AdState {

    private AdState() { }

    /** At once, before the ad. */
    public static final int IMMEDIATE = 0;
    /** Right after the ad is shown. */
    public static final int AFTER_SHOW = 1;
    /** When the ad finishes. */
    public static final int ON_FINISH = 2;
    /** When the ad is closed. */
    public static final int ON_CLOSE = 3;
}
