/*
 * Stops offline call recording via the activity's deviceManagerV2; getOrThrow turns failure into
 * an exception.
 */
package app.melranex

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity

suspend fun stopRecordingCoroutine(activity: OfflineCallRecordingActivity) {
                activity.deviceManagerV2.stopOfflineCallRecording().getOrThrow()
            }
