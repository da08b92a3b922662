package com.galtavo.transaient.funs.player

import aichat.AiChatScenePlayer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Ties the AI scene's answer reader to its page: the reader's player is released when the page is
 * destroyed.
 */
class Player2(private val player: AiChatScenePlayer) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        player.release()
    }
}
