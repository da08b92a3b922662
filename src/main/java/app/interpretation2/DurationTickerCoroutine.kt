/*
 * Loops on the calling coroutine, writing the formatted elapsed time into the duration label until
 * the passed scope is no longer active.
 */
package app.interpretation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.AudioVideoTranslationBottomControlView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Refreshes the elapsed-time label every 200 ms while [scope] is active.
 */
internal suspend fun AudioVideoTranslationBottomControlView.runDurationTicker(
    scope: CoroutineScope,
) {
    while (scope.isActive) {
        val elapsed = nowElapsedOf()
        // A negative elapsed value is clamped to 0 before it is formatted.
        binding.tvDuration.text = AudioVideoTranslationBottomControlView.formatElapsed(elapsed.coerceAtLeast(0L))
        delay(200)
    }
}
