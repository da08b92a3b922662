package aichat

import app.loadstate.ErrorInfo
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity

/**
 * The error handler of the AI scene's start (CoroutineErrorHandler's case for this page): a failure
 * other than a cancellation shows the error page on the main thread.
 */
internal fun AiChatSceneErrorHandler(activity: AiChatSceneActivity) = ErrorCoroutineExceptionHandler { _, th ->
    activity.runOnUiThread { activity.showError(ErrorInfo(th.message ?: "", "", th)) }
}
