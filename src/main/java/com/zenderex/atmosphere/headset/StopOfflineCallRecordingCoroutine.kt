package com.zenderex.atmosphere.headset

/** Pauses the offline recording, then restores the headset app state to normal. */
internal suspend fun AudioVideoDeviceManagerV2Impl.stopOfflineCallRecordingCoroutine(): Result<Unit> = runCatching {
    // getOrThrow makes a failed pause skip the state restore and fail the Result.
    recordFileSppOrCreate().pauseMelraNexBlocking().getOrThrow()
    tryRestoreHeadsetAppStateToNormal("stopOfflineCallRecording")
}
