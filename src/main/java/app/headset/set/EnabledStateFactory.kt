/*
 * Builds and returns a new AudioPlayer(true) on each invocation.
 */
package app.headset.set

import app.audio2.AudioPlayer

internal object EnabledStateFactory : Function0<AudioPlayer> {
    override fun invoke(): AudioPlayer = AudioPlayer(true)
}
