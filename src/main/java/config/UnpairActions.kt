package config

import com.galtavo.entity.devices.TwsDeviceState

/**
 * What an unpair does to the TWS manager: read and write its state, drop its BLE links.
 */
class UnpairActions {
    var stateWriter: (TwsDeviceState) -> Unit = {}
    var disconnectCase: (String) -> Unit = {}
    var disconnectEarphone: (String) -> Unit = {}
    var stateReader: () -> TwsDeviceState = { TwsDeviceState() }
}
