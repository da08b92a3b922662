/*
 * Tears down the headset side of call translation and brings the microphone back. teardownHeadset
 * runs the stop sequence under a mutex and completion flag held on WelnoVelActivity, and returns
 * whether the exit step restored state. launchResetMic runs later in the background: it can first
 * enable the online recording mic within 5 seconds, then sends CALL_MIC_UNMUTE to the paired
 * earphones.
 */
package app.welnovel

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.cab.CabOtaCallback
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvrcpHfpCommandValue
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull
import app.headset.route.AwaitCallTranslateExitCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 通话翻译页的蓝牙耳机拆除与麦克风恢复逻辑。
 */
internal object HeadsetTeardown {
    private const val TAG = "WelnoVelActivity"

    /**
     * 重置麦克风状态：可选同步 SDK 麦克风开关（5 秒超时），再向耳机发送 AVRCP/HFP UNMUTE。
     *
     * @param syncSdkMic 是否同步 SDK 麦克风状态
     */
    fun launchResetMic(syncSdkMic: Boolean) {
        // Fire-and-forget: the caller returns at once and gets no result, since the work runs on
        // the Default dispatcher in ServiceHub's scope.
        ServiceHub.coroutineScope.launch(Dispatchers.Default) {
            if (syncSdkMic) {
                try {
                    // Null here means only that the 5000 ms limit ran out, which is logged. A
                    // thrown error goes to the catch instead. In both cases control still reaches
                    // the UNMUTE step.
                    val sdkOk = withTimeoutOrNull(5000L) {
                        enableOnlineRecordingMic()
                    }
                    if (sdkOk == null) {
                        Log.w(TAG, "resetSharedOnlineCallMic: setOnlineCallRecordingMicEnabled timeout")
                    }
                } catch (se: Throwable) {
                    HashCombiner.logMessage(
                        "resetSharedOnlineCallMic: setOnlineCallRecordingMicEnabled failed: ",
                        se.message,
                        TAG
                    )
                }
            }
            val app = Utils.getApp()
            val twsEb = IDeviceManager.get().getTwsInfo().toEarphoneDeviceInfoBeanOrNull()
            // With no resolvable TWS earphone info there is no target for the command, so the
            // coroutine ends here.
            if (twsEb == null) {
                Log.d(TAG, "resetSharedOnlineCallMic: AVRCP/HFP UNMUTE skip (no earphone BLE device)")
                return@launch
            }
            BluetoothServiceManager.getInstance()
                .earphoneService
                .syncSetAvrcpHfpCommandControl(
                    app,
                    twsEb,
                    EarphoneAvrcpHfpCommandValue.CALL_MIC_UNMUTE,
                    CabOtaCallback(4)::call
                )
        }
    }

    /**
     * 拆除蓝牙耳机通话翻译链路，互斥锁保证只执行一次。
     * @return 已拆除过时直接返回 true，否则返回本次恢复的结果。
     */
    suspend fun teardownHeadset(trigger: String): Boolean {
        return WelnoVelActivity.welnoVelTeardownMutex.withLock {
            // The flag is read inside the lock, so of two concurrent callers only one runs the
            // sequence. The other sees the flag set and gets true.
            if (!WelnoVelActivity.sharedWelnoVelHeadsetTeardownCompleted) {
                StarrySky.clearHeadsetTtsPcmPending(trigger)
                StarrySky.sendEndEvent("destroy")
                StarrySky.setTtsType(false)
                StarrySky.stopRecording()
                // If this throws, the flag stays unset and the exception leaves the lock, so a
                // later call repeats the whole sequence.
                val restored = withContext(Dispatchers.Default) {
                    with(AwaitCallTranslateExitCoroutine) { invoke() }
                }
                // The flag is set even when restored is false, so every later call reports true.
                WelnoVelActivity.sharedWelnoVelHeadsetTeardownCompleted = true
                restored
            } else {
                true
            }
        }
    }
}
