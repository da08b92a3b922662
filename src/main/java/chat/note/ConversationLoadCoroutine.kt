/*
 * Chooses between resuming an earlier conversation and starting the AI teacher scene. History is
 * loaded only when the conversation id is non-empty, the conversation request succeeds, and the
 * result reports hasHistory. Every other outcome, including a null result, runs runAiTeacherScene.
 */
package chat.note

import com.galtavo.transaient.ServiceHub

internal class ConversationLoadCoroutine(
    private val conversationId: String,
    private val chatHandler: AiTeacherSceneHandler,
    private val request: InitEventRequest,
) {

suspend fun run() {
        when {
            conversationId.isEmpty() -> chatHandler.runAiTeacherScene(request)
            else -> {
                // The empty check uses the constructor's conversationId, but the request sends
                // chatHandler.chatRequest.aiConversationId, with null replaced by an empty string.
                val resp = ServiceHub.getHttp().chat().conversation(chatHandler.chatRequest.aiConversationId
                    ?: "")
                when {
                    resp.isFailure -> chatHandler.runAiTeacherScene(request)
                    else -> {
                        val result = resp.getOrNull()
                        when (result?.hasHistory ?: false) {
                            true -> chatHandler.loadHistory(request.aiConversationType, null)
                            else -> chatHandler.runAiTeacherScene(request)
                        }
                    }
                }
            }
        }
    }

}
