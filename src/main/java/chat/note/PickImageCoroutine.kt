/*
 * Opens the activity's image picker. It first sets the item limit and request code on the
 * launcher's contract, but only when that contract is the chat get-content type; any other
 * contract launches unchanged.
 */
package chat.note

import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import com.galtavo.transaient.ui.main.chat.ChatActivityResultContractsGetContent

class PickImageCoroutine(
    private val activity: AiChatActivity,
    private val maxCount: Int,
    private val requestId: Int
) {

    suspend fun run() {
        activity.selectPhotoLauncher.let { launcher ->
            (launcher.contract as? ChatActivityResultContractsGetContent)?.apply {
                maxItems = maxCount
                requestCode = requestId
            }
        }
        activity.selectPhotoLauncher.launch("image/*")
    }
}
