package chat.note

import android.os.Looper
import com.galtavo.entity.chat.SelvevioAgentConfigData
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import kotlinx.coroutines.CoroutineScope

class SelvevioAgentCheckCoroutine(private val activity: AiChatActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        // looks up the general interactor
        val result = ServiceHub.getHttp().general().selvevioAgentConfig()
        // If the config request fails, the current page is left unchanged.
        if (result.isFailure) {
            return
        }
        val data: SelvevioAgentConfigData? = result.getOrNull()
        // Only an explicit selvevio == true keeps the current page. Null data or a false or null
        // flag goes on to the switch.
        if (data != null && data.selvevio == true) {
            return
        }
        // On the main thread, it switches directly, but only when pageIndex is 2. From any other
        // thread, the work is posted to the UI thread as AiChatRunnable(activity, 0).
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (activity.mChatRequest.pageIndex == 2) {
                activity.switchToDangXiaoBei()
            }
        } else {
            activity.runOnUiThread(AiChatRunnable(activity, 0))
        }
    }


}
