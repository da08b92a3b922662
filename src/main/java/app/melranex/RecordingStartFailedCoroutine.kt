/*
 * Passes a RecordingStartFailed state's reason to the activity's handler; any other RecordingState
 * throws ClassCastException at the cast.
 */
package app.melranex

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity
import com.zenderex.atmosphere.headset.RecordingState
import com.zenderex.atmosphere.headset.RecordingStartFailed

suspend fun recordingStartFailedCoroutine(activity: OfflineCallRecordingActivity, result: RecordingState) {
                val reason = (result as RecordingStartFailed).reason
                activity.handleRecordingStartFailed(reason)
            }
