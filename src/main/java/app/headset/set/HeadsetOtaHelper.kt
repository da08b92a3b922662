/*
 * Fetches OTA update info over HTTP for whichever headset part has a passing command channel, and
 * reads the current TWS state with a fallback source.
 */
package app.headset.set

import app.tws.BleController
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.entity.general.UpdateMessageBean
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * OTA update lookup and TWS state lookup for the headset settings.
 */
object HeadsetOtaHelper {

    suspend fun fetchOtaUpdateMessage(): UpdateMessageBean? {
        // The earphone is preferred over the cab. If neither passes, or the info is not a
        // HeadsetDeviceInfo, the result is null.
        val deviceInfo = when {
            IDeviceManager.get().isEarphoneConnectedAndCmdPass() ->
                IDeviceManager.get().getDeviceInfo(true)
            IDeviceManager.get().isCabConnectedAndCmdPass() ->
                IDeviceManager.get().getDeviceInfo(false)
            else -> return null
        } as? HeadsetDeviceInfo ?: return null
        val response = ServiceHub.http.general().updateOtaInfo(
                deviceInfo.model,
                deviceInfo.model,
                deviceInfo.earphoneVersionCode,
                deviceInfo.cabVersionCode
            )
        // A failed response or a missing body gives null.
        return response.getOrNull()?.message
    }

    /**
     * Uses BleController's state unless that call throws or returns null, then falls back to the
     * device manager's TWS info.
     */
    fun currentTwsState(): TwsDeviceState =
        runCatching { BleController.getTwsState() }.getOrNull()
            ?: IDeviceManager.get().getTwsInfo()
}
