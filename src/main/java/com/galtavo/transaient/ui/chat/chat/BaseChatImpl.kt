/*
 * Uploads chat attachments and waits for the AI server to finish processing them before asking for
 * a reply, and rebuilds paged conversation history into view-model items. upload sends one item to
 * OSS, fetches a download URL and, when the subclass's reportFileInformation allows it, registers
 * the file with the AI server to get a fileId. ss then polls the status of those fileIds before
 * sending the chat request. Every result goes back through mChatRequest, via openPostResult for
 * intents and updateChatState for the overall state. mOSSAsyncTask lets onDestroy cancel an
 * upload, and mLastChatConversationHistoryBean decides whether handleHistory loads another page.
 */
package com.galtavo.transaient.ui.chat.chat

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.FileUtils
import com.galtavo.entity.ann.AiConversationType
import com.galtavo.entity.ann.AiSkillType
import com.galtavo.entity.ann.FileItem
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toSceneType
import com.galtavo.entity.chat.ChatConversationHistoryBean
import com.galtavo.entity.chat.MessageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.funs.oss.OssManger
import com.galtavo.transaient.funs.oss.OssUploadState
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
import com.galtavo.transaient.utils.calculateMD5
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.json.JSONObject
import java.io.File

/**
 * 聊天请求的实现
 */
abstract class BaseChatImpl(val mChatRequest: ChatRequest) {
    /**
     * Replaced on every UpObject callback in upload, so it holds only the most recent OSS task.
     * That is the only one onDestroy can cancel.
     */
    internal var mOSSAsyncTask: OSSAsyncTask<PutObjectResult>? = null
    /**
     * Upper bound on ss polling time. It is 60,000 ms in debug and 180,000 ms otherwise, which
     * comes to about 60 or 180 one-second polls.
     */
    private val maxWaitTimeMillis = if (ProviderApplicationInfo.isDebug) {
        1 * 60 * 1000L
    } else {
        3 * 60 * 1000L
    }

    /**
     * Builds the assistant-side ChatVm answering aItem. It first reports Prepare_Chat and waits
     * one second, then creates a fresh MessageBean with msgType 2. The error paths in ss call this
     * too, so an error reply also passes through Prepare_Chat and the one-second delay before
     * Error is posted.
     */
    private suspend fun <S : BaseFunChatVm<T>, T : BaseFunItem> requestChat(
        aItem: S, conversationType: Int, skillType: Int
    ): ChatIntent.RequestChat {
        mChatRequest.updateChatState(ChatEvent.Prepare_Chat)
        Log.e("ChatRequest", "开始进行聊天")
        delay(1 * 1000L)
        val messageBean = MessageBean.create()
        messageBean.msgType = 2
        val chat = ChatVm(messageBean)
        if (aItem is ChatNoteFunVm) {//只有笔记问答使用流式
            chat.recommendStream = true
        }
        chat.type = conversationType
        chat.skillType = skillType
        chat.currentEvent = ChatEvent.Prepare
        // Links the reply to its question item so the UI can pair them.
        chat.askChatVm = aItem
        return ChatIntent.RequestChat(chat)
    }

    /**
     * Changes the item's state in place before posting NoticeItemUploadStatus. The posted intent
     * carries this same item object, so the vm id and index let the UI refresh just that one entry
     * with the new state.
     */
    private fun <T : BaseFunItem> updateState(
        vmId: String, index: Int, pictureItem: T, mState: ChatUploadState
    ) {
        pictureItem.mChatUploadState = mState
        mChatRequest.openPostResult(ChatIntent.NoticeItemUploadStatus(vmId, index, pictureItem))
        Log.e("ChatRequest", "updateState: $index $mState")
    }

    /**
     * Sends a chat request for an ask item whose attachments are already uploaded. It collects
     * their fileIds, polls the server once per second until every file reports SUCCESS, and then
     * calls mChatRequest.requestChat. An empty fileId list, any failed file or a timeout posts an
     * error reply and sets the Error state instead.
     */
    suspend fun <T : BaseFunItem, S : BaseFunChatVm<T>> CoroutineScope.ss(
        @AiConversationType conversationType: Int, @AiSkillType skillType: Int, baseChatVm: S
    ) {
        // Only items in the Success state with a non-empty fileId count. Items uploaded while
        // reportFileInformation returns false stay Success with no fileId, so they are left out
        // here.
        val successFileIds = baseChatVm.data.filter {
            !TextUtils.isEmpty(it.fileItem.fileId) && it.mChatUploadState is ChatUploadState.Success
        }.map {
            it.fileItem.fileId
        }
        Log.e("ssssssssss", "successFileIds:$successFileIds")
        // With no file to wait for, an error reply is posted and no chat request is sent.
        if (successFileIds.isEmpty()) {
            val chat = requestChat(baseChatVm, conversationType, skillType)
            chat.currentEvent = ChatEvent.Error
            mChatRequest.openPostResult(chat)
            mChatRequest.updateChatState(ChatEvent.Error)
            return
        }
        mChatRequest.updateChatState(ChatEvent.WaitFileState)
        var t = 0L
        var fileStatus = false
        // If the scope is cancelled, the loop exits. The delay inside requestChat then throws
        // CancellationException before anything is sent.
        while (!fileStatus && isActive) {
            val fileInfo = ServiceHub.getHttp().chat().fileInfo(successFileIds)
            // A failed status call does not end the loop; it simply uses up one more second of the
            // wait budget.
            if (fileInfo.isSuccess) {
                val data = fileInfo.getOrNull()!!
                var successs = 0
                var ingProgress = 0
                var failed = 0
                data.forEach {
                    // SUCCESS and IN_PROGRESS are counted as such, and every other status counts
                    // as failed. NOT_FOUND and FAILED also clear the fileId on the matching items,
                    // so those items drop out of the filter on a later ss call. Other unknown
                    // statuses count as failed without clearing anything.
                    if (TextUtils.equals(it.fileStatus, "SUCCESS")) {
                        successs++
                    } else if (TextUtils.equals(it.fileStatus, "IN_PROGRESS")) {
                        ingProgress++
                    } else {//失败了
                        if (TextUtils.equals(it.fileStatus, "NOT_FOUND") || TextUtils.equals(
                                it.fileStatus, "FAILED"
                            )
                        ) {
                            baseChatVm.data.forEach { b ->
                                if (TextUtils.equals(b.fileItem.fileId, it.fileId)) {
                                    b.fileItem.fileId = ""
                                }
                            }
                        }
                        failed++
                    }
                }
                // Example with three files. Two SUCCESS and one IN_PROGRESS matches none of the
                // branches, so polling continues. Two SUCCESS and one FAILED ends in an error
                // reply. An empty data list matches successs == size (0 == 0) and counts as ready.
                if (successs == data.size) {
                    fileStatus = true
                } else if (ingProgress == data.size) {//都在处理中
                    fileStatus = false
                } else if (failed > 0) { //有失败了
                    Log.e("ChatRequest", "文件处理失败，停止等待")
                    val chatVm = requestChat(baseChatVm, conversationType, skillType)
                    chatVm.currentEvent = ChatEvent.Error
                    mChatRequest.openPostResult(chatVm)
                    mChatRequest.updateChatState(ChatEvent.Error)
                    return
                }
            }
            if (fileStatus) {
                break
            }
            // Only the delays add to t; the time spent on the HTTP call is not counted. The real
            // wait can therefore run past maxWaitTimeMillis.
            delay(1 * 1000L)
            t += (1 * 1000L)
            if (t >= maxWaitTimeMillis) {
                Log.e("ChatRequest", "等待文件状态超时")
                val chatVm = requestChat(baseChatVm, conversationType, skillType)
                chatVm.currentEvent = ChatEvent.Error
                mChatRequest.openPostResult(chatVm)
                mChatRequest.updateChatState(ChatEvent.Error)
                return
            }
        }
        val chat = requestChat(baseChatVm, conversationType, skillType)
        // Every event except Receive is forwarded as the overall chat state.
        mChatRequest.requestChat(chat) {
            if (it !is ChatEvent.Receive) {
                mChatRequest.updateChatState(it)
            }
        }
    }

    /**
     * Decides whether upload registers the file with the AI server. When it returns false, items
     * end in the Success state with a URL but no fileId.
     */
    abstract fun reportFileInformation(): Boolean

    /**
     * Uploads one file and reports progress on item index. The steps are the OSS upload, then
     * fetching the download URL, then the optional AI-server registration. An OSS failure or an
     * empty URL throws without setting a Failed state; only an AI-server failure posts Failed
     * before throwing.
     */
    suspend fun <T : BaseFunItem> upload(
        filePath: String,
        index: Int,
        baseChatVm: BaseFunChatVm<T>,
        mBaseFunItem: T
    ) {
        // Used only for the name, MD5 and size sent in the AI-server step.
        val audioFile = File(filePath)
        updateState(
            baseChatVm.id,
            index,
            mBaseFunItem,
            ChatUploadState.Uploading(UploadingState.Default(TranslateExt.getTranslate(R.string.start_uploading_020f1e)))
        )
        //开始上传
        val objectKey = OssManger.uploadFileSynchronous(filePath) {
            // UpObject carries the cancellable task and Uploading carries progress. Any other
            // state is ignored in this callback.
            if (it is OssUploadState.UpObject) {
                mOSSAsyncTask = it.task
            } else if (it is OssUploadState.Uploading) {
                updateState(
                    baseChatVm.id,
                    index,
                    mBaseFunItem,
                    ChatUploadState.Uploading(UploadingState.Uploading(it.progress))
                )
            }
        }

        // Rethrows the OSS error when the result is UploadFailed and carries one; otherwise throws
        // a generic upload-failed exception.
        if (objectKey !is OssUploadState.UploadSuccess) {
            throw (objectKey as? OssUploadState.UploadFailed)?.error
                ?: Exception(getString(R.string.upload_fail))
        }
        updateState(
            baseChatVm.id,
            index,
            mBaseFunItem,
            ChatUploadState.Uploading(UploadingState.Default(TranslateExt.getTranslate(R.string.get_download_address_141476)))
        )
        //开始获取下载链接
        val type = if (mBaseFunItem is PictureItem || mBaseFunItem is AudioSummaryItem) {
            // Passed to down() as the file kind: 1 for PictureItem and AudioSummaryItem, -1 for
            // every other item type.
            1 //图片、音频
        } else {
            -1 //文件
        }

        val downUrl = ServiceHub.getHttp().note().down(objectKey.objectKey, type)

        // A null result and an empty URL are both treated as failure. The result's own exception
        // is thrown if there is one.
        val down = (downUrl.getOrNull() ?: "")

        if (TextUtils.isEmpty(down)) {
            throw downUrl.exceptionOrNull() ?: Exception(TranslateExt.getTranslate(R.string.download_address_is_empty_0b4b9f))
        }
        // The name and URL are stored before the reportFileInformation check, so both paths keep
        // them.
        mBaseFunItem.fileItem.fileName = objectKey.fileName
        mBaseFunItem.fileItem.fileUrl = down
        if (!reportFileInformation()) {
            updateState(baseChatVm.id, index, mBaseFunItem, ChatUploadState.Success)
            //不需要上传给ai服务器
            return
        }
        updateState(
            baseChatVm.id,
            index,
            mBaseFunItem,
            ChatUploadState.Uploading(UploadingState.Default(TranslateExt.getTranslate(R.string.transfer_file_information_2a14f3)))
        )
        Log.e("ChatRequest", "downUrl=${down}")
        //开始上传远端服务器
        val fileName = FileUtils.getFileName(audioFile.absolutePath)
        // MD5 and size come from the local file, not from the uploaded copy.
        val md5Str = calculateMD5(audioFile.absolutePath)
        val fileSize = audioFile.length()
        val context = ServiceHub.getHttp().chat().uploadFileDownUrl(
            fileName, md5Str, down, fileSize
        )
        // A missing response and an empty fileId are both treated as failure.
        val fileId = context.getOrNull()?.fileId ?: ""
        if (TextUtils.isEmpty(fileId)) {
            Log.e("ChatRequest", "上传到ai服务器失败")
            updateState(
                baseChatVm.id,
                index,
                mBaseFunItem,
                ChatUploadState.Failed(TranslateExt.getTranslate(R.string.upload_to_ai_server_failed_9499ed))
            )
            throw Exception(TranslateExt.getTranslate(R.string.upload_to_ai_server_failed_9499ed))
        }
        // The fileId must be set before the item becomes Success, otherwise the filter in ss would
        // skip it.
        mBaseFunItem.fileItem.fileId = fileId
        updateState(baseChatVm.id, index, mBaseFunItem, ChatUploadState.Success)
    }

    /**
     * The last non-empty history page. Its hasMore flag drives handleHistory. An empty page or a
     * failed call leaves the previous value in place.
     */
    private var mLastChatConversationHistoryBean: ChatConversationHistoryBean? = null

    /**
     * Loads one page of history older than lastMessageBean and posts it as RequestHistory with
     * result true. A failed call posts result false instead.
     */
    suspend fun getHistory(
        @AiConversationType conversationType: Int, lastMessageBean: MessageBean? = null
    ) {
        // Without a last message the ulid is empty, and a missing conversation id becomes empty as
        // well.
        val ulid = lastMessageBean?.msgId ?: ""
        val conversationId = mChatRequest.ai_conversationId ?: ""
        val history = ServiceHub.getHttp().chat().getHistory(ulid, conversationId)
        if (history.isSuccess) {
            val chatHistoryBean = history.getOrNull()
            // An empty page still reports success, but with no map.
            if (chatHistoryBean == null || chatHistoryBean.msgList.isEmpty()) {
                val intent = ChatIntent.RequestHistory()
                intent.result = true
                mChatRequest.openPostResult(intent)
                return
            }
            // Reverses the server order, for example [c, b, a] becomes [a, b, c]. The list is
            // stored back into the bean, so the saved page is reversed too.
            chatHistoryBean.msgList = chatHistoryBean.msgList.reversed()
            val msg = chatHistoryBean.msgList

            val chatItems = arrayListOf<BaseChatVm>()
            msg.forEach {
                val chatVm: BaseChatVm = if (it.isQuestion) {//提问
                    // skillType picks the question item type: 1 is audio summary, 2 and 6 are
                    // notes, 3 and 4 are pictures, and anything else is a plain ChatVm.
                    when (it.extInfo?.skillType) {
                        1 -> {//声音汇总
                            val pictureVmObj = ChatAudioSummaryFunVm(
                                it, ArrayList(
                                    it.extInfo?.files?.map {
                                        AudioSummaryItem(it.fileUrl ?: "").apply {
                                            mChatUploadState = ChatUploadState.Success
                                            fileItem = FileItem.createFile()
                                            fileItem.fileId = it.fileId ?: ""
                                            fileItem.fileUrl = it.fileUrl ?: ""
                                            fileItem.fileName = it.fileName ?: ""
                                            fileItem.ext = it.ext ?: ""
                                        }
                                    } ?: arrayListOf()
                                ))
                            pictureVmObj.problem = it.askContent
                            pictureVmObj
                        }

                        2, 6 -> {//笔记搜索
                            val pictureVmObj = ChatNoteFunVm(
                                it, ArrayList(it.extInfo?.files?.map {
                                    // Only files whose ext holds JSON become note items; the rest
                                    // are null and dropped by filterNotNull. The JSONObject
                                    // constructor throws JSONException on malformed text, and that
                                    // exception leaves getHistory.
                                    val da: BaseFunItem? =
                                        if (!TextUtils.isEmpty(it.ext ?: "")) {
                                            val json = JSONObject(it.ext ?: "")
                                            val info = NoteInfo().apply {
                                                noteName = json.optString("title")
                                                noteInfoItemDetails =
                                                    arrayListOf(NoteInfoItemDetails().apply {
                                                        details = json.optString("text")
                                                    })
                                                noteState = NoteState.CloudNoteState
                                                noteType = json.optInt("noteType")
                                                noteNetId = json.optString("id")
                                                size = json.optLong("size")
                                                // Converts seconds to a milliseconds string, so "90"
                                                // becomes "90000". A non-numeric value becomes "0".
                                                longTime =
                                                    ((json.optString("longTime").toLongOrNull()
                                                        ?: 0) * 1000).toString()
                                                updateTimeMillis = json.optLong("modifyTimestamp")
                                                // If toSceneType throws on an unknown value, the
                                                // scene falls back to RecordingTranscription.
                                                this.noteScene = try {
                                                    json.optString("noteScene").toSceneType()
                                                } catch (e: Exception) {
                                                    SceneType.RecordingTranscription
                                                }
                                            }
                                            NoteInfoItem(info, "").apply {
                                                mChatUploadState = ChatUploadState.Success
                                                fileItem = FileItem.createFile()
                                                fileItem.fileId = it.fileId ?: ""
                                                fileItem.fileUrl = it.fileUrl ?: ""
                                                fileItem.fileName = it.fileName ?: ""
                                                fileItem.ext = it.ext ?: ""
                                            }
                                        } else {
                                            null
                                        }
                                    da
                                }?.filterNotNull() ?: arrayListOf()))
                            pictureVmObj.problem = it.askContent
                            pictureVmObj
                        }

                        3, 4 -> {//图片信息
                            val pictureVmObj = ChatPictureFunVm(
                                it,
                                ArrayList(it.extInfo?.files?.map {
                                    PictureItem(it.fileUrl ?: "").apply {
                                        // Pictures rebuilt from history are marked with source 1
                                        // and are already in the Success state.
                                        source = 1
                                        mChatUploadState = ChatUploadState.Success
                                    }
                                } ?: arrayListOf())
                            )
                            pictureVmObj.problem = it.askContent
                            pictureVmObj
                        }

                        else -> {
                            val pictureVmObj = ChatVm(it)
                            pictureVmObj.type = conversationType
                            pictureVmObj.skillType = it.extInfo?.skillType ?: 0
                            pictureVmObj.currentEvent = ChatEvent.History
                            pictureVmObj.problem = it.content
                            pictureVmObj
                        }
                    }
                } else {//回答
                    // Answers use content, while typed questions use askContent.
                    val pictureVmObj = ChatVm(it)
                    pictureVmObj.type = conversationType
                    pictureVmObj.skillType = it.extInfo?.skillType ?: 0
                    pictureVmObj.currentEvent = ChatEvent.History
                    pictureVmObj.problem = it.content
                    pictureVmObj
                }
                chatItems.add(chatVm)
            }

            // 每条回答关联它前一条提问
            for ((index, askChatItem) in chatItems.withIndex()) {
                // Every ChatVm is linked, including plain questions from the else branch, and not
                // only answers. At index 0, getOrNull(-1) returns null.
                if (askChatItem is ChatVm) {
                    askChatItem.askChatVm = chatItems.getOrNull(index - 1)
                }
            }

            val intent = ChatIntent.RequestHistory()
            intent.map = chatItems
            mLastChatConversationHistoryBean = chatHistoryBean
            intent.result = true
            mChatRequest.openPostResult(intent)
        } else {
            val intent = ChatIntent.RequestHistory()
            intent.result = false
            mChatRequest.openPostResult(intent)
        }
    }

    /**
     * When the last loaded page reported hasMore, loads the next page starting before
     * intent.lastMessageBean. Otherwise, and also before any page has been stored, it waits one
     * second and tells the view there is no more data.
     */
    fun handleHistory(conversationType: Int, intent: ChatIntent.RequestHistory) {
        if (mLastChatConversationHistoryBean != null && mLastChatConversationHistoryBean!!.hasMore) {
            mChatRequest.viewModelScope.launchTry {
                getHistory(conversationType, intent.lastMessageBean)
            }
        } else {
            mChatRequest.viewModelScope.launchTry {
                delay(1 * 1000L)
                mChatRequest.finishRefreshWithNoMoreData()
            }
        }
    }

    /**
     * Cancels only the most recent OSS upload task; earlier ones are not tracked.
     */
    fun onDestroy() {
        mOSSAsyncTask?.cancel()
    }
}
