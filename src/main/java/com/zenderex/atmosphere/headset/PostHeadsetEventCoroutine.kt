package com.zenderex.atmosphere.headset

import app.instance.AppLog

/** Emits a headset event; completion is logged for recording ready / start failed events. */
internal suspend fun AudioVideoDeviceManagerV2Impl.postHeadsetEventCoroutine(event: RecordingState) {
    // The log line runs only after emit returns. Other event types are emitted without logging.
    headsetEvents.emit(event)
    if (event is RecordingReady || event is RecordingStartFailed) {
        AppLog.log("AudioVideoDeviceV2", "postHeadsetEvent ${event::class.simpleName} emit(async) 完成")
    }
}
