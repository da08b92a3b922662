package com.zenderex.atmosphere.headset

/** Where the headset's recording capture stands in [AudioVideoDeviceManagerV2Impl]. */
enum class RecordingCaptureState {
    IDLE,
    CAPTURING,
    RECORDING,
    PAUSED,
    STOPPED,
}
