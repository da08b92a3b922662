package app.device.hint;

/**
 * The connection state a device view draws (BluetoothDeviceView.connectionState): one shared
 * instance per state, told apart by type.
 */
public abstract class ConnectionHintState {
}
