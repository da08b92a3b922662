/*
 * Replays an AI teacher scene's introduction as a simulated streamed reply. It parses the scene
 * bean from the intent's "data" extra, then posts three accumulators carrying Prepare, Receive and
 * Close events, 50 ms apart.
 */
package chat.note

import android.text.TextUtils
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import kotlinx.coroutines.delay

// AI 教师场景处理器
// AiTeacherAgentSceneBean / ChatVm / MessageBean / ChatResponseAccumulator / ChatRequest
class AiTeacherSceneHandler(chatRequest: ChatRequest) : ChatRequestProcessor(chatRequest) {

    suspend fun runAiTeacherScene(event: InitEventRequest) {
        val data = event.intent.getStringExtra("data")
        val bean = GsonHelper.gson.fromJson(data, AiTeacherAgentSceneBean::class.java)
        // An empty or null introduction ends here without posting any result.
        if (TextUtils.isEmpty(bean.introduce)) return

        val msg = MessageBean.create().apply {
            content = bean.introduce ?: ""
            msgType = 2
        }
        val vm = ChatVm(msg)
        val ach = ChatResponseAccumulator(vm)
        ach.onChatEvent(ChatEvent.Prepare)
        chatRequest.postResult(ach)
        delay(50)
        // Each stage uses a fresh accumulator but the same vm, so all three posts refer to one
        // chat item.
        val receiveAch = ChatResponseAccumulator(vm)
        receiveAch.onChatEvent(ChatEvent.Receive("message", bean.introduce ?: ""))
        val messageBean = MessageBean.create().apply {
            content = bean.introduce ?: ""
            msgType = 2
        }
        // The Receive and Close stages each append a separate copy of the introduction as content,
        // with msgType 2.
        receiveAch.appendContent(messageBean)
        chatRequest.postResult(receiveAch)
        delay(50)
        val closeAch = ChatResponseAccumulator(vm)
        closeAch.onChatEvent(ChatEvent.Close)
        val message = MessageBean.create().apply {
            content = bean.introduce ?: ""
            msgType = 2
        }
        closeAch.appendContent(message)
        chatRequest.postResult(closeAch)
    }

    /**
     * Reports that this scene needs no AI upload step.
     */
    override fun isAiUploadRequired(): Boolean = false
}
