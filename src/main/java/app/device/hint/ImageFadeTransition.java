/*
 * Singleton hint state in which a device-view click always launches a refresh.
 */
package app.device.hint;

public final class ImageFadeTransition extends ConnectionHintState {
    public static final ImageFadeTransition INSTANCE = new ImageFadeTransition();
}
