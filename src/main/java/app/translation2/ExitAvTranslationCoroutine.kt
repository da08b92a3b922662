/*
 * Exits the translation page after the session teardown has been awaited.
 */
package app.translation2

import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/**
 * 退出页面：等待 [cleanupSessionAndAwait]（原因 "destroy"）完成，失败仅记录日志，随后 [finishPageAfterTeardown]。
 */
suspend fun AudioVideoTranslationActivity.exitAvTranslationPageFast(shouldCallFinish: Boolean) {
    try {
        cleanupSessionAndAwait("destroy")
    } catch (t: Throwable) {
        HashCombiner.logWithPrefix("exitAvTranslationPageFast await teardown: ", t.message, "AudioVideoTranslation")
    }
    // This runs after the try block in every case, so a failed teardown never blocks the exit.
    // shouldCallFinish is passed through unchanged.
    finishPageAfterTeardown(shouldCallFinish)
}
