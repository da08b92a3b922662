/*
 * Prepares note playback by recovering the headset route for local media, then runs the callback
 * only when canPlayNow() returns true.
 */
package app.note.ui

import app.headset.route.HeadsetAudioRouteRecovery
import com.galtavo.transaient.ui.note.view.NotePlayView

internal suspend fun NotePlayView.playNotePlayback(onNotePlayAudioPrepared: () -> Unit) {
    try {
        HeadsetAudioRouteRecovery.recoverForLocalMediaPlayback(context)
        if (canPlayNow()) {
            onNotePlayAudioPrepared.invoke()
        }
    } finally {
        // Done in finally so playJob is reset even if route recovery throws or the coroutine is
        // cancelled.
        playJob = null
    }
}
