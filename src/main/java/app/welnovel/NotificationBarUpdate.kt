package app.welnovel

import app.ui.overlay.RecordWindowHelper
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

/**
 * Once notifications were asked for, the running session moves to the floating record window and
 * the page goes to the back; the page stays in front when the window cannot show.
 */
internal fun notificationBarUpdate(activity: WelnoVelActivity) {
    if (RecordWindowHelper.showRecordWindow(activity, StarrySky.getSceneType(), "")) {
        activity.moveTaskToBack(true)
    }
}
