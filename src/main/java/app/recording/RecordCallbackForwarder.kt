/*
 * Forwards one engine value to the matching nullable RecordController callback, chosen by kind: 0
 * is file created, 1 is audio chunk, 2 is amplitude, and any other kind is elapsed time.
 */
package app.recording

import com.galtavo.transaient.ext.Log
import java.io.File

/**
 * 从录音引擎转发到 [RecordController] 上订阅的各类回调。
 */
class RecordCallbackForwarder(
    private val controller: RecordController,
    private val kind: Int,
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                // Each cast throws ClassCastException if the value's type does not match the kind.
                val file = value as File
                Log.d("RecordController", "录音文件已创建: ${file.absolutePath}")
                controller.fileCreatedCallback?.invoke(file)
            }

            1 -> {
                val data = value as ByteArray
                controller.audioChunkCallback?.invoke(data)
            }

            2 -> {
                val amp = (value as Number).toInt()
                controller.amplitudeCallback?.invoke(amp)
            }

            else -> {
                val totalMs = (value as Number).toLong()
                val totalSec = totalMs / 1000
                // Time fires only when the whole second changes. For example, 1500 ms and 1999 ms
                // both give 1 s, so only the first passes its raw milliseconds to timeCallback.
                if (controller.elapsedSeconds != totalSec) {
                    controller.elapsedSeconds = totalSec
                    controller.timeCallback?.invoke(totalMs)
                }
            }
        }
    }

}
