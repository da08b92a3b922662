/*
 * Shows the player error's code and extra values, then stops progress updates and recording on the
 * activity.
 */
package app.ixbezo

import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity

class PlaybackErrorAction(
    private val activity: VideoPcmAsrTestActivity,
    private val code: Int,
    private val extra: Int,
) : () -> Unit {

    override fun invoke() {
        activity.showMessage("播放错误 code=$code extra=$extra")
        activity.cancelProgress()
        activity.stopRecording()
    }
}
