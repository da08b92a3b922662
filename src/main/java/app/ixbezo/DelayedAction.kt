package app.ixbezo

import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity
import java.io.File

/** Shows the picked video's file on the video test screen. */
fun DelayedAction(activity: VideoPcmAsrTestActivity, file: File) {
    activity.binding.tvFile.text = file.absolutePath
}
