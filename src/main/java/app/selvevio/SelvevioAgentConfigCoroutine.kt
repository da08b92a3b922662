/*
 * Loads the agent configuration over HTTP, then on the main dispatcher runs AgentConfigCoroutine
 * with the guide activity, the outcome (failures converted by ResultKt.createFailure) and the
 * unwrapped data, which is null when the request failed.
 */
package app.selvevio

import com.galtavo.entity.chat.SelvevioAgentConfigData
import app.beauty.ResultKt
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.SelvevioAgentConfigCoroutine(activity: SelvevioGuideActivity) {
    val result = ServiceHub.http.general().selvevioAgentConfig()
    val data: SelvevioAgentConfigData? =
        result.getOrNull()
    withContext(Dispatchers.Main) {
        AgentConfigCoroutine(result.getOrElse { ResultKt.createFailure(it) }, activity, data, null).invokeSuspend(Unit)
    }
}
