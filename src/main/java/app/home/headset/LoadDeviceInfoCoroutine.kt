/*
 * Reads the earbuds' device info and passes it, on the main dispatcher, to
 * SpatialAudioSyncCoroutine. If the TWS state is not ready for commands, it instead waits one
 * second and calls the helper's startMeasuring again. The helper's measuring flag is set to false
 * on every exit.
 */
package app.home.headset

import com.zenderex.atmosphere.headset.bean.EarphoneDeviceInfoPackInfoVm
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.LifecycleOwner
import app.tws.BleController
import app.reflect.CompatUtils
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.EarphoneDeviceSnapshotStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LoadDeviceInfoCoroutine(
    private val helper: SoundEffectBinder,
    private val lifecycleOwner: LifecycleOwner,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val status = BleController.getTwsState()
            if (!CompatUtils.isEarphoneCommandReady(status)) {
                delay(1000)
                helper.startMeasuring(lifecycleOwner)
                return
            }
            // If the live read throws, the stale snapshot is used instead; when there is no
            // snapshot either, the original exception is rethrown.
            val deviceInfo = try {
                IDeviceManager.get().getDeviceApproximatelyInfo()
            } catch (e: Exception) {
                EarphoneDeviceSnapshotStore.getStale() ?: throw e
            }
            withContext(Dispatchers.Main) {
                SpatialAudioSyncCoroutine(helper, deviceInfo as EarphoneDeviceInfoPackInfoVm)()
            }
        } finally {
            // This runs on the early return, on the normal path and on any thrown exception, so
            // the flag is false in every case.
            helper.measuring.set(false)
        }
    }

}
