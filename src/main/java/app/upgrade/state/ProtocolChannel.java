/*
 * Sends upgrade packets over the Bluetooth link held in connection, choosing between the BLE and
 * classic connection classes by type. It also installs an UpgradeDataReader on that link so
 * incoming replies come back through this channel.
 */
package app.upgrade.state;

import ble.notify.BleConnection;

import bluetooth2.BluetoothConnection;

import org.dalsaria.android.core.communication.BluetoothMode;


import kotlin.jvm.internal.Intrinsics;

public final class ProtocolChannel extends UpgradeChannel {
    public final int type;

    /**
     * The link's replies reach the upgrade state through the UpgradeDataReader installed here.
     */
    public ProtocolChannel(BluetoothMode bluetoothMode, int type) {
        this.type = type;
        this.connection = bluetoothMode;
        // With a null mode no reader is installed, and handleData later sends nothing.
        if (bluetoothMode != null) {
            bluetoothMode.readFromCommunication = new UpgradeDataReader(this);
        }
    }

    @Override
    public final void handleData(byte[] data) {
        BluetoothMode bluetoothModeHolder = this.connection;
        BluetoothConnection bluetoothConnection = null;
        BleConnection bleConnection = null;
        // Type 0 sends only if the link is a BleConnection, and any other type only if it is a
        // BluetoothConnection. A mismatched or null link drops the data without any error.
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(data, "data");
                if (bluetoothModeHolder instanceof BleConnection) {
                    bleConnection = (BleConnection) bluetoothModeHolder;
                }
                if (bleConnection != null) {
                    bleConnection.sendData(data);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(data, "data");
                if (bluetoothModeHolder instanceof BluetoothConnection) {
                    bluetoothConnection = (BluetoothConnection) bluetoothModeHolder;
                }
                if (bluetoothConnection != null) {
                    bluetoothConnection.sendData(data);
                }
                return;
        }
    }
}
