package app.translation2

import android.os.SystemClock
import com.bumptech.glide.f_2
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

suspend fun AudioVideoTranslationActivity.starrySkyInit() {
    val initStart = SystemClock.elapsedRealtime()
    StarrySky.init(
        this,
        SceneType.AudioVideoTranslation,
        AudioVideoTranslationHandler(this, 0),
    )
    TimingLogger.logTiming(AudioVideoTranslationActivity.Companion, "starrySky.init", initStart)

    val fromLanguage = ServiceHub.getCacheInterface().fromLanguageAudioVideoTranslation
    val toLanguage = ServiceHub.getCacheInterface().toLanguageAudioVideoTranslation
    val setupStart = SystemClock.elapsedRealtime()
    StarrySky.setOriginLanguageBean(fromLanguage)
    StarrySky.setTargetLanguageBean(toLanguage)
    f_2.U0(kj.r_2.a, DefaultPlayerCore(2, null))
    TimingLogger.logTiming(AudioVideoTranslationActivity.Companion, "starrySky.setLanguageAndTts", setupStart)
}
