/*
 * Suspending extension that runs an AV note save event by delegating to executeAvNoteSaveEvent.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

internal suspend fun AudioVideoTranslationActivity.avNoteSaveCoroutine(event: AvNoteSaveEvent) =
    executeAvNoteSaveEvent(event)
