package app.interpretation2

import android.app.Activity
import android.content.Context
import app.insets.activity
import app.ui.overlay.RecordWindowHelper
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.VoiceBottomRecordControlView

/**
 * Asks for notification-bar messages, then shows the record window and, if
 * that succeeds, moves the host task to the back.
 */
internal suspend fun VoiceBottomRecordControlView.moveToBack(
    activity: Activity,
    context: Context,
) {
    notificationHelper.requestNotificationBarMessage(activity)
    val sName = RecordWindowHelper.noteText
    val result = RecordWindowHelper.showRecordWindow(activity, StarrySky.sceneType, sName)
    // When showRecordWindow returns false, the task stays in front.
    if (result) {
        // If context has no hosting activity, nothing is moved.
        context.activity?.moveTaskToBack(true)
    }
}
