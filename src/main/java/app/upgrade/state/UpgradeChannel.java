/*
 * Base upgrade channel. It holds the link, a raw-data listener and the attached state, and the
 * state decides where replies go.
 */
package app.upgrade.state;

import org.dalsaria.android.core.communication.BluetoothMode;

public abstract class UpgradeChannel {
    public BluetoothMode connection;
    public OriginalDataListener listener;
    public UpgradeState upgradeState;

    public abstract void handleData(byte[] data);
}
