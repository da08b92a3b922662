/*
 * Fetches the credit count and stores it as mChatRequest.conversationIndex. On the main thread it
 * applies the bottom skills when pageIndex is 2; off the main thread it posts an AiChatRunnable
 * instead.
 */
package chat.note

import android.os.Looper
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.chat.AiChatActivity

/**
 * 查询积分并保存到 ChatRequest，必要时刷新底部技能。
 */
suspend fun AiChatActivity.queryCredits() {
    val result = ServiceHub.getHttp().general().selvevioQueryCredits()
    // A failed request or a missing credits field stores 0.
    val credits = result.getOrNull()?.credits ?: 0
    mChatRequest.conversationIndex = credits
    if (Looper.myLooper() == Looper.getMainLooper()) {
        if (mChatRequest.pageIndex == 2) {
            applySelvevioBottomSkills()
        }
    } else {
        runOnUiThread(
            AiChatRunnable(this, 2)
        )
    }
}
