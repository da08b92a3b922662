/*
 * Requests the user's rights of type "times" for this service's session and count; a null
 * sceneType throws.
 */
package app.recording2

import app.ble.notify.BluetoothHelpers
import com.galtavo.transaient.funs.report.RecordingForegroundService

internal suspend fun RecordingForegroundService.fetchRights() =
    BluetoothHelpers.getNoteInteractor().rightsUser("times", sceneType!!, reportSessionId, reportCount, 1L)
