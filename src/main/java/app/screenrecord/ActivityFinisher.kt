package app.screenrecord

import android.app.Activity
import com.galtavo.transaient.ui.trtc.ConferenceInviteService

/**
 * What the incoming-call screens do before they finish: the invite's notification and vibration
 * are released, so nothing keeps ringing once the call is answered or declined.
 */
object ActivityFinisher {

    @JvmStatic
    fun release(activity: Activity) {
        ConferenceInviteService.instance?.dismissInvite()
    }
}
