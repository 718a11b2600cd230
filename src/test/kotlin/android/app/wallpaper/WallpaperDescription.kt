// Stands in for android.app.wallpaper.WallpaperDescription (API 36), which the SDK 35 jar the tests
// run on lacks: Robolectric 4.18.1's ShadowWallpaperManager names it in a signature, and without it
// WallpaperManager can't load at all.
package android.app.wallpaper

class WallpaperDescription
