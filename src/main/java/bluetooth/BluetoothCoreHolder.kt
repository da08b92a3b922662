package bluetooth

/** The one [BluetoothCore] of the app. */
object BluetoothCoreHolder {
    @JvmField
    val instance: BluetoothCore = BluetoothCore()
}
