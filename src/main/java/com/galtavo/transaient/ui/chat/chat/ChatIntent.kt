/*
 * Defines the closed set of chat requests and notices exchanged around the chat screen. Most are
 * plain value carriers, while RequestChat and RequestTranslate collect streamed MessageBean chunks
 * into text. In RequestChat, addMsg and addTranslate append chunks and keep the latest bean, and
 * each read of currentMessageBean writes the collected content, reasoning, start time and
 * suggestions back onto that bean, so chunks should be appended before it is read.
 */
package com.galtavo.transaient.ui.chat.chat

import android.content.Intent
import android.text.TextUtils
import com.galtavo.entity.ann.AiConversationType
import com.galtavo.entity.ann.AiSkillType
import com.galtavo.entity.chat.MessageBean
import com.galtavo.entity.general.AgentModel
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.bean.ChatVm

sealed class ChatIntent {
    object RequestIntro : ChatIntent()

    data class RequestInitEvent(
        @AiConversationType val mAiConversationType: Int,
        @AiSkillType val skillType: Int,
        val intent: Intent,
    ) : ChatIntent() {
        /**
         * Declared in the body rather than the constructor, so it is left out of equals, hashCode
         * and copy.
         */
        var listData: List<Any>? = null
    }

    data class RequestRetry(val s: BaseChatVm) : ChatIntent()

    data class RequestAgain<S : BaseChatVm>(
        @AiConversationType val mAiConversationType: Int,
        @AiSkillType val skillType: Int,
        val baseChatVm: S?,
    ) : ChatIntent()

    object RequestChatDiscontinue : ChatIntent()

    data class RequestChat(
        val chatVm: ChatVm
    ) : ChatIntent() {

        var mCurrentData:String?=""
        private var data = ""
            set(value) {
                field = value
            }
        private var reasoning = ""
        private var translate = ""
        /**
         * Zero means reasoning has not started. It is set from the clock by whichever comes first,
         * a Start event or the first non-empty reasoning chunk, and is never overwritten after
         * that.
         */
        private var reasoningStartTime = 0L
        var suggestions: List<String>? = null
        var aiModel: AgentModel? = null
        var currentEvent: ChatEvent? = null
            set(value) {
                field = value
                when (value) {
                    ChatEvent.Prepare_Chat -> {}
                    ChatEvent.Prepare -> {}
                    ChatEvent.Start -> {
                        if (reasoningStartTime == 0L) {
                            reasoningStartTime = System.currentTimeMillis()
                        }
                    }
                    else -> {}
                }
            }

        fun addMsg(msg: MessageBean) {
            if (!TextUtils.isEmpty(msg.content)) {
                // Null or empty chunks are skipped, so "Hel", "", "lo" accumulates to "Hello".
                data += msg.content
            }
            // Holds only the latest chunk, and is assigned even when that chunk is empty.
            mCurrentData=msg.content
            if (!TextUtils.isEmpty(msg.reasoningContent)) {
                reasoning += msg.reasoningContent
                if (reasoningStartTime == 0L) {
                    reasoningStartTime = System.currentTimeMillis()
                }
            }
            currentMessageBean = msg
        }

        fun addTranslate(msg: MessageBean) {
            if (!TextUtils.isEmpty(msg.content)) {
                translate += msg.content
            }
            currentMessageBean = msg
        }

        var currentMessageBean: MessageBean? = null
            get() {
                // Translated text is used only while data is empty, so data "" and translate
                // "Hola" yields "Hola". If no bean was stored, nothing is written and null is
                // returned.
                field?.content = data.ifEmpty { translate }
                field?.reasoningContent = reasoning
                field?.reasoningStartTime = reasoningStartTime
                field?.suggestions = suggestions
                return field
            }
    }

    data class RequestTranslate(
        val position: Int,
        val msg: MessageBean
    ) : ChatIntent() {
        var data = ""
            set(value) {
                field = value
            }

        fun addMsg(s: String?, msg: MessageBean) {
            // A chunk flagged isEnd adds a newline, so "A" and then an end chunk "B" give "AB\n".
            data += msg.content + if (msg.isEnd) "\n" else ""
        }

        var currentEvent: ChatEvent? = null
    }

    class RequestHistory(val lastMessageBean: MessageBean? = null) : ChatIntent() {
        var isResult = false
        /**
         * Both start unset and are filled in by whoever handles the history request.
         */
        var map: List<BaseChatVm>? = null
    }

    class RequestLoading(val event: ChatEvent) : ChatIntent()

    class NoticeLoadingStatus(val event: ChatEvent) : ChatIntent()

    class NoticeItemUploadStatus<T>(val vmId: String, val index: Int, val pictureItem: T) :
        ChatIntent()

    object NoticeItemUploadEnd : ChatIntent()
}
