/*
 * Prepares the call-translation page: it sets fixed PCM playback tuning and mode, re-applies the
 * stored gain and TTS configs, starts the recorder client for this scene and loads the cached
 * source and target languages into it.
 */
package app.welnovel

import app.headset.route.PcmUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

internal suspend fun WelnoVelActivity.initWelnoVel() {
    PcmUtils.speedFactor = 2.2f
    PcmUtils.pitchFactor = 2.3760002f
    PcmUtils.volumeScale = 0.75f
    PcmUtils.currentMode = PcmUtils.defaultMode
    GainConfigHolder.setConfig(GainConfigHolder.config)
    TtsConfigHolder.setConfig(TtsConfigHolder.config)
    // The kind-0 callback fills in the recorder configuration that init hands it.
    StarrySky.init(this@initWelnoVel, SceneType.WelnoVel, WelnoVelLambda(kind = 0, activity = this@initWelnoVel))
    val fromLanguageWelnoVel = ServiceHub.getCacheInterface().getFromLanguageWelnoVel()
    val toLanguageWelnoVel = ServiceHub.getCacheInterface().getToLanguageWelnoVel()
    StarrySky.setOriginLanguageBean(fromLanguageWelnoVel)
    StarrySky.setTargetLanguageBean(toLanguageWelnoVel)
}
