/*
 * Repeatedly runs FlushAutoSaveTipLambda while WelnoVelActivity is at least RESUMED.
 */
package app.welnovel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

/** Runs [FlushAutoSaveTipLambda] while [WelnoVelActivity] is at least RESUMED. */
internal class LifecycleResumeCoroutine(
    private val activity: WelnoVelActivity,
) {
    suspend fun run() {
        // The block is started on each resume and cancelled when the activity drops below RESUMED;
        // run suspends until the lifecycle is destroyed.
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            FlushAutoSaveTipLambda(activity, null).invokeSuspend(Unit)
        }
    }
}
