/*
 * Declares text preparation, channel selection, stopping and handling of synthesized audio bytes.
 */
package com.galtavo.transaient.ui.play

/**
 * 语音合成，播放
 */

interface IPhoneticTranslationPlayer {
    fun prepare(text:String)
    fun setLeftChannel()
    fun setRightChannel()
    fun setStereoChannel()


    fun stopPlay()


    fun onSpeechSynthesis(it: ByteArray)
}
