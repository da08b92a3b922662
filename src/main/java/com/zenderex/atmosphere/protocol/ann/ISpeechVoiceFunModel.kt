package com.zenderex.atmosphere.protocol.ann

import com.galtavo.string.R

/**
 * 语言识别模式，或者成为在线，离线模式
 */
sealed class ISpeechVoiceFunModel {
    /**
     * 在线模式
     */
    object Online : SpeechVoiceFunModel(0, R.string.online_mode)

    /**
     * 离线模式
     */
    object Offline : SpeechVoiceFunModel(1, R.string.offline_mode)
}
