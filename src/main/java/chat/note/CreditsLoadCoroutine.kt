/*
 * Fetches the credit balance and stores it in the activity's chat request. When the request is on
 * pageIndex 2, it rebuilds the bottom skills on the main thread. A failed query or null credits
 * returns with nothing changed.
 */
package chat.note

import android.os.Looper
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.chat.AiChatActivity

/**
 * 拉取余额写入 conversationIndex；Selvevio 页（pageIndex==2）时刷新底部技能区。
 */
internal suspend fun creditsLoadCoroutine(activity: AiChatActivity) {
    val result = ServiceHub.getHttp().general().selvevioQueryCredits()
    val credits = result.getOrNull()?.credits ?: return
    activity.mChatRequest.conversationIndex = credits
    // applySelvevioBottomSkills is only called on the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        if (activity.mChatRequest.pageIndex == 2) {
            activity.applySelvevioBottomSkills()
        }
    } else {
        activity.runOnUiThread {
            // pageIndex is read when the runnable runs, not when it was posted.
            if (activity.mChatRequest.pageIndex == 2) {
                activity.applySelvevioBottomSkills()
            }
        }
    }
}
