/*
 * Runs a note skill only when the retried request's view model is a ChatNoteFunVm: skill type 2
 * exports notes, 6 exports note uploads, and other types do nothing.
 */
package chat.note

import kotlinx.coroutines.coroutineScope
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import kotlinx.coroutines.CoroutineScope

class ChatNoteSkillDispatcher(private val context: RetryRequest, private val request: ChatRequest) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val vm = context.baseChatVm
        if (vm is ChatNoteFunVm) {
            when (vm.skillType) {
                // coroutineScope makes invoke suspend until the child work started in that scope
                // finishes.
                2 -> coroutineScope { ExportNotesCoroutine(vm, request.noteHandler).run(this) }
                6 -> coroutineScope { request.noteSkillHandler.exportNoteUploads(vm, this) }
            }
        }
    }
}
