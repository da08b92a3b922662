/*
 * Suspends while the activity runs its entry pipeline; no other work.
 */
package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

suspend fun retryEntryPipelineCoroutine(activity: WelnoVelActivity) {
    activity.runEntryPipeline()
}
