package app.upgrade.state;

import bluetooth.BluetoothModeHolder;

/**
 * While upgradeState is null, incoming data goes to listener instead.
 */
public abstract class UpgradeChannel {
    public BluetoothModeHolder connection;
    public OriginalDataListener listener;
    public UpgradeState upgradeState;

    public abstract void handleData(byte[] data);
}
