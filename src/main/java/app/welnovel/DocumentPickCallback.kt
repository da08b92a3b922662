package app.welnovel

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.error.RequestHelper
import app.ixbezo.VideoFileLoadJob
import app.lifecycle.LifecycleScopes
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity

/**
 * The document picker's answer; kind 5 is the video test screen, which loads the picked video.
 * A cancelled pick (null uri) does nothing.
 */
class DocumentPickCallback(private val target: Any, private val kind: Int) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        val uri = result ?: return
        val activity = target as VideoPcmAsrTestActivity
        RequestHelper.launchDefault(LifecycleScopes.scopeOf(activity)) { VideoFileLoadJob(activity, uri) }
    }
}
