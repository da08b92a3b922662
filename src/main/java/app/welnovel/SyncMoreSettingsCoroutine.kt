package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

/** Syncs earphone settings then refreshes the open more-settings dialog, if any. */
suspend fun syncMoreSettingsCoroutine(activity: WelnoVelActivity) {
    // Both modes are synced before the dialog refresh, so it reads the updated state.
    activity.syncWelnoVelPlaybackModeFromEarphone(true)
    activity.syncRemoteWelnoVelOutputFromEarphone(true)
    // A missing or hidden dialog is left untouched.
    activity.mWelnoVelMoreSettingsDialog?.takeIf { it.isShowing }?.apply {
        updateSectionVisibility()
        updateTranslationToggles()
        updateRemoteBroadcastState()
    }
}
