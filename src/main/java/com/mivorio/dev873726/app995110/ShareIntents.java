package com.mivorio.dev873726.app995110;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public final class ShareIntents {

    private ShareIntents() { }

    /**
     * True when this device cannot set a wallpaper or the user may not.
     */
    public static boolean isWallpaperUnsupported() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares the app's name as text.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
