/*
 * Waits one second, then advances headsetTts through onThfyBroadcastGateProgress; cancelling
 * during the delay skips that call.
 */
package com.zenderex.atmosphere.headset

import kotlinx.coroutines.delay

/** 延迟后推进 TTS 播报门控进度的协程体。 */
internal class TtsProgressPollCoroutine(
  private val manager: AudioVideoDeviceManagerV2Impl,
) {
  suspend fun poll() {
    delay(1_000L)
    manager.headsetTts.onThfyBroadcastGateProgress()
  }
}
