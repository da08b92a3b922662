/*
 * Suspend wrapper that forwards the recording name to the activity's stopAndFinish.
 */
package app.melranex

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity

suspend fun stopAndFinishCoroutine(activity: OfflineCallRecordingActivity, recordingName: String) {
        activity.stopAndFinish(recordingName)
    }
