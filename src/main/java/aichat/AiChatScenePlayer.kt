package aichat

import app.audio2.AudioPlayer
import app.audio2.PlayerListener

/**
 * Reads the AI scene's answers aloud: the speech that StarrySky synthesizes for an answer is written
 * to the page's AudioPlayer, which the page's lifecycle releases (Player2). As that player's
 * listener it follows nothing: the scene shows no playback progress.
 */
class AiChatScenePlayer : PlayerListener {
    var audioPlayer: AudioPlayer? = null

    fun play(audio: ByteArray) {
        audioPlayer?.writeAudio(audio)
    }

    fun release() {
        audioPlayer?.setListener(null)
        audioPlayer?.release()
    }

    override fun error() = Unit
    override fun onProgress(progress: Long, total: Long) = Unit
    override fun pause() = Unit
    override fun prepare() = Unit
    override fun onBuffer() = Unit
    override fun onResume() = Unit
    override fun start() = Unit
    override fun stop() = Unit
}
