/*
 * Suspends until the activity's cleanupSessionAndAwait returns, forwarding the call with no
 * handling of its own.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/** 本体为 [AudioVideoTranslationActivity.cleanupSessionAndAwait]。 */
suspend fun cleanupSessionCoroutine(activity: AudioVideoTranslationActivity) {
    activity.cleanupSessionAndAwait()
}
