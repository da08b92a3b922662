package handler

import org.dalsaria.android.core.communication.BluetoothMode

/**
 * Hands bytes that a link was notified of to the link's reader.
 */
class NotifyHandler(private val mode: BluetoothMode, private val data: ByteArray) : () -> Unit {
    override fun invoke() {
        mode.readFromCommunication?.read(data)
    }
}
