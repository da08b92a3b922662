package app.phonetic;

/**
 * Single shared instance that adds no state to BluetoothResetEvent.
 */
public final class SharedEmptyContext extends BluetoothResetEvent {
    public static final SharedEmptyContext instance = new SharedEmptyContext();
}
