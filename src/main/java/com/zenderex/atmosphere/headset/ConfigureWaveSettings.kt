/*
 * Applies fixed recording settings to a WaveConfig: a microphone source, a file-by-fragmentation
 * recorder mode, a 16000 sample rate and close noise suppression.
 */
package com.zenderex.atmosphere.headset

import com.galtavo.recorder.MicrophoneSource
import com.galtavo.recorder.NoiseReductionType
import com.galtavo.recorder.RecorderMode
import com.galtavo.recorder.WaveConfig

internal val ConfigureWaveSettings: WaveConfig.() -> Unit = {
    mIAudioSource = MicrophoneSource(0)
    mRecorderMode = RecorderMode.WithFileByFragmentation(0L)
    sampleRate = 16000
    noiseReductionType = NoiseReductionType.CloseNoiseSuppressor
}
