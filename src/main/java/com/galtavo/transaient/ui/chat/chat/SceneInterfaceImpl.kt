/*
 * Starts a scene chat by either loading an existing conversation's history or replaying the
 * scene's introduction as a locally built reply. handleChat makes that choice inside the request's
 * viewModelScope. extracted then posts Prepare, Receive and Close events to
 * mChatRequest.openPostResult in that order, 50 ms apart.
 */
package com.galtavo.transaient.ui.chat.chat

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatVm
import kotlinx.coroutines.delay

class SceneInterfaceImpl(mChatRequest: ChatRequest) : BaseChatImpl(mChatRequest) {
    /**
     * Always false for scene chats, overriding the BaseChatImpl setting.
     */
    override fun reportFileInformation(): Boolean {
        return false;
    }

    /**
     * History is loaded only when the id is non-empty, the conversation call succeeds and its bean
     * reports hasHistory. Every other case, including a failed call or a null bean, falls back to
     * the introduction.
     */
    fun handleChat(intent: ChatIntent.RequestInitEvent) {
        val ai_conversationId = mChatRequest.ai_conversationId
        Log.e("SceneInterfaceImpl", "handleChat 1  aiConversationid=$ai_conversationId " + intent)
        mChatRequest.viewModelScope.launchTry {
            if (TextUtils.isEmpty(ai_conversationId)) {
                extracted(intent)
            } else {
                val result =
                    ServiceHub.getHttp().chat().conversation(mChatRequest.ai_conversationId ?: "")
                if (result.isSuccess) {
                    val bean = result.getOrNull()
                    if (bean != null && bean.hasHistory) {
                        getHistory(intent.mAiConversationType)
                    } else {
                        extracted(intent)
                    }
                } else {
                    extracted(
                        intent
                    )
                }
            }
        }
    }

    /**
     * Parses the scene from the Intent's "data" extra and returns before posting anything when its
     * introduce text is empty or null.
     */
    private suspend fun extracted(
        intent: ChatIntent.RequestInitEvent
    ) {
        val stringExtra = intent.intent.getStringExtra("data")
        val bean = GsonHelper.gson.fromJson(stringExtra, AiTeacherAgentSceneBean::class.java)
        //开场白 直接copy原生响应
        if (TextUtils.isEmpty(bean.introduce)) {
            return
        }
        val create = MessageBean.create()
        create.content = bean.introduce ?: ""
        create.msgType = 2
        // This vm is shared by the Prepare and Receive events.
        val vm = ChatVm(
            create
        )
        val prepareEvent =
            ChatIntent.RequestChat(vm)
        prepareEvent.setCurrentEvent(
            ChatEvent.Prepare
        )
        mChatRequest.openPostResult(prepareEvent)
        // Suspends 50 ms so each event is posted after the previous one, keeping Prepare, Receive
        // and Close in sequence.
        delay(50)
        //构建message消息事件
        val messageEvent =
            ChatIntent.RequestChat(vm)
        messageEvent.setCurrentEvent(
            ChatEvent.Receive(
                "message",
                bean.introduce ?: ""
            )
        )
        // The introduction is sent twice: once as the Receive payload and once as a separate
        // message added to the event.
        val createMessage = MessageBean.create()
        createMessage.content = bean.introduce ?: ""
        createMessage.msgType = 2
        messageEvent.addMsg(
            createMessage
        )
        mChatRequest.openPostResult(messageEvent)
        delay(50)
        //构建结束消息事件
        val create3 = MessageBean.create()
        create3.msgType = 2
        val vm2 =
            ChatVm(create3)
        // A fresh vm ends the reply, and it is the only vm in this method given the intent's
        // conversation type.
        vm2.setType(intent.mAiConversationType)
        val closeEvent =
            ChatIntent.RequestChat(
                vm2
            )
        closeEvent.setCurrentEvent(
            ChatEvent.Close
        )
        // The close event carries an empty message with the same msgType.
        val createClose = MessageBean.create()
        createClose.msgType = 2
         closeEvent.addMsg(createClose)
         mChatRequest.openPostResult(closeEvent)
    }
}
