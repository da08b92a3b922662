/*
 * Hands a run of VoiceConfigCoroutine to the activity's x call, so the collection is started from
 * there rather than directly here.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationConfigActivity
import kotlin.jvm.internal.x

/**
 * 按页面生命周期运行 [VoiceConfigCoroutine]。
 */
class VoiceConfigLaunchCoroutine(private val activity: VoiceTranslationConfigActivity) {
    suspend fun run() {
        activity.x { VoiceConfigCoroutine(activity).run() }
    }
}
