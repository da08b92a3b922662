package chat.note

import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import coroutines.MainDispatcherLoader

class RequestImagePermissionCoroutine(
    private val activity: AiChatActivity,
    private val maxCount: Int,
    private val requestId: Int
) {

    suspend fun run() {
        val granted = activity.requestReadMediaImagesPermission(activity)
        // A denied permission returns without opening the picker or telling the user.
        if (!granted) return
        // The picker is opened on the main dispatcher.
        com.bumptech.glide.f_2.U0(MainDispatcherLoader.mainDispatcher) {
            PickImageCoroutine(activity, maxCount, requestId).run()
        }
    }
}
