/*
 * A deferred action with two uses. Type 0 stops recording and calls extracted() right away. Any
 * other type restarts transcription in the activity's lifecycle scope.
 */
package app.offline2

import app.error.RequestHelper
import app.lifecycle.LifecycleScopes
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity

class StopRecordingAction(private val activity: OfflineTranscriptionActivity, private val type: Int) :
    Function0<Unit> {

    override fun invoke() {
        when(type) {
            0 -> {
                activity.stopRecording()
                activity.extracted()
            }
            else -> {
                // The coroutine is tied to the activity's lifecycle scope, so it is bound to that
                // activity.
                RequestHelper.launchDefault(LifecycleScopes.scopeOf(activity)) {
                    activity.startTranscriptionCoroutine()
                }
            }
        }
    }
}
