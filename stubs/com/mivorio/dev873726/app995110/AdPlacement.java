package com.mivorio.dev873726.app995110;

/**
 * Stand-in for the ad network's placements, which are not rebuilt here.
 */
public final class AdPlacement {

    private AdPlacement() { }

    public enum Location { CONTENT }
}
