package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's WallpaperManager shadow names in its
 * method signatures. The SDK 35 jar that the tests run on lacks it, and without it no WallpaperManager
 * can be made. Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
