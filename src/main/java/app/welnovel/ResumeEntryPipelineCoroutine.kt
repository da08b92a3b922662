/*
 * Suspending call that runs the activity's entry pipeline and nothing more.
 */
package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

suspend fun resumeEntryPipelineCoroutine(activity: WelnoVelActivity) {
    activity.runEntryPipeline()
}
