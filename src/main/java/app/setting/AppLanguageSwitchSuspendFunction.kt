/*
 * Decides whether switching the app language would interrupt an active session, then applies the
 * language directly or only after the user confirms. The checks run in order and stop at the first
 * one that hits: an active call recording session, a StarrySky recording that is running or paused
 * in one of LanguageSwitchChecker's supported scene types, IDeviceManager reporting that it is
 * recording, and finally the earphone app-state query.
 */
package app.setting

import app.reflect.getStringRes
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.galtavo.transaient.ui.dialog.ConfirmDialog
import com.galtavo.transaient.ui.set.comprehensive.AppLanguageActivity
import com.zenderex.atmosphere.protocol.ann.ILanguage
import com.zenderex.atmosphere.headset.IDeviceManager

internal suspend fun AppLanguageActivity.switchAppLanguage(language: ILanguage) {
    val shouldInterrupt: Boolean = if (CallRecordingSessionManager.isCallRecordingSessionActive()) {
        true
    } else {
        val sky = StarrySky
        val recordState = sky.getRecordState()
        val sessionSceneActive = (recordState == RecorderState.RECORDING ||
            recordState == RecorderState.PAUSE) &&
            sky.getSceneType() in LanguageSwitchChecker.supportedSceneTypes
        if (sessionSceneActive) {
            true
        } else if (runCatching { IDeviceManager.get().isRecording() }.getOrDefault(false)) {
            true
        } else {
            // Reached only when no local recording was found; this call may suspend while it
            // queries the earphone link.
            LanguageSwitchChecker.shouldInterrupt(this)
        }
    }
    if (shouldInterrupt) {
        // Ask the user before switching while a recording or earphone session is in progress.
        ConfirmDialog(
            this,
            title = getStringRes(R.string.switch_app_language),
            subtitle = getStringRes(R.string.switch_app_language_interrupt_message),
            cancelText = getStringRes(R.string.dialog_cancel),
            confirmText = getStringRes(R.string.continue_switch),
            onViewReady = null,
        ) { confirmed ->
            if (confirmed) AppLanguageActivity.applyLanguage(this, language)
        }.show()
    } else {
        AppLanguageActivity.applyLanguage(this, language)
    }
}
