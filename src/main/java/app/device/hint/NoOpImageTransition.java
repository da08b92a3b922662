/*
 * Singleton hint state; a device-view click refreshes here only with the warning flag.
 */
package app.device.hint;

public final class NoOpImageTransition extends ConnectionHintState {
    public static final NoOpImageTransition INSTANCE = new NoOpImageTransition();
}
