/*
 * Exports each note in a view model's list to a file and uploads the files one at a time through
 * the owner, reporting each item's upload state as it goes. A failed export marks only that item
 * as failed. An upload exception marks the item as failed, posts an error event and ends the whole
 * run. If no upload throws, the owner then waits on the file states, passing the view model's type
 * and the constant 2 as its third argument.
 */
package chat.note

import app.reflect.CompatUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.service.processor.getAllNoteContent
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState

class ExportNotesCoroutine(private val vm: ChatNoteFunVm, private val owner: ChatResendRequest) {

    suspend fun run(scope: CoroutineScope) {
        val items = vm.data
        items.forEachIndexed { index, item ->
            item.mChatUploadState = ChatUploadState.Waiting
            owner.updateUploadState(vm.id, index, item, item.mChatUploadState)
        }
        val type = vm.type
        owner.chatRequest.showSuccess()
        for ((index, item) in items.withIndex()) {
            val file = ServiceHub.getFile().exportFile(item.noteInfo, item.noteInfo.getAllNoteContent())
            if (file != null && file.exists()) {
                item.path = file.absolutePath
                try {
                    owner.uploadFile(file.absolutePath, index, vm, item)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that a cancelled coroutine is not recorded as a
                    // failed upload.
                    throw e
                } catch (e: Exception) {
                    // A failed upload marks the item as failed and stops the export.
                    e.printStackTrace()
                    val failed = ChatUploadState.Failed(e.message ?: CompatUtils.getString(R.string.upload_fail))
                    owner.updateUploadState(vm.id, index, item, failed)
                    owner.chatRequest.postChatEvent(ChatEvent.Error)
                    return
                }
            } else {
                val failed = ChatUploadState.Failed(CompatUtils.getString(R.string.export_text_failed_0a6bcb))
                owner.updateUploadState(vm.id, index, item, failed)
            }
        }
        owner.waitForFileStates(scope, type, 2, vm)
    }
}
