/*
 * Plays chat audio through the inherited mPlayer: its speed is set to the normal value once at
 * construction, and audio bytes and stop requests are passed straight through.
 */
package com.galtavo.transaient.ui.chat.scene

import androidx.lifecycle.LifecycleOwner
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed
import com.galtavo.transaient.funs.player.Player

class AiChatPlayer(activity: LifecycleOwner) :
    Player(activity) {
    init {
        mPlayer?.playSpeed = VoiceTranslationPlaybackSpeed.Normal.size
    }

    fun play(result: ByteArray, id:String, text: String) {
        mPlayer?.prepare(result)
    }


    fun stop() {
        mPlayer?.stop()
    }
}
