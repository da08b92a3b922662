/*
 * Names the two outline choices for a wallpaper: rectangle or circle.
 */
package app.wallpaper;

public enum WallpaperShape {
    RECTANGLE,
    CIRCLE
}
