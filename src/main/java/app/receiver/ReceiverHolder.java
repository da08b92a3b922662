/*
 * A base type holding one mutable BluetoothMode receiver reference, which stays null until
 * something assigns it.
 */
package app.receiver;

import org.dalsaria.android.core.communication.BluetoothMode;

public abstract class ReceiverHolder {
    public BluetoothMode receiver;
}
