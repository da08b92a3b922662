/*
 * Passes each headset audio/video event to headsetEventObserverCoroutine; collectLatest cancels a
 * handler still running when a newer event arrives.
 */
package app.melranex

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun observeHeadsetEventsCoroutine(activity: OfflineCallRecordingActivity) {
            activity.deviceManagerV2.observeHeadsetAudioVideoEvents()
                .collectLatest { event -> headsetEventObserverCoroutine(activity, event) }
        }
