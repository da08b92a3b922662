/*
 * Starts an AI teacher chat by reading scene JSON from the launching intent and copying its agent
 * type onto the shared ChatRequest. It then plays the scene's introduction back as a scripted
 * reply. That reply is posted as three RequestChat results sharing one ChatVm, in the order
 * Prepare, Receive with the introduction, then Close, 100 ms apart inside the request's view model
 * scope.
 */
package com.galtavo.transaient.ui.chat.chat

import androidx.lifecycle.viewModelScope
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatVm
import kotlinx.coroutines.delay

class AiTeacherInterface(mChatRequest: ChatRequest) : BaseChatImpl(mChatRequest) {

    override fun reportFileInformation(): Boolean {
        return false
    }

    fun handleAiTeacher(
        intent: ChatIntent.RequestInitEvent,
    ) {
        // A missing extra parses as an empty string and, like malformed JSON, leaves data null,
        // which skips both the agent type update and the scripted reply.
        val data = try {
            GsonHelper.gson.fromJson(intent.intent.getStringExtra("data") ?: "", AiTeacherAgentSceneBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        data?.let {
            mChatRequest.agentType = it.agentType
        }
        val message: MessageBean = MessageBean.create().apply {
            msgType = 2
        }
        val chatVm = ChatVm(message).apply {
            type = intent.mAiConversationType
        }
        data?.run {
            mChatRequest.viewModelScope.launchTry {
                val introduce = introduce ?: ""
                val prepareIntent = ChatIntent.RequestChat(chatVm)
                prepareIntent.currentEvent = ChatEvent.Prepare
                mChatRequest.openPostResult(prepareIntent)
                delay(100)
                val receiveIntent = ChatIntent.RequestChat(chatVm)
                // The introduction travels both as the event text and as the message's
                // sideContent, with content left empty; a null introduction becomes an empty
                // string.
                receiveIntent.currentEvent = ChatEvent.Receive("", introduce)
                receiveIntent.addMsg(MessageBean.create().apply {
                    this.content = ""
                    sideContent = introduce
                    msgType = 2
                })
                mChatRequest.openPostResult(receiveIntent)
                delay(100)
                val closeIntent = ChatIntent.RequestChat(chatVm)
                closeIntent.currentEvent = ChatEvent.Close
                closeIntent.addMsg(MessageBean.create().apply {
                    msgType = 2
                })
                mChatRequest.openPostResult(closeIntent)
            }
        }
    }

}
