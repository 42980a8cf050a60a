/*
 * Holds one SettingsStore per process: the synchronized getInstance creates it on the first call
 * and returns that same instance afterwards.
 */
package com.mivorio.dev873726.app995110;

import android.content.Context;

/**
 * The app's settings, one per app.
 */
public final class SettingsStore {

    private static SettingsStore instance;

    private SettingsStore() { }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }
}
