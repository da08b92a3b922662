/*
 * Singleton hint state; a device-view click refreshes here only with the warning flag.
 */
package app.device.hint;

public final class ImageCrossFadeTransition extends ConnectionHintState {
    public static final ImageCrossFadeTransition INSTANCE = new ImageCrossFadeTransition();
}
