/*
 * Does the same rights request as fetchRights, but with a caller-given type and time instead of
 * "times" and 1L.
 */
package app.recording2

import app.ble.notify.BluetoothHelpers
import com.galtavo.transaient.funs.report.RecordingForegroundService

internal suspend fun RecordingForegroundService.fetchRightsWithType(type: String, currentTime: Long) =
    BluetoothHelpers.getNoteInteractor().rightsUser(type, sceneType!!, reportSessionId, reportCount, currentTime)
