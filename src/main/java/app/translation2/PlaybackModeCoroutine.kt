/*
 * After f_2.B(120L) returns, applies the cached playback mode and reconciles the UI.
 */
package app.translation2

import com.bumptech.glide.f_2
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

suspend fun AudioVideoTranslationActivity.playbackModeAfterDelay() {
    f_2.B(120L)
    syncSetAvTranslationPlaybackModeByCacheAndReconcileUi()
}
