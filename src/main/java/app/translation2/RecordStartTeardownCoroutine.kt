/*
 * Awaits the activity's session cleanup. Any Throwable it raises is caught, and its message is
 * logged with a RecordStartError teardown prefix instead of propagating.
 */
package app.translation2

import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/** 清理会话；失败时只记录日志。 */
suspend fun recordStartTeardownCoroutine(activity: AudioVideoTranslationActivity) {
    try {
        activity.cleanupSessionAndAwait()
    } catch (t: Throwable) {
        HashCombiner.logPrefixed("RecordStartError teardown: ", t.message, "AudioVideoTranslation")
    }
}
