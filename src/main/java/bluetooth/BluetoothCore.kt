package bluetooth

import android.bluetooth.BluetoothAdapter
import bluetooth2.ConnectionRef
import scan.DeviceScanner

/**
 * The SPP side of the earbuds' OTA and record SDK: one scanner, one connection, and the link that
 * is writing through it.
 */
class BluetoothCore {
    @JvmField
    var uuid: String = "00001101-0000-1000-8000-00805F9B34FB"

    @JvmField
    var insecureUuid: String = uuid

    @JvmField
    var scanner: DeviceScanner? = DeviceScanner(BluetoothAdapter.getDefaultAdapter())

    @JvmField
    var connection: ColorTemplateTag2? = ColorTemplateTag2(this)

    /** The link whose reads the connection hands on. */
    @JvmField
    var connectionRef: ConnectionRef? = null

    fun applyUuids(secure: String, insecure: String) {
        uuid = secure
        insecureUuid = insecure
    }

    fun stop() {
        connection?.stop()
        scanner?.scanning = false
    }
}
