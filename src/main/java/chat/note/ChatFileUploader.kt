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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

/**
 * 具体实现类：逐个上传提问中的文件，完成后发起对话
 */
class ChatFileUploader(mChatRequest: ChatRequest): ChatRequestProcessor (mChatRequest) {
    /**
     * Always false, because this class uploads the files itself before sending the chat.
     */
    override val isAiUploadRequired: Boolean
        get() = false

    var uploadJob: Job? = null
    suspend fun uploadFiles(
        scope: CoroutineScope,
        eventRequest: InitEventRequest,
        askMessage: ChatAudioSummaryFunVm
    ) {
        // The ask message is posted before any upload so it shows up first.
        eventRequest.images = arrayListOf(askMessage)
        mChatRequest.postResult(eventRequest)
        // Files upload one at a time. A cancelled scope returns from the whole function, so no
        // chat is sent.
        askMessage.data.forEachIndexed { index, data ->
            if (!scope.isActive) return
            try {
                data.mChatUploadState =
                    ChatUploadState.Uploading(UploadingState.Default("${getStringRes(R.string.check_files_b3c9e3)}"))
                mChatRequest.postResult(ChatUploadStateEvent(index, askMessage.id, data))
                val path = data.path
                uploadFile(
                    path = path,
                    index = index,
                    askMessage = askMessage,
                    data = data
                )
            } catch (e: Exception) {
                // A failure marks only this file as failed, and the loop moves on to the next
                // file.
                e.printStackTrace()
                data.mChatUploadState =
                    ChatUploadState.Failed("${e.message ?: getStringRes(R.string.upload_fail)}")
                mChatRequest.postResult(ChatUploadStateEvent(index, askMessage.id, data))
            }
        }
        // With no file URLs, no chat is sent. An error reply ending in an isEnd message is posted
        // instead.
        if (askMessage.fileUrls.isEmpty()) {
            mChatRequest.postResult(PictureEmptyEvent)
            val chatMessage = MessageBean.create()
            chatMessage.msgType = 2
            val chatVm = ChatVm(chatMessage)
            chatVm.type = eventRequest.aiConversationType
            chatVm.skillType = eventRequest.skillType
            chatVm.askChatVm = askMessage
            val eventChat = ChatResponseAccumulator(chatVm)
            eventChat.onChatEvent(ChatEvent.Error)
            eventChat.message = MessageBean.create().also { it.isEnd = true }
            mChatRequest.postResult(eventChat)
        } else {
            mChatRequest.postChatEvent(ChatEvent.Prepare_Chat)
            val chatMessage = MessageBean.create()
            chatMessage.msgType = 2
            val chatVm = ChatVm(chatMessage)
            chatVm.type = eventRequest.aiConversationType
            chatVm.skillType = eventRequest.skillType
            chatVm.askChatVm = askMessage
            val eventChat = ChatResponseAccumulator(chatVm)
            // Replies stream through a forwarder that reports back to this processor.
            mChatRequest.sendChat(
                holder = eventChat,
                sseStatusCallback = ChatEventForwarder(
                    this@ChatFileUploader,
                    index = 0
                )
            )
        }
    }
}
