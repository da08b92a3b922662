/*
 * Creates a new AudioPlayer, passing false, each time it is invoked.
 */
package app.note.ui

import app.audio2.AudioPlayer

internal object CreateStateLambda : () -> AudioPlayer {
    override fun invoke() = AudioPlayer(false)
}
