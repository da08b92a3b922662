package transport

import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandTransport

/** The earphone command link's mode: an override when one is set, else the source's current mode. */
class TransportModeState(
    @JvmField val override: EarphoneCommandTransport?,
    @JvmField val source: TransportModeSource,
)

fun interface TransportModeSource {
    fun currentMode(): EarphoneCommandTransport
}

class TransportModeStore {
    @Volatile
    var state: TransportModeState = TransportModeState(null) { EarphoneCommandTransport.BLE }

    companion object {
        @JvmField
        val instance = TransportModeStore()
    }
}
