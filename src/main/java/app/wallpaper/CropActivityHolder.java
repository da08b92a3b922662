/*
 * Holds a crop screen instance in a public final field and, as shown, does nothing else with it.
 */
package app.wallpaper;

public final class CropActivityHolder implements Listener {
    public final com.galtavo.transaient.ui.device.set.wallpapers.CropActivity activity;

    public CropActivityHolder(com.galtavo.transaient.ui.device.set.wallpapers.CropActivity cropActivity) {
        this.activity = cropActivity;
    }
}
