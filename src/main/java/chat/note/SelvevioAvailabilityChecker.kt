package chat.note

import android.os.Looper
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import kotlinx.coroutines.CoroutineScope

// 茉莉可用性校验
// selvevioAgentConfig().getOrNull() / Looper.myLooper() / applyRoleSwitchVisibility
class SelvevioAvailabilityChecker(private val activity: AiChatActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val result = ServiceHub.getHttp().general().selvevioAgentConfig()
        var hasSelvevio = false
        // Selvevio counts as available only if the config lists an agent of type 2. A failed fetch
        // or a null list leaves it false.
        result.getOrNull()?.agentList?.let { list ->
            for (item in list) {
                if (item.agentType != null && item.agentType == 2) {
                    hasSelvevio = true
                    break
                }
            }
        }
        // Activity state is changed only on the main thread. It runs directly when already there
        // and is posted otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            activity.canSwitchToSelvevio = hasSelvevio
            activity.applyRoleSwitchVisibility()
            // If the user is on Selvevio (pageIndex 2) and Selvevio is unavailable, fall back to
            // DangXiaoBei.
            if (!activity.canSwitchToSelvevio && activity.mChatRequest.pageIndex == 2) {
                activity.switchToDangXiaoBei()
            }
        } else {
            activity.runOnUiThread {
                activity.canSwitchToSelvevio = hasSelvevio
                activity.applyRoleSwitchVisibility()
                if (!activity.canSwitchToSelvevio && activity.mChatRequest.pageIndex == 2) {
                    activity.switchToDangXiaoBei()
                }
            }
        }
    }
}
