/*
 * Starts recording on the main path. Unless shouldSyncEarphoneAppModeForZhuoyiRecordScenes holds
 * for the current scene, it sets the earphone app mode to microphone recording and waits 120 ms.
 * It then applies the cached mic setting and starts the task.
 */
package com.galtavo.transaient.funs.record.client

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager

/** 主路径：先切模式并延时，再启动录音 */
internal suspend fun StarrySky.startRecordingMain(taskId: String) {
    if (!StarrySky.shouldSyncEarphoneAppModeForZhuoyiRecordScenes(StarrySky.getSceneType())) {
        Log.i(
            "EarAppBle",
            "StarrySky.startRecording branch=main scene=${StarrySky.getSceneType()} before setEarphoneAppMode MIC_RECORDING"
        )
        IDeviceManager.get().setEarphoneAppMode(AppModeValue.MIC_RECORDING)
        kotlinx.coroutines.delay(120L)
    }
    // If applying the mic setting throws, startRecording is skipped; errors are only printed, and
    // a null service skips the start silently.
    try {
        StarrySky.applyCachedOnlineCallRecordingMicToHeadset()
        try {
            StarrySky.recordService?.startRecording(taskId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    Log.i("StarrySky", "startRecording  end taskId=$taskId")
}
