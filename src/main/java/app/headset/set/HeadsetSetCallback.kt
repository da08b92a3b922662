/*
 * Each id maps to one action on the activity: 0 schedules a sync after 300 ms, 1 reloads data, 2
 * handles a confirm dialog's answer, and the rest set the current PrireRia and start or stop its
 * audio.
 */
package app.headset.set

import com.galtavo.entity.media.PrireRia
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.tencent.cloud.tuikit.roomkit.utils.AudioFocusExt

/**
 * One callback class serves several listeners. The id picks the branch, and any id other than 0, 1
 * or 2 treats the argument as a PrireRia.
 */
class HeadsetSetCallback(
    private val activity: HeadsetSetActivity,
    private val id: Int,
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (id) {
            0 -> activity.scheduleDelayedSync(300L)
            1 -> activity.loadData()
            2 -> {
                // A non-Boolean argument throws here; the dialog reference is cleared whether or
                // not the user confirmed.
                val confirmed = it as Boolean
                activity.confirmDialog = null
                if (confirmed) {
                    ServiceHub.router.startLauncher(
                        activity,
                        "transaient://com.dalsaria.earphone/equipment_management",
                    )
                }
            }
            else -> {
                activity.currentPrireRia = it as PrireRia
                activity.refreshPrireRia()
                // Reads the field back after refreshPrireRia, so playback follows whatever that
                // refresh left there.
                val exp = activity.currentPrireRia
                // Only a playing item with a media URL restarts playback (stop, request focus,
                // load); a missing URL or a non-playing item just stops the player.
                if (exp?.isPlaying == true) {
                    var played = false
                    exp.mediaUrl?.let { url ->
                        activity.player.stop()
                        AudioFocusExt.requestAudioFocus(1)
                        activity.player.load(url, true)
                        played = true
                    }
                    if (!played) activity.player.stop()
                } else {
                    activity.player.stop()
                }
            }
        }
    }
}
