package com.galtavo.recorder

import android.media.AudioRecord

/**
 * A source with no sound: a recorder built on it fails its init.
 */
class EmptyAudioRecordSource : AudioRecordSource() {
    override fun buildAudioRecord(config: WaveConfig, bufferSize: Int): AudioRecord =
        throw IllegalStateException("No audio source")
}
