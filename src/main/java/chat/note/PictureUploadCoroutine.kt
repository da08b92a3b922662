/*
 * Uploads each picture of a ChatPictureFunVm in turn, then sends a picture chat message built from
 * them. The request is posted first with the vm as its only image. Each item then gets a
 * compressing state, is compressed, and is passed to uploadFile; any exception other than
 * cancellation marks just that item failed. Afterwards an empty vm.images ends with an error
 * response, otherwise the chat is sent.
 */
package chat.note

import compress.ImageCompressor
import app.reflect.CompatUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.chat.MessageBean
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.bean.PictureItem
import com.galtavo.transaient.ui.chat.bean.UploadingState
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

internal class PictureUploadCoroutine(
    request: ChatRequest,
) : ChatRequestProcessor(request) {

    var scope: Job? = null

    override fun isAiUploadRequired() = false

    suspend fun uploadPictures(scope: CoroutineScope, request: InitEventRequest, vm: ChatPictureFunVm) {
        val holder = ArrayList<ChatPictureFunVm>().also {
            it.add(vm)
        }
        request.images = holder
        chatRequest.postResult(request)

        // The index follows vm.data order and goes with each state update. It increases after
        // failures too, so each item keeps its position.
        var index = 0
        for (item in vm.data) {
            // Once the scope is inactive the method returns before the next item, posting no final
            // result and sending no chat.
            if (scope.isActive) {
                try {
                    this.updateUploadState(vm.id, index, item, ChatUploadState.Uploading(UploadingState.Default(CompatUtils.getStringRes(R.string.compressed_files_dfad58))))
                    // Compress the picture first; keep the original path when that yields nothing or fails.
                    val path = try {
                        // If the compressor returns no file the original path is kept.
                        ImageCompressor.with(Utils.getApp()).load(item.path).get().getOrNull(0)?.absolutePath ?: item.path
                    } catch (ignore: Exception) {
                        if (ProviderApplicationInfo.isDebug()) {
                            ignore.printStackTrace()
                        }
                        item.path
                    }
                    // The item's path is replaced by the compressed file's path, so the upload and
                    // later reads of the item use that file.
                    item.path = path
                    uploadFile(item.path, index, vm, item)
                } catch (e: CancellationException) {
                    throw e
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                    // Only this item is marked failed, with the exception message or the generic
                    // upload-failure text, and the loop moves on.
                    this.updateUploadState(vm.id, index, item, ChatUploadState.Failed(errorMsg = ignore.message ?: CompatUtils.getStringRes(R.string.upload_fail)))
                }
                index++
            } else {
                return
            }
        }
        val images = vm.images
        Log.e("PictureInter", "转换后的图片列表为：$images")
        // With no images, the observer gets EmptyResult, then an Error chat event, then a response
        // holding that event whose message has isEnd set.
        if (images.isEmpty()) {
            chatRequest.postResult(EmptyResult.INSTANCE)
            val chatEvent = ChatEvent.Error
            chatRequest.postChatEvent(chatEvent)
            val chatVm = createPictureVm(vm, request)
            val com = ChatResponseAccumulator(chatVm)
            com.onChatEvent(chatEvent)
            val msg = MessageBean.create().also {
                it.isEnd = true
            }
            com.message = msg
            chatRequest.postResult(com)
        } else {
            // Prepare_Chat is posted before sendChat.
            this.chatRequest.postChatEvent(ChatEvent.Prepare_Chat)
            val chatVm = createPictureVm(vm, request)
            val com = ChatResponseAccumulator(chatVm)
            this.chatRequest.sendChat(com, ChatEventHandler(this, 0))
        }
    }

    /**
     * The ChatVm carries a message with msgType 2, the request's conversation type and skill type,
     * and the picture vm as askChatVm.
     */
    fun createPictureVm(vm: ChatPictureFunVm, request: InitEventRequest): ChatVm {
        val chatVm = ChatVm(
            MessageBean.create().also { bean ->
                bean.msgType = 2
            }
        ).also { chatVm ->
            chatVm.type = request.aiConversationType
            chatVm.skillType = request.skillType
            chatVm.askChatVm = vm
        }
        return chatVm
    }

    fun updateUploadState(
        id: String,
        index: Int, pictureItem: PictureItem, state: ChatUploadState) {
        // The state is stored on the item itself and then posted as a VmResult keyed by index and
        // vm id.
        pictureItem.mChatUploadState = state
        chatRequest.postResult(VmResult(index, id, pictureItem))

        Log.e("PictureInter", "updateState: ${index} ${state}")
    }
}
