/*
 * Starts a new settings query generation, peeks the playback mode the earphone reports, then runs
 * the settings refresh with both values.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AudioVideoTranslationActivity.syncPlaybackMode() {
    // The generation lets the refresh drop answers of older queries.
    avMoreSettingsBleQueryGeneration++
    val gen = avMoreSettingsBleQueryGeneration
    val mode = deviceManager.peekAudioVideoTranslationPlaybackModeFromEarphone()
    // Only the refresh switches to the main dispatcher; the counter bump and the peek run in the
    // caller's context.
    withContext(Dispatchers.Main) {
        avMoreSettingsRefreshJob(gen, mode)
    }
}
