package com.zenderex.atmosphere.protocol.ann

import androidx.annotation.StringRes

/**
 * A speech recognition mode (the objects of ISpeechVoiceFunModel): its stored code and the
 * string that names it.
 */
sealed class SpeechVoiceFunModel(val code: Int, @StringRes val nameRes: Int) {
    fun isOffline() = this == ISpeechVoiceFunModel.Offline
}
