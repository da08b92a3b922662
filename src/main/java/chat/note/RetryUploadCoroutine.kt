/*
 * Makes a single call: the service waits for the view model's file states, using the stored type
 * and source codes exactly as given.
 */
package chat.note

import kotlinx.coroutines.CoroutineScope
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm

class RetryUploadCoroutine(
    private val service: ChatResendRequest,
    private val typeCode: Int,
    private val sourceCode: Int,
    private val vm: ChatNoteFunVm
) {

    suspend fun run(scope: CoroutineScope) {
        service.waitForFileStates(scope, typeCode, sourceCode, vm)
    }
}
