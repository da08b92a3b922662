/*
 * Asks for permission to read media images. Only when it is granted does it open the picker
 * through PickImageCoroutine with the same limit and request id; a refusal returns without any
 * message.
 */
package chat.note

import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RequestImagePermissionCoroutine(
    private val activity: AiChatActivity,
    private val maxCount: Int,
    private val requestId: Int
) {

    suspend fun run() {
        val granted = activity.requestReadMediaImagesPermission(activity)
        if (!granted) return
        // The picker is opened on the main dispatcher.
        withContext(Dispatchers.Main) {
            PickImageCoroutine(activity, maxCount, requestId).run()
        }
    }
}
