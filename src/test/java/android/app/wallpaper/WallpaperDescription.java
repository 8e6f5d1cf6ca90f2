// Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow at sdk 35 loads this class,
// which the android-all jar for sdk 35 lacks.
package android.app.wallpaper;

public final class WallpaperDescription {
}
