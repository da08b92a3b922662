/*
 * Suspend resume hook that delegates straight to the shared entry pipeline.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

internal suspend fun AudioVideoTranslationActivity.runEntryPipelineResumeJob() {
    runEntryPipeline()
}
