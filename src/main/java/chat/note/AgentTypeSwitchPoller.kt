/*
 * Polls the account-isolated primary agent type up to six times, 200 ms apart, and switches role
 * on the first mismatch with the request's pageIndex.
 */
package chat.note

import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// 最多检查 6 次（首次之后每次间隔 200ms），角色与 mChatRequest.pageIndex 不一致时立即切换角色
class AgentTypeSwitchPoller(private val activity: AiChatActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repeat(6) { attempt ->
            if (attempt > 0) delay(200)
            val type = activity.initPrimaryAgentTypeWithAccountIsolation()
            if (type != activity.mChatRequest.pageIndex) {
                // A mismatched type 2 opens Selvevio only when allowed; every other mismatch,
                // including a disallowed 2, opens DangXiaoBei.
                if (type == 2 && activity.canSwitchToSelvevio) {
                    activity.switchToSelvevio()
                } else {
                    activity.switchToDangXiaoBei()
                }
                return
            }
        }
    }
}
