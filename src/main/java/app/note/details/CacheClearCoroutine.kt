/*
 * Suspending wrapper that calls headset audio route recovery for local media playback, using the
 * activity's application context.
 */
package app.note.details

import app.headset.route.HeadsetAudioRouteRecovery
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity

internal class CacheClearCoroutine(private val activity: OfflineNoteDetailsActivity) {
    suspend fun clear() {
        HeadsetAudioRouteRecovery.recoverForLocalMediaPlayback(activity.applicationContext)
    }
}
