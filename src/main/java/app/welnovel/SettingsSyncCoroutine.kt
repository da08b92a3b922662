package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

/** Coroutine block for entrySettingsSyncJob: syncs playback mode and remote output from the earphone. */
internal class SettingsSyncCoroutine(
    private val activity: WelnoVelActivity,
) {
    suspend fun run() {
        // Sequential: the remote output sync starts only after the playback mode sync returns.
        activity.syncWelnoVelPlaybackModeFromEarphone(false)
        activity.syncRemoteWelnoVelOutputFromEarphone(false)
    }
}
