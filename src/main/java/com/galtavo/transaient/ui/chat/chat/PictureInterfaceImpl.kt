/*
 * Runs picture chat turns. It reads a JSON list of image paths from the launching intent, shows
 * them as waiting items, and compresses and uploads each one in order while posting per-item
 * status. It then either posts a finished error turn or sends the chat request. handleImage starts
 * this work in the view model scope and keeps the job in mPicJob, which requestChatDiscontinue
 * cancels together with mOSSAsyncTask. onRequestAgain resends an earlier picture turn without
 * uploading again. Every UI change goes through mChatRequest.openPostResult and updateChatState.
 */
package com.galtavo.transaient.ui.chat.chat

import compress.ImageCompressor
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.toStringFunMsg
import com.galtavo.entity.chat.MessageBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.bean.PictureItem
import com.galtavo.transaient.ui.chat.bean.UploadingState
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

/**
 * Topic:图片类对话下的相关逻辑
 */
class PictureInterfaceImpl(mChatRequest: ChatRequest) : BaseChatImpl(mChatRequest) {
    //图片处理任务
    private var mPicJob: Job? = null

    /**
     * Builds the reply-side ChatVm with msgType 2. It copies the conversation and skill type from
     * the init event and links the picture bubble as askChatVm. Both the error path and the send
     * path of handleImage2 and handleImage3 use it.
     */
    private fun createChatVm(
        mChatPictureFunVm: ChatPictureFunVm,
        intent: ChatIntent.RequestInitEvent
    ): ChatVm {
        val vm = ChatVm(MessageBean.create().also {
            it.msgType = 2
        })
        vm.type = intent.mAiConversationType
        vm.skillType = intent.skillType
        vm.askChatVm = mChatPictureFunVm
        return vm
    }

    /**
     * Parses the "path" extra as a JSON array of strings. A missing or empty extra, a JSON null or
     * any parse error gives an empty list, which handleImage treats as no selection. Each path
     * becomes a Waiting PictureItem in the same order, so ["a.jpg","b.jpg"] gives two waiting
     * items.
     */
    private fun getImagePaths(intent: ChatIntent.RequestInitEvent): List<PictureItem> {
        val uris: List<String> = try {
            val dataPath = intent.intent.getStringExtra("path").orEmpty()
            if (TextUtils.isEmpty(dataPath)) {
                emptyList()
            } else {
                GsonHelper.gson.fromJson<List<String>>(dataPath, object : TypeToken<List<String>>() {}.type)
                    ?: emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
        val data = mutableListOf<PictureItem>()
        uris.forEach {
            data.add(PictureItem(it).also { item ->
                item.mChatUploadState = ChatUploadState.Waiting
            })
        }
        return data
    }

    /**
     * Posts the picture bubble first so its items appear as Waiting, then handles the items one at
     * a time. The index i passed to updateState and upload tells the UI which item in the bubble
     * changed.
     */
    private suspend fun handleImage2(
        scope: CoroutineScope,
        intent: ChatIntent.RequestInitEvent,
        mChatPictureFunVm: ChatPictureFunVm
    ) {
        val listData = mutableListOf<ChatPictureFunVm>()
        listData.add(mChatPictureFunVm)
        intent.listData = listData
        mChatRequest.openPostResult(intent)
        val originList = mChatPictureFunVm.data
        for (i in originList.indices) {
            // Cancellation is only noticed here, between images. Returning skips the final chat
            // request entirely.
            if (!scope.isActive) {
                return
            }
            val item = originList[i]
            try {
                updateState(
                    mChatPictureFunVm.id, i, item,
                    ChatUploadState.Uploading(
                        UploadingState.Default(
                            TranslateExt.getTranslate(com.galtavo.string.R.string.compressed_files_dfad58)
                        )
                    )
                )
                // If compression fails or gives no file, the original path is kept, so the upload
                // still runs on the uncompressed image.
                item.path = try {
                    val files = ImageCompressor.with(Utils.getApp()).load(item.path).get()
                    files.getOrNull(0)?.absolutePath ?: item.path
                } catch (e: Exception) {
                    if (ProviderApplicationInfo.isDebug()) {
                        e.printStackTrace()
                    }
                    item.path
                }
                upload(item.path, i, mChatPictureFunVm, item)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure in the status update or the upload marks only this item as Failed,
                // with the exception message or the generic upload-failure text. The loop then
                // continues with the next image.
                updateState(
                    mChatPictureFunVm.id, i, item,
                    ChatUploadState.Failed(e.message ?: getString(R.string.upload_fail))
                )
            }
        }
        // The outcome depends on images, not on the input data. If images is empty after the loop,
        // the turn ends in an error instead of a request.
        val imageList = mChatPictureFunVm.images
        Log.e("PictureInter", "转换后的图片列表为：${imageList}")
        if (imageList.isEmpty()) {
            // Error path: it signals that uploading ended and sets the Error state. It then posts
            // a RequestChat marked isEnd that carries the Error event, so the UI closes the turn
            // without contacting the server.
            mChatRequest.openPostResult(ChatIntent.NoticeItemUploadEnd)
            val emitEvent = ChatEvent.Error
            mChatRequest.updateChatState(emitEvent)
            val vm = createChatVm(mChatPictureFunVm, intent)
            val event: ChatIntent = ChatIntent.RequestChat(vm)
            event.currentEvent = emitEvent
            event.currentMessageBean = MessageBean.create().also { it.isEnd = true }
            mChatRequest.openPostResult(event)
        } else {
            mChatRequest.updateChatState(ChatEvent.Prepare_Chat)
            val vm = createChatVm(mChatPictureFunVm, intent)
            //向云端发送消息
            mChatRequest.requestChat(ChatIntent.RequestChat(vm)) {
                // Every event from the request except Receive is forwarded to updateChatState.
                if (it !is ChatEvent.Receive) {
                    mChatRequest.updateChatState(it)
                }
            }
        }
    }

    //不上传，直接发起图片对话
    private fun handleImage3(
        scope: CoroutineScope,
        event: ChatIntent.RequestInitEvent,
        vm: ChatPictureFunVm
    ) {
        // Follows the same publish-then-send sequence as handleImage2 but skips compression and
        // upload. The empty check here uses data, the item list itself.
        val listData = mutableListOf<ChatPictureFunVm>()
        listData.add(vm)
        event.listData = listData
        mChatRequest.openPostResult(event)
        val imageList = vm.data
        Log.e("PictureInter", "转换后的图片列表为：${imageList}")
        if (imageList.isEmpty()) {
            mChatRequest.openPostResult(ChatIntent.NoticeItemUploadEnd)
            val emitEvent = ChatEvent.Error
            mChatRequest.updateChatState(emitEvent)
            // The local vm and event shadow the parameters. From here on they refer to the reply
            // ChatVm and the RequestChat.
            val vm = createChatVm(vm, event)
            val event: ChatIntent = ChatIntent.RequestChat(vm)
            event.currentEvent = emitEvent
            event.currentMessageBean = MessageBean.create().also { it.isEnd = true }
            mChatRequest.openPostResult(event)
        } else {
            mChatRequest.updateChatState(ChatEvent.Prepare_Chat)
            val vm = createChatVm(vm, event)
            //向云端发送消息
            mChatRequest.requestChat(ChatIntent.RequestChat(vm)) {
                if (it !is ChatEvent.Receive) {
                    mChatRequest.updateChatState(it)
                }
            }
        }
    }

    override fun reportFileInformation(): Boolean {
        return false
    }

    /**
     * Changes the shared PictureItem before posting it, so the UI receives the same object
     * carrying its new state. id selects the bubble and i selects the item inside it.
     */
    private fun updateState(
        id: String,//UI 刷新的id
        i: Int,//图片索引
        item: PictureItem,//图片数据
        state: ChatUploadState//要更新的状态
    ) {
        item.mChatUploadState = state
        mChatRequest.openPostResult(
            ChatIntent.NoticeItemUploadStatus(
                id, i, item
            )
        )
        Log.e(TAG, "updateState: $i $state")
    }

    companion object {
        private const val TAG = "PictureInter"
    }

    /**
     * Entry point for a new picture turn. The launched job is stored in mPicJob so
     * requestChatDiscontinue can cancel it.
     */
    fun handleImage(intent: ChatIntent.RequestInitEvent) {
        val mAiConversationType = intent.mAiConversationType//会话类型
        val skillType = intent.skillType//功能类型
        mPicJob = mChatRequest.viewModelScope.launchTry {
            val data = getImagePaths(intent)
            // With no usable paths, a prompt is shown and the coroutine stops before anything is
            // posted to the UI.
            if (data.isEmpty()) {
                showToast(
                    TranslateExt.getTranslate(
                        com.galtavo.string.R.string.please_select_images_260b4d
                    )
                )
                return@launchTry
            }
            Log.e("PictureInter", "选择了多少张图片 ${data.size}")
            //发送到UI的数据
            val mChatPictureFunVm = ChatPictureFunVm(MessageBean.create(), data)
            // The label and icon come from the configured skill whose type matches skillType.
            // Without a match, the label falls back to skillType.toStringFunMsg() and the icon to
            // an empty string.
            val chatSkill =
                ServiceHub.getConfiguration().global(true)
                    .chatSkill?.find { it.type == skillType }
            val content = chatSkill?.tagTitle ?: intent.skillType.toStringFunMsg()
            val icon = chatSkill?.tagIcon ?: ""
            mChatPictureFunVm.problem = content
            mChatPictureFunVm.icon = icon
            // Passing this coroutine's scope makes the isActive checks in handleImage2 follow
            // mPicJob.
            handleImage2(this, intent, mChatPictureFunVm)
        }
    }

    /**
     * Retries an earlier picture turn found through the ChatVm's askChatVm. If that source is
     * missing or is not a picture bubble, a retry toast is shown. If it has neither images nor
     * data, the user is asked to select an image.
     */
    fun <S : BaseChatVm> onRequestAgain(intent: ChatIntent.RequestAgain<S>) {
        val vm = (intent.baseChatVm as? ChatVm)?.askChatVm as? ChatPictureFunVm
        if (vm == null) {
            showToast(TranslateExt.getTranslate(com.galtavo.string.R.string.texts_please_try_again_later_please_try_again_later_please_95c286))
            return
        }
        if (vm.images.isEmpty() && vm.data.isEmpty()) {
            showToast(TranslateExt.getTranslate(com.galtavo.string.R.string.texts_please_try_again_later_please_select_an_image_95c286))
            return
        }
        // When items exist, a new bubble reuses the old PictureItem list and problem text and goes
        // through handleImage3, so nothing is compressed or uploaded again. This coroutine is not
        // stored in mPicJob.
        if (vm.data.isNotEmpty()) {
            mChatRequest.viewModelScope.launchTry {
                val mChatPictureFunVm = ChatPictureFunVm(MessageBean.create(), vm.data)
                mChatPictureFunVm.problem = vm.problem
                val requestEvent: ChatIntent.RequestInitEvent =
                    ChatIntent.RequestInitEvent(
                        intent.mAiConversationType,//会话类型
                        intent.skillType,//功能类型
                        Intent()
                    )
                val listData = mutableListOf<ChatPictureFunVm>()
                listData.add(mChatPictureFunVm)
                requestEvent.listData = listData
                handleImage3(this, requestEvent, mChatPictureFunVm)
            }
        } else {
            // Here data is empty but images is not. The new bubble gets the empty data list, the
            // request is sent straight away, and the reply ChatVm starts in the Prepare event.
            val mChatPictureFunVm = ChatPictureFunVm(MessageBean.create(), vm.data)
            mChatPictureFunVm.problem = vm.problem
            val requestEvent: ChatIntent.RequestInitEvent =
                ChatIntent.RequestInitEvent(
                    intent.mAiConversationType,//会话类型
                    intent.skillType,//功能类型
                    Intent()
                )
            val listData = mutableListOf<ChatPictureFunVm>()
            listData.add(mChatPictureFunVm)
            requestEvent.listData = listData
            //发送到UI的数据
            mChatRequest.openPostResult(requestEvent)
            mChatRequest.updateChatState(ChatEvent.Prepare_Chat)
            val vm = ChatVm(MessageBean.create().also {
                it.msgType = 2
            })
            vm.currentEvent = ChatEvent.Prepare
            vm.type = intent.mAiConversationType
            vm.skillType = intent.skillType
            vm.askChatVm = mChatPictureFunVm
            //向云端发送消息
            mChatRequest.requestChat(ChatIntent.RequestChat(vm)) {
                if (it !is ChatEvent.Receive) {
                    mChatRequest.updateChatState(it)
                }
            }
        }
    }

    /**
     * Cancelling mPicJob stops handleImage2 at its next between-image check. mOSSAsyncTask is
     * cancelled only when it is set.
     */
    fun requestChatDiscontinue() {
        mPicJob?.cancel()
        mOSSAsyncTask?.cancel()
    }
}
