/*
 * Suspends while the activity runs its entry pipeline, adding nothing else.
 */
package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

suspend fun entryPipelineLauncherCoroutine(activity: WelnoVelActivity) {
    activity.runEntryPipeline()
}
