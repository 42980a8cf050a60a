package com.mivorio.dev873726.app995110;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceUtils {

    private DeviceUtils() { }

    /**
     * The preferred grid width: the display's shorter side in pixels.
     */
    public static int getPreferredGridWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Adaptive columns are used when the display is wider than the preferred grid width.
     */
    public static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels > getPreferredGridWidth(context);
    }
}
