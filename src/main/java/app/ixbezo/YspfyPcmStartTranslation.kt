/*
 * Starts a session from the YSPFY test activity. Unless server TTS PCM playback is enabled, it
 * records the current broadcast source and then switches it to Translation. It then enters
 * audio-video translation mode and, only if that succeeds, starts recording. A successful
 * recording start marks the activity's session active. Each failure calls persistBroadcastSource
 * and shows a toast.
 */
package app.ixbezo

import app.insets.showToast
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.land.isYspfyServerTtsPcmPlaybackEnabled

/**
 * 先进入翻译、再开始录音，成功后可点「传输数据」发 PCM。
 */
internal class YspfyPcmStartTranslation(
    private val activity: com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity,
) {
    suspend fun run(): Unit = run {
                val ci = ServiceHub.cacheInterface
                // The old source is copied into activity.broadcastSource before being overwritten,
                // and hasPendingBroadcast records that the switch happened. When playback is
                // enabled, neither field changes, but the failure paths still call
                // persistBroadcastSource.
                if (!ci.isYspfyServerTtsPcmPlaybackEnabled()) {
                    activity.broadcastSource = ci.getAudioVideoTranslationBroadcastSource()
                    ci.saveAudioVideoTranslationBroadcastSource(AudioVideoTranslationBroadcastSource.Translation)
                    activity.hasPendingBroadcast = true
                }

                val dm = com.zenderex.atmosphere.headset.IDeviceManager.get()
                dm.enterAudioVideoTranslationModeAndStartCapture()
                    .onSuccess {
                        dm.startRecording()
                            .onSuccess {
                                // sessionActive becomes true as soon as startRecording succeeds,
                                // without waiting for a headset recording event.
                                activity.sessionActive = true
                                showToast("已开始（不等待耳机开录事件），可点「传输数据」")
                                activity.showStatus("StartRecord 已调用，可传数（耳机事件未校验）")
                            }
                            .onFailure { e ->
                                activity.persistBroadcastSource()
                                // 开录失败时退出翻译模式，退出本身的失败忽略
                                runCatching {
                                    dm.exitAudioVideoTranslationMode()
                                }
                                showToast("开录失败: ${e?.message}")
                            }
                    }
                    .onFailure { e ->
                        activity.persistBroadcastSource()
                        showToast("进入失败: ${e?.message}")
                    }
            }
}
