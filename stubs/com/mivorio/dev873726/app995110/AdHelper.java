package com.mivorio.dev873726.app995110;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it serves no ad and hides the layout
 * that an ad would fill.
 */
public final class AdHelper {

    private AdHelper() { }

    public static void loadContentAd(Activity activity, LinearLayout layout) {
        hide(layout);
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdPlacement.Location location) {
        hide(layout);
    }

    public static void onActivityCreated() { }

    public static void onInterstitialDone() { }

    private static void hide(LinearLayout layout) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
