/*
 * Reads the global configuration's emojiTag and runs ElneZoLabelUpdater on the main dispatcher,
 * passing isHide as true when the tag is null or empty, along with the given text.
 */
package app.elnezo.details

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadEmojiTagCoroutine(
    private val activity: ElneZoDetailsActivity,
    private val text: String,
) {
    suspend fun load() {

        val tag = ServiceHub.getConfiguration().global(true)?.emojiTag

        val isHide = tag.isNullOrEmpty()

        withContext(Dispatchers.Main) { ElneZoLabelUpdater(activity, isHide, text, null).invokeSuspend(Unit) }
    }
}
