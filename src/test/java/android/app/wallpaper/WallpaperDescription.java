// Robolectric 4.18.1's ShadowWallpaperManager names this class, new in SDK 36, in its members.
// SDK 35's android-all lacks it, so WallpaperManager can't even load under Robolectric; this empty
// class only lets the shadow's members resolve. Nothing constructs it on SDK 35.
package android.app.wallpaper;

/**
 * Final and empty, and placed under the test sources, so the app itself never includes it.
 */
public final class WallpaperDescription {
}
