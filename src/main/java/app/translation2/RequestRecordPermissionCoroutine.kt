package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity

/** 以当前页面请求录音权限并返回结果。 */
suspend fun VoiceTranslationActivity.requestRecordPermissionCoroutine(): Any? =
    requestRecordPermission(this)
