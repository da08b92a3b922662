/*
 * Initialises StarrySky for the audio/video translation scene, then applies the cached source
 * language, target language and TTS setting. Each of the two phases is timed separately.
 */
package app.translation2

import android.os.SystemClock
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

suspend fun AudioVideoTranslationActivity.starrySkyInit() {
    // elapsedRealtime is monotonic, so the measured time is not affected by wall-clock changes.
    val initStart = SystemClock.elapsedRealtime()
    StarrySky.init(
        this,
        SceneType.AudioVideoTranslation,
        AudioVideoTranslationHandler(this, 0),
    )
    AudioVideoTranslationActivity.logTimingWithoutExtra("starrySky.init", initStart)

    // Both languages are read from the cache before the setup timer starts, so cache reads are not
    // counted in that timing.
    val fromLanguage = ServiceHub.getCacheInterface().getFromLanguageAudioVideoTranslation()
    val toLanguage = ServiceHub.getCacheInterface().getToLanguageAudioVideoTranslation()
    val setupStart = SystemClock.elapsedRealtime()
    StarrySky.setOriginLanguageBean(fromLanguage)
    StarrySky.setTargetLanguageBean(toLanguage)
    // TTS is applied after both languages are set.
    applyAvTranslationTtsByCache()
    AudioVideoTranslationActivity.logTimingWithoutExtra("starrySky.setLanguageAndTts", setupStart)
}
