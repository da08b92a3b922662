package app.singleton

import builtins.BluetoothService

/** Supplies the lazily created [BluetoothService] instance. */
object BluetoothServiceHolder : () -> BluetoothService {
    /**
     * Every call returns one shared instance, created on first access.
     */
    override fun invoke(): BluetoothService = BluetoothService.lazyInstance.value
}
