/*
 * Runs one of three actions on a WelnoVelActivity, chosen by kind: 0 shows an error page built
 * from a string resource, 1 launches the notification-bar coroutine in the activity's lifecycle
 * scope, and any other value starts a stop-button note save.
 */
package app.welnovel

import app.loadstate.DialogErrorCallback
import app.lifecycle.LifecycleScopes
import app.error.RequestHelper
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

class ActivityActionRunnable(
    private val activity: WelnoVelActivity,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> activity.showExPage(DialogErrorCallback(
                getStringRes(R.string.recording_exception_e38a8b)
            ))
            1 -> RequestHelper.launchDefault(LifecycleScopes.scopeOf(activity)) { notificationBarCoroutine(activity) }
            else -> {
                // The save is posted only when the session is ready and no save UX is already
                // running, so a second tap during a running save posts no second event.
                if (activity.sessionReady && !activity.isWelnoVelSaveUxInProgress()) {
                    activity.showWelnoVelSaveLoading()
                    activity.postWelnoVelNoteSaveEvent(
                        WelnoVelNote(
                            "stopButton",
                            1,
                            PostTeardownAction.NavigateDetailAfterTeardown,
                            userInitiated = true,
                        )
                    )
                }
            }
        }
    }
}
