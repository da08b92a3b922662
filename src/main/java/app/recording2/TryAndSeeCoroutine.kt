/*
 * Acts only when the quota check reports a trial. It posts a user-rights event tagged with this
 * service's scene, then asks whichever overlay window is active to show its trial hint.
 */
package app.recording2

import com.galtavo.entity.user.isTrial
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.report.RecordingForegroundService
import com.galtavo.transaient.proider.event.GlobalEvent
import app.ui.overlay.AsrResultView
import app.ui.overlay.BaseRecordWindow
import app.ui.overlay.DualLinePanel
import app.ui.overlay.SingleLinePanel
import app.ui.overlay.SpeechTextWindow

internal suspend fun RecordingForegroundService.tryAndSee() {
    // The empty branch means execution continues only for a trial result; any other result returns
    // before the event is posted or a hint is shown.
    if (ServiceHub.getUser().checkQuotaAvailable("3").isTrial()) {} else {
        return
    }

    GlobalEvent.postUserRightsEvent(41101) {
        operateFrom = 2
        mScene = this@tryAndSee.sceneType
    }

    Log.e("showTryAndSee", "showTryAndSee: 是否显示弹窗：${BaseRecordWindow.activeWindow}")
    // Only these four window types get a hint; any other active window, or none, shows nothing.
    when (BaseRecordWindow.activeWindow) {
        is AsrResultView -> {
            (BaseRecordWindow.activeWindow as AsrResultView).showTrialHint()
        }

        is SpeechTextWindow -> {
            (BaseRecordWindow.activeWindow as SpeechTextWindow).showTrialHint()
        }

        is DualLinePanel -> {
            (BaseRecordWindow.activeWindow as DualLinePanel).showTrialHint()
        }

        is SingleLinePanel -> {
            (BaseRecordWindow.activeWindow as SingleLinePanel).showTrialHint()
        }
    }
}
