package app.selvevio

import com.galtavo.entity.chat.SelvevioAgentConfigData
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.SelvevioAgentConfigCoroutine(activity: SelvevioGuideActivity) {
    val result = GeneralInteractor.selvevioAgentConfig()
    // getOrNull gives null when the request failed. The full result is passed as well, so the
    // handler can still see the failure.
    val data: SelvevioAgentConfigData? =
        result.getOrNull()
    withContext(Dispatchers.Main) {
        AgentConfigCoroutine(result, activity, data)
    }
}
