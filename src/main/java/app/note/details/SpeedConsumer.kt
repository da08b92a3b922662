/*
 * Accepts each playback speed it receives and performs no action with it.
 */
package app.note.details

import com.galtavo.entity.ann.AudioPlaybackSpeed

internal object SpeedConsumer : (AudioPlaybackSpeed) -> Unit {
    override fun invoke(it: AudioPlaybackSpeed) {
    }
}
