/*
 * Uploads the files attached to a question one at a time, reporting each file's state through the
 * chat request, and then either starts the AI reply or posts an error reply. Progress is pushed as
 * VmResult items keyed by file index and message id. After the loop, askMessage.fileUrls decides
 * the branch: when it is empty, a locally built, already-ended error reply is posted; otherwise a
 * chat is sent whose events are forwarded back to this processor.
 */
package chat.note

import app.reflect.getStringRes
import com.galtavo.entity.chat.MessageBean
import com.galtavo.string.R
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.bean.UploadingState
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

/**
 * 具体实现类：逐个上传提问中的文件，完成后发起对话
 */
class ChatFileUploader(chatRequest: ChatRequest): ChatRequestProcessor (chatRequest) {
    override fun isAiUploadRequired(): Boolean = false

    var uploadJob: Job? = null
    suspend fun uploadFiles(
        scope: CoroutineScope,
        eventRequest: InitEventRequest,
        askMessage: ChatAudioSummaryFunVm
    ) {
        eventRequest.images = arrayListOf(askMessage)
        chatRequest.postResult(eventRequest)
        // If the scope is no longer active, the method returns at once, so neither the error reply
        // nor the chat request is sent.
        askMessage.data.forEachIndexed { index, data ->
            if (!scope.isActive) return
            try {
                data.mChatUploadState =
                    ChatUploadState.Uploading(UploadingState.Default("${getStringRes(R.string.check_files_b3c9e3)}"))
                chatRequest.postResult(VmResult(index, askMessage.id, data))
                val path = data.path
                uploadFile(
                    file = path,
                    pos = index,
                    data = askMessage,
                    fileItem = data
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that it reaches the coroutine instead of being
                // reported as a failed upload.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // Any other failure marks only this file as failed, using the exception message or
                // a default text, and the loop moves on to the next file.
                data.mChatUploadState =
                    ChatUploadState.Failed("${e.message ?: getStringRes(R.string.upload_fail)}")
                chatRequest.postResult(VmResult(index, askMessage.id, data))
            }
        }
        // An empty fileUrls after the loop leads to a reply built locally with the Error event and
        // an end-marked message, instead of a network chat.
        if (askMessage.fileUrls.isEmpty()) {
            chatRequest.postResult(EmptyResult.INSTANCE)
            val chatMessage = MessageBean.create()
            chatMessage.msgType = 2
            val chatVm = ChatVm(chatMessage)
            chatVm.type = eventRequest.aiConversationType
            chatVm.skillType = eventRequest.skillType
            chatVm.askChatVm = askMessage
            val eventChat = ChatResponseAccumulator(chatVm)
            eventChat.onChatEvent(ChatEvent.Error)
            eventChat.message = MessageBean.create().also { it.isEnd = true }
            chatRequest.postResult(eventChat)
        } else {
            chatRequest.postChatEvent(ChatEvent.Prepare_Chat)
            val chatMessage = MessageBean.create()
            chatMessage.msgType = 2
            val chatVm = ChatVm(chatMessage)
            chatVm.type = eventRequest.aiConversationType
            chatVm.skillType = eventRequest.skillType
            chatVm.askChatVm = askMessage
            val eventChat = ChatResponseAccumulator(chatVm)
            chatRequest.sendChat(
                eventChat,
                ChatEventForwarder(
                    this@ChatFileUploader,
                    0
                )
            )
        }
    }
}
