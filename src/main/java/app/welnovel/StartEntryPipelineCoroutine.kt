/*
 * Suspending wrapper that only runs the activity's entry pipeline.
 */
package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

suspend fun startEntryPipelineCoroutine(activity: WelnoVelActivity) {
    activity.runEntryPipeline()
}
