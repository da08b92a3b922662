/*
 * Maps a recording scene to a fixed chunk size and gives that size to three audio buffers.
 * fixedChunkLengthForScene returns the smallest size for the low-latency AI scenes and the middle
 * size for call and live-translation scenes. It returns the largest size for transcription and
 * summary scenes, and null for any other or null scene.
 */
package com.galtavo.transaient.funs.record

import com.galtavo.entity.ann.SceneType

object AudioUplinkChunkPolicy {

    const val CHUNK_BYTES_LOW_LATENCY: Int = 1920 //减少录音延迟输出
    const val CHUNK_BYTES_REALTIME: Int = 3200
    const val CHUNK_BYTES_BALANCED: Int = 6400


    fun applyToBuffers(
        type: SceneType?,
        main: BufferAudioBytes,
        ul: BufferAudioBytes,
        dl: BufferAudioBytes,
    ) {
        val n = fixedChunkLengthForScene(type)
        // The same value goes to all three buffers, so main, uplink and downlink chunks stay equal
        // in size. A null value returns each buffer to its default growing length.
        main.setFixedChunkLengthBlocking(n)
        ul.setFixedChunkLengthBlocking(n)
        dl.setFixedChunkLengthBlocking(n)
    }

    /**
     * @return 非空为固定块长度；null 为不用固定块
     */
    fun fixedChunkLengthForScene(scene: SceneType?): Int? = when {
        scene == SceneType.AiLyzx || scene == SceneType.AiDDH|| scene == SceneType.AiSelvevioDDH -> CHUNK_BYTES_LOW_LATENCY
        scene == SceneType.WelnoVel ||  scene == SceneType.CallRecording||scene == SceneType.AudioVideoTranslation-> CHUNK_BYTES_REALTIME
        scene == SceneType.RecordingTranscription || scene == SceneType.SimultaneousInterpretation ||scene == SceneType.PhoneticTranslation|| scene == SceneType.AudioSummary || scene == SceneType.VideoTranscription|| scene ==SceneType.ElneZo->  CHUNK_BYTES_BALANCED
        else -> null
    }
}
