/*
 * Asks for audio-read permission on this activity and, only when it is granted, runs the audio
 * import dialog job on the main dispatcher.
 */
package chat.note

import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AiChatActivity.importAudioIfPermitted() {
    requestReadAudioPermission(this).also {
        if (it) {
            withContext(Dispatchers.Main) {
                ImportAudioDialogJob(this@importAudioIfPermitted, null).invoke(this, null)
            }
        }
    }

}
