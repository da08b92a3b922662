/*
 * Requests rights-user data for one note through the note interactor. It passes the service's
 * scene type, report session id, report count and the delay. sceneType must be non-null or the
 * call throws.
 */
package app.recording2

import app.ble.notify.BluetoothHelpers
import com.galtavo.transaient.funs.report.RecordingForegroundService
import kotlinx.coroutines.CoroutineScope

class RightsUserFetcher(
    private val noteId: String,
    private val service: RecordingForegroundService,
    private val delayMs: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Any?> {
        val interactor = BluetoothHelpers.getNoteInteractor()
        return interactor.rightsUser(
            noteId,
            service.sceneType!!,
            service.reportSessionId,
            service.reportCount,
            delayMs,
        )
    }
}
