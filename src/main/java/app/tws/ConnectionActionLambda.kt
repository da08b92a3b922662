/*
 * Dispatches a one-argument callback by a fixed integer index to a device action: BLE disconnects,
 * device loading, trace reporting, command channel resets, link events, bond removal or state
 * updates. Each companion constant is one preset index, so callers share these instances. The
 * argument is cast to the type the chosen branch needs, and a wrong type throws, except inside the
 * two reset branches. Only index 5 returns a value; every other index returns Unit.
 */
package app.tws

import android.bluetooth.BluetoothDevice
import app.device.adaptation.AdaptationManager
import app.device.adaptation.ConnectionType
import app.tws2.LinkEvent
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.CabService
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.DeviceConfigTracker

internal class ConnectionActionLambda(
    private val index: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (index) {
            // Indices 0 and 7 both disconnect the earphone BLE link, 1 and 8 both disconnect the
            // case, and 2 and 4 both load devices.
            0 -> DeviceManager.disconnectEarphoneBle(p1 as String)
            1 -> DeviceManager.disconnectCaseBle(p1 as String)
            2 -> DeviceManager.loadDevices(p1 as String)
            4 -> DeviceManager.loadDevices(p1 as String)
            7 -> DeviceManager.disconnectEarphoneBle(p1 as String)
            8 -> DeviceManager.disconnectCaseBle(p1 as String)
            9 -> DeviceManager.traceReporter.report(p1 as String)
            10 -> DeviceManager.connectionGate.route(p1 as String)
            11 -> {
                // Every exception here, including a failed cast of p1, is caught and dropped, so a
                // failed reset still returns Unit.
                try {
                    val twsState = DeviceManager.twsState
                    // Prefers the earphone BLE MAC and falls back to the classic Bluetooth MAC; if
                    // both are blank, null is passed as the address.
                    var earphoneBleMac = twsState.earphoneBleMac
                    if (earphoneBleMac.isBlank()) {
                        earphoneBleMac = twsState.btMac
                    }
                    // The safe cast skips the reset when the service is absent or of another type.
                    val earphoneService = BluetoothServiceManager.Companion.getInstance()
                        .earphoneService as? EarphoneService
                    if (earphoneService != null) {
                        earphoneService.resetCommandChannel(
                            p1 as String,
                            if (earphoneBleMac.isBlank()) null else earphoneBleMac,
                            "earphone",
                            true
                        )
                    }
                } catch (_: Exception) {
                }
            }

            12 -> {
                try {
                    // Unlike the earphone branch, a blank case MAC has no fallback and becomes
                    // null.
                    val caseBleMac = DeviceManager.twsState.caseBleMac
                    val cabService = BluetoothServiceManager.Companion.getInstance()
                        .cabService as? CabService
                    if (cabService != null) {
                        cabService.resetCommandChannel(
                            p1 as String,
                            if (caseBleMac.isBlank()) null else caseBleMac,
                            "case",
                            true
                        )
                    }
                } catch (_: Exception) {
                }
            }

            3 -> DeviceManager.postLinkEvent(p1 as LinkEvent)
            5 -> {
                val cacheKey = p1 as String
                val earphoneCommandSppCapability = ServiceHub.cacheInterface
                    .getEarphoneCommandSppCapability(cacheKey)
                // Returns the cache result directly instead of reaching the Unit return below.
                return earphoneCommandSppCapability
            }

            6 -> {
                // Unlike the reset branches, failures from getMethod or invoke are not caught and
                // reach the caller.
                val bluetoothDevice = p1 as BluetoothDevice
                // removeBond is a hidden API, so it is reached through reflection
                bluetoothDevice.javaClass
                    .getMethod("removeBond")
                    .invoke(bluetoothDevice)
            }

            13 -> {
                // Accepts any Number, so Int or Long timestamps both work.
                val lastUpdateTime = (p1 as Number).toLong()
                DeviceManager.lastUpdateTime = lastUpdateTime
            }

            14 -> {
                val twsDeviceState = p1 as TwsDeviceState
                val defaultHolder = AdaptationManager.defaultHolder
                defaultHolder.update(twsDeviceState, null)
            }

            else -> DeviceConfigTracker.applyPreference(
                ConnectionType.BLE,
                "bt_disconnected_pending_probe"
            )
        }
        return Unit
    }

    companion object {
        val PRIMARY_ACTION = ConnectionActionLambda(0)
        val SECONDARY_ACTION = ConnectionActionLambda(1)
        val TERTIARY_ACTION = ConnectionActionLambda(2)
        /**
         * Index 3 selects the branch that posts p1 as a LinkEvent.
         */
        val BOND_REMOVAL_ACTION = ConnectionActionLambda(3)
        val QUATERNARY_ACTION = ConnectionActionLambda(4)
        val FIFTH_ACTION = ConnectionActionLambda(5)
        val SIXTH_ACTION = ConnectionActionLambda(6)
        val SEVENTH_ACTION = ConnectionActionLambda(7)
        val EIGHTH_ACTION = ConnectionActionLambda(8)
        val NINTH_ACTION = ConnectionActionLambda(9)
        val TENTH_ACTION = ConnectionActionLambda(10)
        val ELEVENTH_ACTION = ConnectionActionLambda(11)
        val TWELFTH_ACTION = ConnectionActionLambda(12)
        val THIRTEENTH_ACTION = ConnectionActionLambda(13)
        val FOURTEENTH_ACTION = ConnectionActionLambda(14)
        /**
         * Index 15 has no branch of its own, so it reaches the else case, which ignores p1 and
         * applies a BLE preference.
         */
        val FIFTEENTH_ACTION = ConnectionActionLambda(15)
    }
}
