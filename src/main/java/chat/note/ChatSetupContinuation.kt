/*
 * Sets up a note upload chat by passing the scope, chat type, skill type and view model straight
 * to waitForFileStates.
 */
package chat.note

import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import kotlinx.coroutines.CoroutineScope

internal suspend fun NoteUploadChatRequest.setupChat(
    chatType: Int,
    skillType: Int,
    chatDoingFunVm: ChatNoteFunVm,
    scope: CoroutineScope
) {
    waitForFileStates(scope, chatType, skillType, chatDoingFunVm)
}
