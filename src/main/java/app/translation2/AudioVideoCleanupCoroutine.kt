/*
 * Suspends until the activity's no-argument session cleanup returns, and lets any exception reach
 * the caller.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

internal class AudioVideoCleanupCoroutine(private val activity: AudioVideoTranslationActivity) {
    suspend fun run() {
                activity.cleanupSessionAndAwait()
            }
}
