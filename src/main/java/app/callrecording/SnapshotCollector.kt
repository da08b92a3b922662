/*
 * Collects the call recording session snapshot into a `StateCollector` built from the activity.
 * The `Nothing` return type means it ends only by exception or cancellation.
 */
package app.callrecording

import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity
import unnamed.StateCollector

internal suspend fun OnlineCallRecordingActivity.collectSnapshot(): Nothing =
    CallRecordingSessionManager.snapshot.collect(StateCollector(this, 6))
