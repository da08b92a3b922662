/*
 * Reads headset state through IDeviceManager and turns failures into neutral answers: null for the
 * app state, false for the two mode checks.
 */
package app.earphone.state

import app.reflect.CompatUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.entity.devices.TwsDeviceState
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * 耳机设备状态，提供耳机状态的判断
 */
object HeadsetStatus {
    @JvmStatic
    fun getAppState(): AppStateValue? {
        // Both a throw from getTwsInfo and a null result return null.
        val deviceState: TwsDeviceState =
            runCatching {
                IDeviceManager.get().getTwsInfo()
            }.getOrNull() ?: return null
        // The app state is queried only when Bluetooth is connected and CompatUtils reports the
        // earphone ready for commands.
        if (!deviceState.isBtConnected || !CompatUtils.isEarphoneCommandReady(deviceState)) {
            return null
        }
        // Instruction info that is missing or of another type yields null. Otherwise its raw value
        // is passed to findItem.
        val appStateInfo =
            IDeviceManager.get().getInstructionInfo(EarphoneID.GET_APP_STATE) as? EarphoneAppStatePackInfo
                ?: return null
        return AppStateValue.findItem(appStateInfo.value)
    }

    suspend fun isInCallRecordingMode(): Boolean {
        return runCatching { IDeviceManager.get().isHeadsetInCallRecordingMode() }.getOrNull()
            ?: false
    }

    suspend fun isMelraNexMode(): Boolean {
        return runCatching { IDeviceManager.get().isHeadsetInMelraNexRelatedMode() }.getOrNull()
            ?: false
    }
}
