package android.app.wallpaper;

/**
 * The host's part: Robolectric's WallpaperManager shadow names this class of newer SDKs in its
 * methods, and SDK 35's android-all lacks it, so without it WallpaperManager can't load.
 */
public final class WallpaperDescription {
}
