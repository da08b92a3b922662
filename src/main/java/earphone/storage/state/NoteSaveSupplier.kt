/*
 * Singleton supplier that returns a new NoteSaveRequest each time it is invoked.
 */
package earphone.storage.state

import com.galtavo.transaient.ui.note.NoteSaveRequest

internal object NoteSaveSupplier : () -> NoteSaveRequest {
    override fun invoke(): NoteSaveRequest = NoteSaveRequest()
}
