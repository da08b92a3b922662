/*
 * Watchdog body: it sleeps six seconds, then, holding the manager's session mutex, posts
 * RecordingFirstFrameTimeout only if capture is still RECORDING and none of the first-frame,
 * uplink-diag or app-emit flags is set.
 */
package com.zenderex.atmosphere.headset

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import app.instance.AppLog

/** 首帧超时 fail-fast 协程体：等待 6000ms 后若录音中仍无 PCM 上行，则回传超时事件。 */
internal class FirstFrameTimeoutCoroutine(
  private val manager: AudioVideoDeviceManagerV2Impl,
) {
  suspend fun await() {
    delay(6_000L)
    // The flags are read under sessionMutex, so writers holding the same lock cannot change them
    // midway. Cancelling during the delay posts nothing.
    manager.sessionMutex.withLock {
      if (manager.recordingCaptureState == RecordingCaptureState.RECORDING &&
        !manager.firstFrameArrived &&
        !manager.avUplinkDiagLogged &&
        !manager.allowEmitDecodedPcmToApp
      ) {
        AppLog.warn("AudioVideoDeviceV2", "首帧超时：6000ms 内无 PCM 上行，fail-fast 拆链并回传事件")
        manager.postHeadsetEvent(RecordingFirstFrameTimeout())
      }
    }
  }
}
