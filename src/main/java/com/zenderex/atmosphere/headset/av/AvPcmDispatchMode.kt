package com.zenderex.atmosphere.headset.av

/**
 * [AvPcmDispatch] 的 PCM 分发模式；解码后的 PCM 始终写入 audioFrames（不做声道拆分）。
 *
 * **音视频翻译**：仅 audioFrames。
 * **通话在线录音**：另写入 audioFramesWithDirection；单声道→DL，2 声道→DL（允许上行时另加 UL）。
 * **通话翻译**：另写入 audioFramesWithDirection；2 声道→UL+DL，单声道→UL。
 */
enum class AvPcmDispatchMode {
    /**
     * The reset value of pendingCallMode after each CALL scene.
     */
    CallOnlineRecording,
    AudioVideoTranslate,
    WelnoVel,
}
