/*
 * Holds one BluetoothConnection; lacking an equals override, two refs match only when they are the
 * same object.
 */
package bluetooth2;

public final class ConnectionRef {

    public final BluetoothConnection connection;

    public ConnectionRef(BluetoothConnection connection) {
        this.connection = connection;
    }
}
