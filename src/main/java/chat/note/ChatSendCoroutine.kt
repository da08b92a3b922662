/*
 * Runs one chat send. On pageIndex 2 it first checks credits, then makes sure a conversation id
 * exists, then streams the answer through ChatEventCollector. Each early exit records
 * ChatEvent.Error on the accumulator, posts the accumulator through the request and passes Error
 * to onFinished, in that order. The request is shared state: conversationIndex receives the credit
 * balance and aiConversationId receives the new conversation id, which later sends reuse.
 * pageIndex 2 streams from selvevioChat and every other page from chat, with identical arguments.
 */
package chat.note

import android.text.TextUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.BaseFunChatVm
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import app.reflect.CompatUtils

/**
 * 发送聊天的主要流程逻辑，包括请求和结果处理、UI更新和事件处理。
 *
 * @param request 聊天请求对象
 * @param accumulator 聚合响应的对象
 * @param onFinished 事件回调
 */
internal suspend fun chatSendCoroutine(
    request: ChatRequest,
    accumulator: ChatResponseAccumulator,
    onFinished: ((ChatEvent) -> Unit)?,
) {
    // Selvevio（pageIndex==2）：发送前预检余额，余额写入 conversationIndex
    if (request.pageIndex == 2) {
        val service = ServiceHub.getHttp()
        val creditResult = service.general().selvevioQueryCredits()
        val credits = creditResult.getOrNull()?.credits
        // A failed call and a successful response with null credits both take this path.
        if (creditResult.isFailure || credits == null) {
            // 查询失败：提示后走 Error 通道
            val msg = CompatUtils.getStringRes(R.string.loading_failed_please_try_again_later)
            request.postResult(ToastNotice(msg))
            accumulator.onChatEvent(ChatEvent.Error)
            request.postResult(accumulator)
            onFinished?.invoke(ChatEvent.Error)
            return
        }
        // The balance is stored and posted before the zero check, so the UI shows the current
        // value even when the send is refused.
        request.conversationIndex = credits
        request.postResult(SelvevioCreditsNotice(credits))
        // A zero or negative balance stops the send; e.g. credits 0 posts the balance notice, then
        // the insufficient-credits toast, then the Error result.
        if (credits <= 0) {
            request.postResult(ToastNotice(CompatUtils.getStringRes(R.string.selvevio_credits_insufficient_toast)))
            accumulator.onChatEvent(ChatEvent.Error)
            request.postResult(accumulator)
            onFinished?.invoke(ChatEvent.Error)
            return
        }
    }

    // 发送消息时候判断当前是否有conversationId
    val conversationId = if (TextUtils.isEmpty(request.aiConversationId)) {
        // On pageIndex 2 the sub type is the literal "2" instead of lastProblem.
        val title = if (request.pageIndex == 2) "2" else request.lastProblem
        // fileName is always empty; the sub type carries the scene's agent type. ids are sent only
        // when askChatVm is a ChatNoteFunVm. A failed creation yields null.
        ServiceHub.getHttp().chat().createConversation(
            conversationType = accumulator.chatVm.type,
            dataId = (accumulator.chatVm.askChatVm as? ChatNoteFunVm)?.dataIds ?: emptyList(),
            fileName = "",
            conversationSubType = title,
        ).getOrNull()?.conversationId
    } else {
        request.aiConversationId
    }

    // This is written back even when creation returned null, so the request keeps no id and the
    // next send tries creation again.
    request.aiConversationId = conversationId

    // 对话建立失败直接结束
    if (TextUtils.isEmpty(request.aiConversationId)) {
        accumulator.onChatEvent(ChatEvent.Error)
        request.postResult(accumulator)
        onFinished?.invoke(ChatEvent.Error)
        return
    }

    val problem = accumulator.chatVm.askChatVm?.problem ?: ""
    // Only a BaseFunChatVm supplies files, one fileItem per attached item; any other view model
    // sends an empty list.
    val ids = (accumulator.chatVm.askChatVm as? BaseFunChatVm<*>)?.data?.map {
        it.fileItem
    } ?: emptyList()
    // This follows the same rule as the conversation sub type above.
    val lastProblem = if (request.pageIndex == 2) "2" else request.lastProblem
    val chatFlow =
        if (request.pageIndex == 2) {
            ServiceHub.getHttp().chat().selvevioChat(
                question = problem,
                skillType = accumulator.chatVm.skillType,
                agentType = lastProblem,
                files = ids,
                recommendStream = accumulator.chatVm.recommendStream,
                conversationId = request.aiConversationId,
            )
        } else {
            ServiceHub.getHttp().chat().chat(
                question = problem,
                skillType = accumulator.chatVm.skillType,
                agentType = lastProblem,
                files = ids,
                recommendStream = accumulator.chatVm.recommendStream,
                conversationId = request.aiConversationId,
            )
        }

    // 收集并处理Chat事件
    chatFlow.collect(
        ChatEventCollector(request, accumulator, onFinished),
    )
}
