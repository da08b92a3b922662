/*
 * Exports each note of a ChatNoteFunVm to a file and uploads it in list order, reporting per-item
 * states through updateUploadState. It then hands off to waitForFileStates with skill type 2. A
 * failed export marks that item Failed and moves on. A failed upload marks the item Failed, posts
 * a chat error event and ends the whole function without waiting.
 */
package chat.note

import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.service.processor.getAllNoteContent
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal suspend fun NoteUploadChatRequest.exportNoteUploads(
    funVm: ChatNoteFunVm,
    scope: CoroutineScope
) {
    var nextPosition: Int
    val nodeFileIs = funVm.data
    var index: Int = 0
    // Every item is reset to Waiting first, so positions 0 to n-1 all show a state before any
    // upload begins.
    nodeFileIs.forEach {
        it.mChatUploadState = ChatUploadState.Waiting
        updateUploadState(funVm.id, index, it, it.mChatUploadState)
        index = index + 1
    }
    val problemType: Int = funVm.type
    chatRequest.showSuccess()
    val it: Iterator<NoteInfoItem> = nodeFileIs.iterator()
    var position: Int = 0
    while (it.hasNext()) {
        val noteInfoItem: NoteInfoItem = it.next()
        val noteMd: File? =
            ServiceHub.file.exportFile(
                noteInfoItem.noteInfo,
                noteInfoItem.noteInfo.getAllNoteContent()
            )
        if (noteMd != null && noteMd.exists()) {
            noteInfoItem.path = noteMd.absolutePath
            try {
                uploadFile(
                    noteMd.absolutePath,
                    position,
                    funVm,
                    noteInfoItem
                )
                nextPosition = position + 1
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception message is shown when it is present; otherwise the generic
                // upload-failure text is used.
                val chatUploadState: ChatUploadState =
                    ChatUploadState.Failed(
                        e.message ?: CompatUtils.getStringRes(R.string.upload_fail)
                    )
                updateUploadState(
                    funVm.id,
                    position,
                    noteInfoItem,
                    chatUploadState
                )
                chatRequest.postChatEvent(ChatEvent.Error)
                return
            }
        } else {
            val chatUploadState2: ChatUploadState.Failed =
                ChatUploadState.Failed(
                    CompatUtils.getStringRes(R.string.export_text_failed_0a6bcb)
                )
            updateUploadState(
                funVm.id,
                position,
                noteInfoItem,
                chatUploadState2
            )
            // An export failure does not abort the loop, and position still advances so later
            // items keep their indexes.
            nextPosition = position + 1
        }
        position = nextPosition
    }
    // Reached only when no upload threw; 2 is passed as the skill type regardless of
    // funVm.skillType.
    waitForFileStates(
        scope,
        problemType,
        2,
        funVm
    )
}
