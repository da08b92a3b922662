package app.chat.ui

import com.galtavo.entity.general.ChatSkill
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.chat.view.AiModelView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the chat skills of the global configuration (cached when there is one) and hands the ones
 * this user may see to the row on the main thread: hidden skills are dropped, and VIP-only skills
 * are shown to VIP users alone.
 */
class LoadChatSkillsTask(private val modelView: AiModelView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val global = ServiceHub.getHttp().general().global(true).getOrNull() ?: return
        val isVip = ServiceHub.getUser().isVipUser
        val skills: List<ChatSkill> = global.chatSkill.orEmpty().filter { it.isDisplay && (!it.isVipOnly || isVip) }
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ModelListCoroutine(modelView, skills, null) as suspend CoroutineScope.() -> Unit)
    }
}
