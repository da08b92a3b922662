/*
 * Four distinct instances of an otherwise empty class serve as the upload screen's states; with no
 * equals override, each equals only itself.
 */
package app.wallpaper;

public final class UploadState {
    public static final app.wallpaper.UploadState idle = new app.wallpaper.UploadState();
    public static final app.wallpaper.UploadState uploading = new app.wallpaper.UploadState();
    public static final app.wallpaper.UploadState uploaded = new app.wallpaper.UploadState();
    public static final app.wallpaper.UploadState failed = new app.wallpaper.UploadState();
}
