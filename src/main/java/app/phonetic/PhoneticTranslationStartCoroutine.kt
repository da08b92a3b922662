/*
 * Starts a phonetic translation session for the activity. It closes the activity early when the
 * record permission is refused or headset recording mode is active, so these checks must come
 * before any setup. Otherwise it sets up StarrySky, gives the requester an empty context and shows
 * the content. It then marks the page active for call interruption, shows the mode fragment and
 * starts the foreground service, and only then starts translation.
 */
package app.phonetic

import app.beauty.showModeFragment
import app.earphone.state.HeadsetStatus
import app.insets.showToast
import app.recording2.ForegroundServiceLauncher
import app.reflect.CompatUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.RecordingPhoneCallInterruptMonitor
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity

/**
 * Coroutine: 开始语音翻译
 */
suspend fun startPhoneticTranslation(activity: PhoneticTranslationActivity) {
    if (!activity.requestRecordPermission(activity)) {
        activity.finish()
        return
    }
    if (HeadsetStatus.isMelraNexMode()) {
        showToast(CompatUtils.getStringRes(R.string.headset_recording_block_translation_entry))
        activity.finish()
        return
    }
    StarrySky.init(activity, SceneType.PhoneticTranslation, StarrySkyInitializer(activity))

    activity.mRequester.input(SharedEmptyContext.instance)
    activity.showSuccess()
    RecordingPhoneCallInterruptMonitor.onNoteInterruptHostPageActive(true, SceneType.PhoneticTranslation)
    // Smart translate uses the single-button one-direction mode; every other case uses the
    // two-button mode.
    showModeFragment(activity.supportFragmentManager, activity,
        if (activity.isSmartTranslate()) activity.MODE_ONE_DIRECTION_SINGLE_BUTTON
        else activity.MODE_ONE_DIRECTION_TWO_BUTTON, false)
    ForegroundServiceLauncher.startForScene(SceneType.PhoneticTranslation)
    activity.startLanguageTranslation(activity, activity.haveYouTriedItBefore)
}
