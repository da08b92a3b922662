/*
 * Singleton whose TAG, the simple class name, labels the protocol log output.
 */
package app.device.protocol;

public final class ProtocolHelpers {
    public static final ProtocolHelpers INSTANCE = new ProtocolHelpers();
    public static final String TAG = ProtocolHelpers.INSTANCE.getClass().getSimpleName();
}
