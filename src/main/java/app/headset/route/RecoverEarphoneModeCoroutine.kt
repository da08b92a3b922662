/*
 * Runs exitAllCallModes, then resets the earphone app mode to IDLE and pauses 80 ms.
 */
package app.headset.route

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

object RecoverEarphoneModeCoroutine {
    suspend fun CoroutineScope.invoke() {
        HeadsetAudioRouteRecovery.exitAllCallModes()
        // Not reached if exitAllCallModes throws; a failure to set IDLE is only logged.
        runCatching { IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE) }
            .onFailure { e -> Log.w("HeadsetAudioRouteRecovery", "recover: setEarphoneAppMode IDLE failed: ${e.message}") }
        delay(80)
    }
}
