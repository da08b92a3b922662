/*
 * Copies the picked video URI into a cache file on the IO dispatcher. If the copy fails, it runs
 * the read-failure routine on the main thread and stops. Otherwise it builds a DelayedAction for
 * the file on the main thread, and it starts the video only when uplink audio has already started.
 */
package app.ixbezo

import android.net.Uri
import app.insets.showToast
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VideoFileLoadJob(
    activity: VideoPcmAsrTestActivity,
    uri: Uri,
) {
    val cacheFile = withContext(Dispatchers.IO) {
        // A null result means the copy failed, and the next check handles that case.
        UriToCacheFile(activity, uri, null).invokeSuspend(Unit) as java.io.File?
    }
    if (cacheFile == null) {
        withContext(Dispatchers.Main) {
            VideoReadFailedCoroutine()
        }
        return
    }

    withContext(Dispatchers.Main) {
        DelayedAction(
            activity = activity,
            file = cacheFile,
        )
    }
    val path = cacheFile.absolutePath
    // Playback needs the uplink that VideoAsrConnectJob starts once the WebSocket is open.
    if (activity.uplinkStarted) {
        withContext(Dispatchers.Main) {
            VideoStartCoroutine(activity, path, null).invokeSuspend(Unit)
        }
    } else {
        showToast("WS 尚未就绪")
    }
}
