/*
 * Loads headset state in a fixed order: a notify sync on main, the TWS state, its sync on main,
 * the device info with its spatial audio list, then the screen refresh on main. Success resets the
 * retry fields, and the finally block clears loadJob and runs any sync deferred during the load.
 */
package app.headset.set

import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneDeviceInfoPackInfoVm
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the device settings and refreshes the screen; UI updates run on
 * the main thread.
 */
internal suspend fun loadDataCoroutine(activity: HeadsetSetActivity) {
    try {
        withContext(Dispatchers.Main) { CabAiNotifySync(activity, null).invokeSuspend(Unit) }

        val twsState: TwsDeviceState = HeadsetOtaHelper.currentTwsState()

        withContext(Dispatchers.Main) { TwsStateSync(activity, twsState, null).invokeSuspend(Unit) }

        // A result of another type throws here; finally still runs, so loadJob is cleared and the
        // retry fields keep their values.
        val info = IDeviceManager.get().getDeviceApproximatelyInfo() as EarphoneDeviceInfoPackInfoVm

        val spatialAudios: List<SpatialAudioInfoVm> = info.getAllSpaceAudio()
        Log.d(
            "HeadsetSetActivity",
            "loadData: getAllSpaceAudio size=${spatialAudios.size}, values=${spatialAudios.map { it.model.value }}",
        )

        withContext(Dispatchers.Main) {
            HeadsetSetRefreshJob(activity, info, spatialAudios, null).invokeSuspend(Unit)
        }
        // Success path: reset retry counter and back-off delay.
        activity.requestCounter = 0
        // Reached only when no step threw, so after a failure nextRetryDelay still sees the old
        // back-off state.
        activity.retryDelayMs = 1200L
        activity.lastSnapshot = null
    } finally {
        activity.loadJob = null
        // A sync requested while loading is scheduled now.
        if (activity.dataLoaded) {
            // The flag is cleared before scheduling, so one deferred request yields one sync.
            activity.dataLoaded = false
            activity.scheduleDelayedSync(activity.nextRetryDelay())
        }
    }
}
