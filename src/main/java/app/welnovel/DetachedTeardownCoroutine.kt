/*
 * Performs the headset teardown independently of the activity and reports the outcome only to an
 * activity that is still alive.
 */
package app.welnovel

import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/** Runs the headset teardown, then hands its result on to [onComplete] on the main thread. */
suspend fun detachedTeardownCoroutine(
    activityRef: WeakReference<WelnoVelActivity>,
    onComplete: (WelnoVelActivity, Boolean) -> Unit,
) {
    val shouldNavigate = try {
        // If the teardown throws, the error is logged and the result becomes false, so a failed
        // teardown still reaches onComplete.
        WelnoVelActivity.performHeadsetTeardown("call_translation_teardown")
    } catch (t: Throwable) {
        HashCombiner.logWithTag("detached headset teardown: ", t.message, "WelnoVelActivity")
        false
    }
    withContext(Dispatchers.Main) {
        val activity = activityRef.get()
        // Skipped when the activity has been collected, is finishing or is destroyed.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            onComplete(activity, shouldNavigate)
        }
    }
}
