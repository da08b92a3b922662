/*
 * Calls cleanupSessionAndAwait and catches any Throwable, logging only its message, so the caller
 * carries on whether the teardown succeeded or failed.
 */
package app.translation2

import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

suspend fun AudioVideoTranslationActivity.cleanupSessionWithoutAwait(reason: String) {
    try {
        cleanupSessionAndAwait(reason)
    } catch (t: Throwable) {
        HashCombiner.logWithPrefix("scheduleCleanupSessionWithoutAwait: ", t.message, "AudioVideoTranslation")
    }
}
