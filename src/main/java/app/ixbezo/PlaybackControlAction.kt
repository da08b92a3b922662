/*
 * Updates the video playback UI for one action ID: 1 handles a prepared player, 0 handles
 * completion, and any other value refreshes the progress display.
 */
package app.ixbezo

import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity

class PlaybackControlAction(
    private val activity: VideoPcmAsrTestActivity,
    private val actionId: Int,
) : () -> Unit {

    override fun invoke() {
        when (actionId) {
            1 -> {
                // Without a player, nothing is enabled or started.
                val p = activity.playerHolder.player ?: return
                // A negative duration is clamped to 0, which also leaves the seek bar disabled on
                // the next line.
                val dur = p.duration.toLong().coerceAtLeast(0)
                activity.binding.btnPlayPause.isEnabled = true
                activity.binding.seekBar.isEnabled = dur > 0
                VideoPcmAsrTestActivity.updateProgress(activity, 0, dur)
                activity.ended = false
                activity.updatePlayButton()
                p.start()
                activity.showMessage("播放中…")
                // The suspended flag is cleared before progress is scheduled, so the progress loop
                // is not left paused.
                activity.progressSuspended = false
                activity.scheduleProgress()
            }

            0 -> {
                activity.cancelProgress()
                activity.ended = true
                val p = activity.playerHolder.player
                // With no player, both position and duration become 0.
                val dur = p?.duration?.toLong()?.coerceAtLeast(0) ?: 0
                // The position is set equal to the duration, so a 5000 ms clip shows 5000 of 5000,
                // a full bar.
                VideoPcmAsrTestActivity.updateProgress(activity, dur, dur)
                activity.updatePlayButton()
                activity.showMessage("播放结束")
            }

            else -> {
                val p = activity.playerHolder.player ?: return
                val pos = p.currentPosition.toLong().coerceAtLeast(0)
                val dur = p.duration.toLong().coerceAtLeast(0)
                VideoPcmAsrTestActivity.updateProgress(activity, pos, dur)
            }
        }
    }
}
