/*
 * Starts recording only after the earphone at the captured MAC reports it can take commands,
 * checking with growing delays. Once it is ready, it switches the app mode when the scene calls
 * for it, applies the cached mic setting and starts the task. If the earphone never becomes ready
 * or setup throws, listeners get OnFailed with an earphone device error.
 */
package com.galtavo.transaient.funs.record.client

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.net.websockt.AsrError
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import com.zenderex.atmosphere.headset.IDeviceManager
import app.reflect.getStringRes

/** 耳机命令就绪检测的重试路径：按次数递增延时轮询，最多3次，仍未就绪则分发失败状态 */
internal suspend fun StarrySky.startRecordingWithRetry(capturedMac: String, taskId: String) {
    var startearPhoneRetryCount = 1
    val startearPhoneMaxRetryCount = 3
    while (true) {
        // The delays are 450, 900 and 1350 ms, so readiness is checked three times within about
        // 2.7 s.
        kotlinx.coroutines.delay(startearPhoneRetryCount * 450L)
        if (BleTraceLogger.isEarphoneCommandReady(capturedMac)) break
        // The counter starts at 1, so this matches only after the third failed check.
        if (startearPhoneRetryCount == startearPhoneMaxRetryCount) {
            distributeEarphoneNotConnected()
            return
        }
        startearPhoneRetryCount++
    }
    try {
        if (!StarrySky.shouldSyncEarphoneAppModeForZhuoyiRecordScenes(StarrySky.getSceneType())) {
            Log.i(
                "EarAppBle",
                "StarrySky.startRecording branch=retry_cmd_ready scene=${StarrySky.getSceneType()} before setEarphoneAppMode MIC_RECORDING"
            )
            IDeviceManager.get().setEarphoneAppMode(AppModeValue.MIC_RECORDING)
            kotlinx.coroutines.delay(120L)
        }
        StarrySky.applyCachedOnlineCallRecordingMicToHeadset()
    } catch (e: Exception) {
        // Unlike the main path, a setup failure here reports failure and skips startRecording.
        e.printStackTrace()
        distributeEarphoneNotConnected()
        return
    }
    try {
        // A null service or a start error ends silently, with no failure state sent.
        StarrySky.recordService?.startRecording(taskId)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** Recording cannot start on the earbuds: OnFailed with the earbuds' not-connected error. */
private fun distributeEarphoneNotConnected() {
    StarrySky.mStarrySkyListenerWrapper.distributeStarryState(
        StarrySkyState.OnFailed(
            StarrySkyErrorEvent.ParseError(
                AsrError(
                    "",
                    AsrResultCode.EARPHONE_DEVICE_ERROR,
                    getStringRes(R.string.headphones_ble_not_connected)
                )
            )
        )
    )
}
