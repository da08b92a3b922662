package app.upgrade.state;

import ble.notify.BleConnection;

import bluetooth2.BluetoothConnection;

import org.dalsaria.android.core.communication.BluetoothMode;

import org.dalsaria.android.core.communication.BluetoothMode;

import org.dalsaria.android.core.communication.BluetoothModeRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class ProtocolChannel extends UpgradeChannel {
    public final int type;

    /**
     * Only a BluetoothModeRegistry gets an UpgradeDataReader. With any other mode this channel
     * installs no reader, so replies do not reach the upgrade state through it.
     */
    public ProtocolChannel(BluetoothMode bluetoothMode, int type) {
        this.type = type;
        this.connection = bluetoothMode;
        if (!(bluetoothMode instanceof BluetoothModeRegistry)) {
            bluetoothMode = null;
        }
        if (bluetoothMode != null) {
            bluetoothMode.dataReader = new UpgradeDataReader(this);
        }
    }

    @Override
    public final void handleData(byte[] data) {
        BluetoothMode bluetoothModeHolder = this.connection;
        BluetoothConnection bluetoothConnection = null;
        BleConnection bleConnection = null;
        // type 0 writes through a BleConnection and any other type through a BluetoothConnection.
        // If the connection is not that class, the data is dropped without error.
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(data, "data");
                if (bluetoothModeHolder instanceof BleConnection) {
                    bleConnection = (BleConnection) bluetoothModeHolder;
                }
                if (bleConnection != null) {
                    bleConnection.handleData(data);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(data, "data");
                if (bluetoothModeHolder instanceof BluetoothConnection) {
                    bluetoothConnection = (BluetoothConnection) bluetoothModeHolder;
                }
                if (bluetoothConnection != null) {
                    bluetoothConnection.handleData(data);
                }
                return;
        }
    }
}
