/*
 * Suspends while the activity runs its entry pipeline, passing the call through unchanged and
 * adding no handling.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/** 执行入口链路 [AudioVideoTranslationActivity.runEntryPipeline]。 */
suspend fun entryPipelineCoroutine(activity: AudioVideoTranslationActivity) {
    activity.runEntryPipeline()
}
