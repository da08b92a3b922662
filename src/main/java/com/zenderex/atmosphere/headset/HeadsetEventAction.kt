/*
 * Zero-argument action usable as a plain () -> Unit callback: kind 0 posts RecordingCancelled, and
 * any other kind posts RecordingReady.
 */
package com.zenderex.atmosphere.headset

/** 按 [kind] 向 [AudioVideoDeviceManagerV2Impl] 投递耳机事件（非协程 lambda）。 */
internal class HeadsetEventAction(
  private val manager: AudioVideoDeviceManagerV2Impl,
  private val kind: Int,
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> manager.postHeadsetEvent(RecordingCancelled.INSTANCE)
      else -> manager.postHeadsetEvent(RecordingReady.INSTANCE)
    }
  }
}
