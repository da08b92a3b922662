/*
 * Maps a numeric choice to one of two image-source coroutines and launches it in the activity's
 * lifecycle scope. Each launch gets its own CoroutineErrorHandler code, 11 or 12. Values other
 * than 1 and 2 do nothing.
 */
package chat.note

import app.ble.notify.CoroutineErrorHandler
import app.error.RequestHelper
import app.lifecycle.LifecycleScopes
import com.galtavo.transaient.ui.chat.chat.AiChatActivity

/**
 * Handles a numeric event: 1 takes a photo (TakePhotoCoroutine) and 2 picks images (PickImageCoroutine), both in the
 * activity's lifecycle scope.
 */
class AiChatActionHandler(
    private val activity: AiChatActivity,
    private val targetActivity: AiChatActivity,
    private val type: Int,
    private val position: Int
) : (Any?) -> Unit {
    override fun invoke(event: Any?): Unit {
        // A non-Number event throws ClassCastException, and toInt truncates, so 1.9 takes the
        // photo branch.
        when ((event as Number).toInt()) {
            1 -> {
                // Only the photo coroutine also receives targetActivity.
                RequestHelper.launchWithContext(
                    LifecycleScopes.scopeOf(activity),
                    CoroutineErrorHandler(11),
                    { TakePhotoCoroutine(activity, targetActivity, type, position).run() }
                )
            }
            2 -> {
                RequestHelper.launchWithContext(
                    LifecycleScopes.scopeOf(activity),
                    CoroutineErrorHandler(12),
                    { PickImageCoroutine(activity, type, position).run() }
                )
            }
        }
    }
}
