/*
 * Turns a list of audio file paths, passed as a JSON string in the launching intent, into an
 * audio-summary ask message, reports each file's upload status, and then either requests an AI
 * answer or posts an error reply. handleAudio parses the intent, builds the ask model with the
 * skill's title and icon, and hands off to handleAudio2. handleAudio2 posts the ask, uploads the
 * files in order, and decides the outcome from the collected file URLs. onRequestAgain reuses an
 * earlier ask in one of two ways: it replays the whole upload path when the ask still holds items,
 * and otherwise it reposts the ask and chats on its URLs. The latest coroutine is kept in mJob so
 * that requestChatDiscontinue can cancel it together with the upload task.
 */
package com.galtavo.transaient.ui.chat.chat

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.galtavo.entity.ann.toStringFunMsg
import com.galtavo.entity.chat.MessageBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.AudioSummaryItem
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.bean.UploadingState
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

class AudioSummarizeInterfaceImpl(mChatRequest: ChatRequest) : BaseChatImpl(mChatRequest) {

    /**
     * Holds the job most recently launched by handleAudio or onRequestAgain; each launch
     * overwrites it, so only the latest one can be cancelled.
     */
    private var mJob: Job? = null

    override fun reportFileInformation(): Boolean {
        return false
    }

    fun handleAudio(intent: ChatIntent.RequestInitEvent) {
        val mAiConversationType = intent.mAiConversationType
        val skillType = intent.skillType
        mJob = mChatRequest.viewModelScope.launchTry {
            // The extra is read as a JSON array of strings, so two paths yield two items; a
            // missing extra, an empty string, JSON null or malformed JSON all yield an empty list
            // instead of an error.
            val path = intent.intent.getStringExtra("path") ?: ""
            val filePathList: List<String> = try {
                val type = object : TypeToken<List<String>>() {}.type
                if (TextUtils.isEmpty(path)) emptyList()
                else GsonHelper.gson.fromJson<List<String>>(path, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            val items = filePathList.map { AudioSummaryItem(it) }.toMutableList()
            val audioSummaryFunVm = ChatAudioSummaryFunVm(
                MessageBean.create(), items
            )

            val mConfig = ServiceHub.getConfiguration()
            val global = mConfig.global(true)
            val skills = global.chatSkill
            // If chatSkill is null or no skill matches, the title falls back to
            // skillType.toStringFunMsg() and the icon to an empty string.
            var skillItem = skills?.firstOrNull { it.type == skillType }
            var title = skillItem?.tagTitle ?: skillType.toStringFunMsg()
            var icon = skillItem?.tagIcon ?: ""
            audioSummaryFunVm.problem = title
            audioSummaryFunVm.icon = icon
            // Passes the launched coroutine's own scope so that handleAudio2 can stop between
            // files once the job is cancelled.
            handleAudio2(this, intent, audioSummaryFunVm)
        }
    }

    suspend fun handleAudio2(
        scope: CoroutineScope,
        intent: ChatIntent.RequestInitEvent, chatAudioSummaryFunVm: ChatAudioSummaryFunVm
    ) {
        mChatRequest.apply {
            // The ask and its items are posted first, so the later status notices, which address
            // items by the ask's id and index, have something to refer to.
            intent.listData = arrayListOf(chatAudioSummaryFunVm)
            openPostResult(intent)
            val items = chatAudioSummaryFunVm.data
            for ((index, item) in items.withIndex()) {
                // A cancelled job returns here, which skips both the error reply and the chat
                // request.
                if (!scope.isActive) {
                    return
                }
                //通知进行上传
                try {
                    // Each item is marked Uploading before its upload; if the upload throws, only
                    // that item is marked Failed, using the exception message or a fallback text,
                    // and the loop goes on to the next file.
                    updateState(
                        chatAudioSummaryFunVm.id, index, item,
                        ChatUploadState.Uploading(
                            UploadingState.Default(TranslateExt.getTranslate(R.string.check_files_b3c9e3))
                        )
                    )
                    upload(item.path, index, chatAudioSummaryFunVm, item)
                } catch (e: Exception) {
                    e.printStackTrace()
                    updateState(
                        chatAudioSummaryFunVm.id, index, item,
                        ChatUploadState.Failed(e.message ?: getString(R.string.upload_fail))
                    )
                }
            }
            val fileUrls = chatAudioSummaryFunVm.fileUrls
            // Success is judged only by whether fileUrls is non-empty after the loop, so one
            // uploaded file out of three still leads to a chat.
            if (fileUrls.isEmpty()) {
                //上传失败
                openPostResult(ChatIntent.NoticeItemUploadEnd)
                // When there are no URLs, an answer model is still posted, carrying the Error
                // event and an ended message, so the conversation shows a finished failed reply.
                val chatVm = createChatVm(chatAudioSummaryFunVm, intent)
                val requestChat = ChatIntent.RequestChat(chatVm)
                requestChat.currentEvent = ChatEvent.Error
                requestChat.currentMessageBean = MessageBean.create().apply {
                    end = true
                }
                openPostResult(requestChat)
                return@apply
            }
            updateChatState(ChatEvent.Prepare_Chat)
            val chatVm = createChatVm(chatAudioSummaryFunVm, intent)
            // The callback forwards every event except Receive to updateChatState.
            requestChat(ChatIntent.RequestChat(chatVm)) {
                if (it !is ChatEvent.Receive) {
                    updateChatState(it)
                }
            }
        }
    }

    fun <S : BaseChatVm> onRequestAgain(intent: ChatIntent.RequestAgain<S>) {
        val mAiConversationType = intent.mAiConversationType
        val skillType = intent.skillType
        val baseChatVm = intent.baseChatVm
        // Only a ChatVm whose ask is a ChatAudioSummaryFunVm can be retried; anything else is
        // logged and ignored.
        val chatVm = baseChatVm as? ChatVm
        val askChatVm = chatVm?.askChatVm
        if (askChatVm !is ChatAudioSummaryFunVm) {
            Log.e("ssssssssss", "4")
            return
        }
        val vm = askChatVm
        val fileUrls = vm.fileUrls

        // With neither URLs nor items there is nothing to resend, so the user only gets a toast.
        if (fileUrls.isEmpty() && vm.data.size == 0) {
            //不允许再发送了
            showToast(TranslateExt.getTranslate(R.string.texts_please_try_again_later_check_files_95c286))
            return
        }
        if (vm.data.size != 0) {
            //重新上传，实质上就是按照之前的请求一遍
            mJob = mChatRequest.viewModelScope.launchTry {
                val newChatVm = ChatAudioSummaryFunVm(
                    MessageBean.create(), vm.data
                ).apply {
                    problem = vm.problem
                }
                val requestInitEvent = ChatIntent.RequestInitEvent(
                    mAiConversationType, skillType, Intent()
                ).also { it.listData = arrayListOf(newChatVm) }
                handleAudio2(this, requestInitEvent, newChatVm)
            }
            return
        }
        // The remaining case rebuilds the ask from the original message and uses the fileUrls read
        // above to decide whether to chat.
        mJob = mChatRequest.viewModelScope.launchTry {
            val newChatVm = ChatAudioSummaryFunVm(
                vm.message, vm.data
            ).apply {
                problem = vm.problem
            }
            //更新UI
            mChatRequest.apply {
                openPostResult(
                    ChatIntent.RequestInitEvent(
                        mAiConversationType, skillType, Intent()
                    ).also { it.listData = arrayListOf(newChatVm) }
                )
                //AI回答
                if (fileUrls.isEmpty()) {//无需进行chat，文件上传失败
                    openPostResult(ChatIntent.NoticeItemUploadEnd)
                } else {//继续进行chat
                    updateChatState(ChatEvent.Prepare_Chat)
                    // Mirrors createChatVm, building the answer from the retry intent's type and
                    // skill and linking it to the new ask.
                    val bean = MessageBean.create()
                    bean.msgType = 2
                    val newAnswerVm = ChatVm(bean)
                    newAnswerVm.type = intent.mAiConversationType
                    newAnswerVm.skillType = intent.skillType
                    newAnswerVm.askChatVm = newChatVm
                    requestChat(ChatIntent.RequestChat(newAnswerVm)) {
                        if (it !is ChatEvent.Receive) {
                            updateChatState(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the answer ChatVm around a msgType 2 message, linked back to its ask through
     * askChatVm and carrying the init intent's conversation type and skill.
     */
    private fun createChatVm(
        mChatAudioSummaryFunVm: ChatAudioSummaryFunVm,
        intent: ChatIntent.RequestInitEvent
    ) = ChatVm(MessageBean.create().apply {
        msgType = 2
    }).apply {
        type = intent.mAiConversationType
        skillType = intent.skillType
        askChatVm = mChatAudioSummaryFunVm
    }

    private fun updateState(
        id: String, index: Int,
        item: AudioSummaryItem, state: ChatUploadState
    ) {
        // The item is changed in place before the notice is posted, so the notice carries the item
        // with its new state.
        item.mChatUploadState = state
        mChatRequest.openPostResult(ChatIntent.NoticeItemUploadStatus(id, index, item))
    }

    fun requestChatDiscontinue() {
        // Both the job and the upload task may be null and are then simply skipped.
        mJob?.cancel()
        mOSSAsyncTask?.cancel()
    }
}
