/*
 * Collects AdaptationManager.updatesFlow with a StateCollector built from the activity and 4; run
 * stays suspended for as long as the flow keeps emitting.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationConfigActivity
import app.device.adaptation.AdaptationManager
import unnamed.StateCollector

/**
 * 持续收集 [AdaptationManager] 的状态流。
 */
class VoiceConfigCoroutine(private val activity: VoiceTranslationConfigActivity) {
    suspend fun run() {
        AdaptationManager.updatesFlow.collect(StateCollector(activity, 4))
    }
}
