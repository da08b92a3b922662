/*
 * Queries the offline call recording status; getOrNull turns a failed query into null.
 */
package app.melranex

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity

suspend fun queryRecordingStatusCoroutine(activity: OfflineCallRecordingActivity): Any? {
        return activity.deviceManagerV2.queryOfflineCallRecordingStatus().getOrNull()
    }
