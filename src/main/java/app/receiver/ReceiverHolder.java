package app.receiver;

import recording.BluetoothModeHolder;

/**
 * Base type with one public receiver field, which is null until assigned.
 */
public abstract class ReceiverHolder {
    public BluetoothModeHolder receiver;
}
