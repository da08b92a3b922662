/*
 * Runs SuccessPageState.readLogcat for one tag. It passes two MultiActionLambda helpers built from
 * the scope and the shared counter, plus a ConnectRetryTask that pushes each line into the
 * channel. Failures are logged only while RemoteLogViewer.running is set, and the channel is
 * closed in every case so receivers see the stream end.
 */
package app.loader

import androidx.compose.runtime.MultiActionLambda
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.atomic.AtomicLong

class LogcatReaderTask(
    val tag: String,
    val channel: Channel<String>,
    val counter: AtomicLong
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            try {
                SuccessPageState.readLogcat(
                    tag,
                    MultiActionLambda(scope, 4),
                    MultiActionLambda(counter, 5),
                    ConnectRetryTask(channel)
                )
            } catch (e: Exception) {
                if (RemoteLogViewer.running) {
                    Log.e("RemoteLogViewer", "logcat reader failed", e)
                }
            }
        } finally {
            channel.close(null)
        }
    }
}
