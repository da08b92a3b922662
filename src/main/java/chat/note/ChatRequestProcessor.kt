/*
 * Uploads chat attachments and prepares or sends the chat request for subclasses that set the chat
 * type. It also rebuilds history messages into view models. uploadFile puts each file on OSS,
 * resolves its download URL and, when isAiUploadRequired() is true, registers it with the AI
 * server to get a fileId. Every stage is reported through updateUploadState. waitForFileStates
 * then polls the status of the files that have a fileId and either sends the chat or posts an
 * error through prepareChat and postError. ossTask is shared between the upload callback and
 * closeOssTask/release. loadHistory reverses the server list and links each ChatVm to the entry
 * before it.
 */
package chat.note

import android.text.TextUtils
import app.reflect.CompatUtils
import com.galtavo.transaient.funs.oss.OssManger
import com.galtavo.transaient.funs.oss.OssUploadState
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.blankj.utilcode.util.FileUtils
import com.galtavo.entity.ann.FileItem
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toSceneType
import com.galtavo.entity.chat.ChatConversationHistoryBean
import com.galtavo.entity.chat.ExtInfoMessageBean
import com.galtavo.entity.chat.MessageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.AudioSummaryItem
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.bean.BaseFunChatVm
import com.galtavo.transaient.ui.chat.bean.BaseFunItem
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import com.galtavo.transaient.ui.chat.bean.PictureItem
import com.galtavo.transaient.ui.chat.bean.UploadingState
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.json.JSONObject
import java.io.File

/**
 * 聊天请求处理基类
 * 封装所有聊天功能类型的共用逻辑
 * 子类通过实现抽象方法来定制不同聊天类型的行为
 */
abstract class ChatRequestProcessor(@JvmField val chatRequest: ChatRequest) {

    /**
     * Set only after a successful, non-empty history load. It holds that page's bean with msgList
     * already reversed; failed or empty loads leave it unchanged.
     */
    var history: ChatConversationHistoryBean? = null

    /** 是否需要将文件上传到 AI 服务器 */
    abstract fun isAiUploadRequired(): Boolean

    /** 等待文件状态的超时时间 */
    val timeoutMillis: Long =
        if (ProviderApplicationInfo.isDebug()) 60 * 1000L else 3 * 60 * 1000L

    /**
     * Filled by uploadFile's progress callback when the OSS object upload starts. It is cleared
     * once the upload call returns, or by closeOssTask.
     */
    var ossTask: OSSAsyncTask<*>? = null;

    /**
     * Cancels through OssManger only when OssManger's current task is this very instance (identity
     * check), so an upload started by someone else is not cancelled.
     */
    fun closeOssTask() {
        ossTask?.let {
            if (OssManger.task === it) {
                Log.e("OssManger", "closecloseclose 3")
                OssManger.cancel()
            }
        }
        // Cleared whether or not a cancel happened.
        ossTask = null;
    }

    /** Stops this processor's upload still in flight; the chat request calls it when it ends. */
    fun release() = closeOssTask()

    /**
     * 加载历史消息
     * @param type ChatPageType
     * @param oldData 锚点消息，为 null 时传空 id
     */
    suspend fun loadHistory(type: Int, oldData: MessageBean?) {
        val id = oldData?.msgId.orEmpty()
        val result = ServiceHub.http.chat().getHistory(
            id,
            chatRequest.aiConversationId.orEmpty()
        )
        // A failed request posts done=false with no attachments.
        if (result.isFailure) {
            chatRequest.postResult(MessageEvent(null).also { it.done = false })
            return
        }
        val value = result.getOrNull()
        // A null body or empty list counts as finished: done=true and no attachments.
        if (value == null || value.msgList.isEmpty()) {
            chatRequest.postResult(MessageEvent(null).also { it.done = true })
            return
        }
        // Reverses the server order and writes it back into value, so the saved history and the
        // VMs share that order. For example, [c, b, a] becomes [a, b, c].
        value.msgList = value.msgList.reversed().toMutableList()
        val data = value.msgList.map { buildMessageVm(it, type) }.also {
            it.forEachIndexed { i, m ->
                if (m is ChatVm) {
                    // Each ChatVm gets the element before it as askChatVm; the first gets null
                    // through getOrNull(-1). For [question Q, answer A], A.askChatVm is Q.
                    m.askChatVm = it.getOrNull(i - 1)
                }
            }
        }
        history = value
        chatRequest.postResult(MessageEvent(null).also {
            it.attachments = data
            it.done = true
        })
    }

    /**
     * 准备聊天：发送 Prepare_Chat 事件，延时 1 秒后构建回复 VM
     * @param chatVm 用户问题 VM
     * @param type ChatPageType
     * @param skillType 技能类型
     */
    suspend fun prepareChat(
        chatVm: BaseFunChatVm<*>,
        type: Int,
        skillType: Int
    ): ChatResponseAccumulator {
        // The Prepare_Chat event goes out before the one-second delay, so observers see it before
        // the reply VM exists.
        chatRequest.postChatEvent(ChatEvent.Prepare_Chat)
        Log.e("ChatRequest", "开始进行聊天")
        delay(1000)
        // A new bean with msgType 2 backs the reply VM that is built here.
        val msgBean = MessageBean.create().also { it.msgType = 2 }
        val vmResult =
            ChatVm(msgBean).also { vm ->
                if (chatVm is ChatNoteFunVm) {
                    // Only note-function questions enable recommendStream on the reply.
                    vm.recommendStream = true
                }
                vm.type = type
                vm.skillType = skillType
                vm.currentEvent = ChatEvent.Prepare
                vm.askChatVm = chatVm
            }
        return ChatResponseAccumulator(vmResult)
    }

    /**
     * 等待文件状态就绪
     * 轮询 fileInfo 接口，文件处理完成后调用真正的发送请求
     */
    suspend fun waitForFileStates(
        scope: CoroutineScope,
        type: Int,
        skillType: Int,
        chatVm: ChatNoteFunVm,
    ) {
        // 筛选出上传成功的文件ID
        val validList = chatVm.data.filter {
            // Only items that uploaded successfully and still have a fileId are polled. Items
            // whose fileId was cleared on an earlier NOT_FOUND or FAILED result drop out here.
            !TextUtils.isEmpty(it.fileItem.fileId) && it.mChatUploadState is ChatUploadState.Success
        }.map { it.fileItem.fileId }
        Log.e("ssssssssss", "successFileIds:" + validList)
        // With no usable file there is nothing to poll, so an error reply is posted at once.
        if (validList.isEmpty()) {
            postError(prepareChat(chatVm, type, skillType))
            return
        }
        chatRequest.postChatEvent(ChatEvent.WaitFileState)
        var wait = 0L
        while (scope.isActive) {
            // 调用接口检查文件状态
            val list = ServiceHub.http.chat().fileInfo(validList)
            // A failed status request changes no counts; the loop just waits and counts the time
            // toward the timeout.
            if (list.isSuccess) {
                val infoList = list.getOrNull()!!
                var success = 0
                var processing = 0
                var fail = 0
                for (info in infoList) {
                    if (TextUtils.equals(info.fileStatus, "SUCCESS")) {
                        success++
                    } else if (TextUtils.equals(info.fileStatus, "IN_PROGRESS")) {
                        processing++
                    } else {
                        // NOT_FOUND 或 FAILED 时清空该文件ID
                        if (TextUtils.equals(info.fileStatus, "NOT_FOUND") || TextUtils.equals(info.fileStatus, "FAILED")) {
                            chatVm.data.forEach {
                                if (TextUtils.equals(it.fileItem.fileId, info.fileId)) {
                                    // Clears the fileId on every item that matches, so a later
                                    // call to this method will skip that file.
                                    it.fileItem.fileId = ""
                                }
                            }
                        }
                        // Any status other than SUCCESS or IN_PROGRESS counts as a failure,
                        // including ones that are neither NOT_FOUND nor FAILED, whose fileId is
                        // kept.
                        fail++
                    }
                }
                // Leaves the loop and sends the chat. An empty response list also passes, because
                // 0 == size.
                if (success == infoList.size) {
                    break
                }
                // 如果所有文件都在处理中，继续等待；否则有失败的就终止
                if (processing == infoList.size || fail <= 0) {
                } else {
                    // Reached only when at least one file failed and not every file is in
                    // progress. With 3 files, [SUCCESS, SUCCESS, IN_PROGRESS] keeps waiting, while
                    // [SUCCESS, FAILED, IN_PROGRESS] stops here.
                    Log.e("ChatRequest", "文件处理失败，停止等待")
                    postError(prepareChat(chatVm, type, skillType))
                    return
                }
            }
            delay(1000)
            // Only the one-second delays count toward the timeout, not the request time, so the
            // limit is about 60 polls in debug builds and 180 otherwise.
            wait += 1000
            if (wait >= timeoutMillis) {
                Log.e("ChatRequest", "等待文件状态超时")
                postError(prepareChat(chatVm, type, skillType))
                return
            }
        }
        // 真正发送聊天请求
        chatRequest.sendChat(prepareChat(chatVm, type, skillType), ChatEventHandler(this, 0))
    }

    /** 更新文件上传状态 */
    fun updateUploadState(
        id: String,
        pos: Int,
        data: BaseFunItem,
        state: ChatUploadState
    ) {
        // Changes the item in place and then posts it with its position and the owning message id,
        // so the view can refresh that single entry.
        data.mChatUploadState = state
        chatRequest.postResult(VmResult(pos, id, data))
        Log.e("ChatRequest", "updateState: $pos $state")
    }

    /**
     * 上传文件并获取下载地址
     */
    suspend fun uploadFile(
        file: String,
        pos: Int,
        data: BaseFunChatVm<*>,
        fileItem: BaseFunItem,
    ) {
        // Used later for the AI upload's file name, MD5 and length.
        val file1 = File(file)
        updateUploadState(
            data.id,
            pos,
            fileItem,
            ChatUploadState.Uploading(UploadingState.Default(CompatUtils.getStringRes(R.string.start_uploading_020f1e)))
        )
        // 上传到 OSS
        val result = OssManger.uploadFileSynchronous(file) {
            // ossTask holds the task while it is in flight, so closeOssTask can cancel it.
            if (it is OssUploadState.UpObject) {
                // Keeps the running task so closeOssTask/release can cancel it while the upload is
                // still running.
                ossTask = it.task
            } else if (it is OssUploadState.Uploading) {
                updateUploadState(
                    data.id, pos,
                    fileItem, ChatUploadState.Uploading(
                        UploadingState.Uploading(
                            it.progress
                        )
                    )
                )
            }
        }
        // Cleared once the upload call returns, whatever the result.
        ossTask = null
        // When the upload does not succeed, this throws the upload's own error or a generic
        // upload-failed exception. No Failed state is posted on this path.
        if (result !is OssUploadState.UploadSuccess) return ((result as? OssUploadState.UploadFailed)?.error
            ?: Exception(CompatUtils.getStringRes(R.string.upload_fail))).let { throw it }

        // 获取文件下载地址
        updateUploadState(
            data.id,
            pos,
            fileItem,
            ChatUploadState.Uploading(UploadingState.Default(CompatUtils.getStringRes(R.string.get_download_address_141476)))
        )
        // 判断文件类型（图片/音频），调用下载接口获取真实下载地址
        val downResult = ServiceHub.http.note()
            .down(result.objectKey, if (fileItem is PictureItem || fileItem is AudioSummaryItem) 1 else -1)
        // A null URL and an empty URL both fall through to the throw below. The throw prefers the
        // request's own exception.
        val downloadUrl = downResult.getOrNull() ?: ""
        if (TextUtils.isEmpty(downloadUrl)) {
            throw downResult.exceptionOrNull() ?: Exception(CompatUtils.getStringRes(R.string.download_address_is_empty_0b4b9f))
        }
        // Name and URL are stored before the AI branch, so they are set even when no AI upload
        // follows.
        fileItem.fileItem.fileName = result.fileName
        fileItem.fileItem.fileUrl = downloadUrl
        if (!isAiUploadRequired()) {
            // Without an AI upload the item is marked Success and its fileId keeps whatever value
            // it already had.
            updateUploadState(data.id, pos, fileItem, ChatUploadState.Success)
            return
        }

        updateUploadState(
            data.id,
            pos,
            fileItem,
            ChatUploadState.Uploading(UploadingState.Default(CompatUtils.getStringRes(R.string.transfer_file_information_2a14f3)))
        )
        Log.e("ChatRequest", "downUrl=$downloadUrl")
        // 上传到 AI 服务器
        val aiResult = ServiceHub.http.chat().uploadFileDownUrl(
            com.blankj.utilcode.util.FileUtils.getFileName(file1.absolutePath),
            FileUtils.getFileMD5ToString(file1.absolutePath),
            downloadUrl,
            file1.length()
        )
        // An empty or missing fileId is treated the same as a failed request.
        val aiFileId = aiResult.getOrNull()?.fileId ?: ""
        if (TextUtils.isEmpty(aiFileId)) {
            Log.e("ChatRequest", "上传到ai服务器失败")
            // Unlike the OSS failure above, this posts a Failed state before throwing.
            updateUploadState(
                data.id,
                pos,
                fileItem,
                ChatUploadState.Failed(CompatUtils.getStringRes(R.string.upload_to_ai_server_failed_9499ed))
            )
            throw Exception(CompatUtils.getStringRes(R.string.upload_to_ai_server_failed_9499ed))
        }
        // This is the id that waitForFileStates filters on and polls.
        fileItem.fileItem.fileId = aiFileId
        updateUploadState(data.id, pos, fileItem, ChatUploadState.Success)
    }

    /** 发送错误事件 */
    private fun postError(vm: ChatResponseAccumulator) {
        // The accumulator is marked Error and posted as a result, and then the Error event is
        // posted separately.
        vm.chatEvent = ChatEvent.Error
        chatRequest.postResult(vm)
        chatRequest.postChatEvent(ChatEvent.Error)
    }

    // ========== 历史消息构建 ==========

    /** 根据消息类型构建对应的 VM 对象 */
    private fun buildMessageVm(messageBean: MessageBean, pageType: Int): BaseChatVm {
        // Questions with skillType 1 become audio-summary VMs, 6 or 2 become note VMs, and 4 or 3
        // become picture VMs. They take askContent as problem. Any other or missing skillType, and
        // every non-question message, becomes a plain ChatVm.
        return if (messageBean.isQuestion) {
            when (messageBean.extInfo?.skillType) {
                1 -> ChatAudioSummaryFunVm(messageBean, audioItems(messageBean)).also {
                    it.problem = messageBean.askContent
                }

                6, 2 -> ChatNoteFunVm(
                    messageBean,
                    noteItems(messageBean)
                ).also { it.problem = messageBean.askContent }

                4, 3 -> ChatPictureFunVm(
                    messageBean,
                    pictureItems(messageBean)
                ).also { it.problem = messageBean.askContent }

                else -> buildChatVm(messageBean, pageType)
            }
        } else {
            buildChatVm(messageBean, pageType)
        }
    }

    private fun buildChatVm(messageBean: MessageBean, pageType: Int): ChatVm = ChatVm(messageBean).also {
        it.type = pageType
        // Falls back to 0 when the message has no extInfo.
        it.skillType = messageBean.extInfo?.skillType ?: 0
        // Marked History so these VMs are told apart from the live Prepare replies.
        it.currentEvent = ChatEvent.History
        it.problem = messageBean.content
    }

    /**
     * Audio items come back already marked Success and carry the file's id, URL, name and ext. A
     * null file list gives an empty list.
     */
    private fun audioItems(b: MessageBean): ArrayList<AudioSummaryItem> = ArrayList<AudioSummaryItem>().also { list ->
        list.addAll(b.extInfo?.files?.map { f ->
            AudioSummaryItem(f.fileUrl ?: "")
                .also { i -> i.mChatUploadState = ChatUploadState.Success; fillFileItem(i, f) }
        } ?: emptyList())
    }

    /**
     * Picture items only get the URL, source 1 and a Success state. Their fileItem is not filled
     * from the message.
     */
    private fun pictureItems(b: MessageBean): ArrayList<PictureItem> = ArrayList<PictureItem>().also { list ->
        list.addAll(b.extInfo?.files?.map { pictureItem(it) } ?: emptyList())
    }

    /**
     * mapNotNull drops files whose ext is empty, since noteItem returns null for them.
     */
    private fun noteItems(b: MessageBean): ArrayList<NoteInfoItem> = ArrayList<NoteInfoItem>().also { list ->
        list.addAll(b.extInfo?.files?.mapNotNull { noteItem(it) } ?: emptyList())
    }

    // ========== 历史消息项构建 ==========
    private fun noteItem(f: ExtInfoMessageBean): NoteInfoItem? {
        val note = NoteInfo()
        val ext = f.ext ?: ""
        // A malformed non-empty ext makes JSONObject throw, and nothing in this method catches it.
        if (TextUtils.isEmpty(ext)) return null
        val o = JSONObject(ext)
        note.noteName = o.optString("title")
        note.noteInfoItemDetails = arrayListOf(
            NoteInfoItemDetails().also { it.details = o.optString("text") }
        )
        note.noteState = NoteState.CloudNoteState
        note.noteType = o.optInt("noteType")
        note.noteNetId = o.optString("id")
        note.size = o.optLong("size")
        // Turns a seconds string into milliseconds, still as text: "90" becomes "90000", and a
        // missing or non-numeric value becomes "0".
        note.longTime = (o.optString("longTime").toLongOrNull() ?: 0L).times(1000).toString()
        note.updateTimeMillis = o.optLong("modifyTimestamp")
        // optString returns "" for a missing key, so an absent noteScene falls back to sceneCode.
        // If the conversion throws, RecordingTranscription is used.
        note.noteScene = kotlin.runCatching {
            val raw = o.optString("noteScene")
            (if (raw.isBlank()) {
                o.optString("sceneCode")
            } else {
                raw
            }).toSceneType()
        }.getOrDefault(SceneType.RecordingTranscription)
        return NoteInfoItem(note, "").also {
            it.mChatUploadState = ChatUploadState.Success
            // The fileItem is filled after construction, so the copied file fields replace
            // whatever the constructor set.
            fillFileItem(it, f)
        }
    }

    private fun pictureItem(f: ExtInfoMessageBean): PictureItem =
        PictureItem(f.fileUrl ?: "").also {
            it.source = 1
            it.mChatUploadState = ChatUploadState.Success
        }

    private fun fillFileItem(item: BaseFunItem, f: ExtInfoMessageBean) {
        // Replaces the item's fileItem with a new one before copying, and null fields become "".
        item.fileItem = FileItem.createFile()
        val fi = item.fileItem
        fi.fileId = f.fileId ?: ""
        fi.fileUrl = f.fileUrl ?: ""
        fi.fileName = f.fileName ?: ""
        fi.ext = f.ext ?: ""
    }
}
