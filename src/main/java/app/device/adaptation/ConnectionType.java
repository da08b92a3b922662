package app.device.adaptation;

/** The link that the earbuds' commands prefer: BLE (GATT) or classic SPP. */
public enum ConnectionType {
    BLE,
    SPP
}
