package link

import com.galtavo.entity.devices.DevicesInfoBean

/**
 * What happens on the Bluetooth links, as the TWS manager posts it to the link layer.
 */
sealed class BleLinkEvent {
    class ScanStarted : BleLinkEvent()
    object ScanStopped : BleLinkEvent()
    object Reset : BleLinkEvent()

    /** A classic TWS device is there to adopt. */
    class PeripheralSeen(val device: DevicesInfoBean) : BleLinkEvent()

    /** A classic TWS device of the current set changed (dropped). */
    class PeripheralChanged(val device: DevicesInfoBean) : BleLinkEvent()

    /** A BLE side (earphone or case) of the current set changed. */
    class CaseSeen(val device: DevicesInfoBean) : BleLinkEvent()
}
