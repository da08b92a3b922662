package app.welnovel

import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * 打开耳机在线通话录音的麦克风，返回设置结果。
 */
internal suspend fun enableOnlineRecordingMic() = IDeviceManager.get().setOnlineCallRecordingMicEnabled(true)
