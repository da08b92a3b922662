/*
 * Suspend wrapper calling the activity's initRecordingState, the same call as
 * initRecordingStateCoroutine.
 */
package app.melranex

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity

suspend fun recordingStateInitCoroutine(activity: OfflineCallRecordingActivity) {
                activity.initRecordingState()
            }
