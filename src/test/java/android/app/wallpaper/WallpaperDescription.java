package android.app.wallpaper;

/**
 * Host workaround, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36
 * class in its fields and methods, so on SDK 35 every WallpaperManager call fails to load the
 * shadow. This empty class lets the shadow load; nothing uses it.
 */
public final class WallpaperDescription {
}
