package com.galtavo.recorder

import android.media.AudioFormat
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * 录音参数：采样率、声道、编码、音源、录音模式、文件创建与降噪方式。
 */
class WaveConfig(
    var sampleRate: Int = 16000,
    var channels: Int = AudioFormat.CHANNEL_IN_MONO,
    var audioEncoding: Int = AudioFormat.ENCODING_PCM_16BIT,
    audioSource: AudioRecordSource = EmptyAudioRecordSource(),
) {
    var mIAudioSource: AudioRecordSource = audioSource
    var mRecorderMode: RecorderMode = RecorderMode.WithFileByFragmentation(0L)

    /** Gives the file of each new take; null records without a file. */
    var createFile: (() -> File?)? = null
    var noiseReductionType: NoiseReductionType = NoiseReductionType.CloseNoiseSuppressor

    /** When set, the recorder takes its PCM from these frames instead of the AudioRecord. */
    var externalPcmFrames: Flow<ByteArray>? = null
}

/**
 * The cached noise reduction code as its type; unknown codes close the suppressor.
 */
fun toNoiseReductionType(type: Int): NoiseReductionType =
    when (type) {
        NoiseReductionType.HighPassFilter.type -> NoiseReductionType.HighPassFilter
        NoiseReductionType.NoiseSuppressor.type -> NoiseReductionType.NoiseSuppressor
        NoiseReductionType.SpeexNoiseSuppressor.type -> NoiseReductionType.SpeexNoiseSuppressor
        NoiseReductionType.NoiseSuppressorAndAcousticEchoCanceler.type -> NoiseReductionType.NoiseSuppressorAndAcousticEchoCanceler
        else -> NoiseReductionType.CloseNoiseSuppressor
    }
