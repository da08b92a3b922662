/*
 * Suspend wrapper that runs the activity's initRecordingState from a coroutine.
 */
package app.melranex

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity

suspend fun initRecordingStateCoroutine(activity: OfflineCallRecordingActivity) {
        activity.initRecordingState()
    }
