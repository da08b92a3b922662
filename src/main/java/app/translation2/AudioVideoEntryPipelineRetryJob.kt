/*
 * Suspend retry hook that runs the same entry pipeline as a first start.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

internal suspend fun AudioVideoTranslationActivity.runEntryPipelineRetryJob() {
    runEntryPipeline()
}
