/*
 * Groups the four values of the State enum in one holder class.
 */
package com.mivorio.dev873726.app995110;

public final class PlaybackStates {

    private PlaybackStates() { }

    public enum State { Preparing, Stopped, Playing, Paused }
}
