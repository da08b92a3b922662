/*
 * Runnable that loads a drawable from a URL and reports it through the callback. With both
 * dimensions positive it delegates to the helper's sized loader; otherwise it fetches and decodes
 * the image over a plain HTTP connection. Any failure or null result ends in onCancel.
 */
package app.holder

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.mediarouter.media.q1_2
import app.player.BluetoothUiHelper
import app.callback.BitmapCallback
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.j_2

class ImageLoadTask(
    val loader: BluetoothUiHelper,
    val width: Int,
    val height: Int,
    context: Context,
    val url: String,
    callback: q1_2
) : Runnable {
    val callback: BitmapCallback = callback

    override fun run() {
        val drawable = if (width > 0 && height > 0) {
            BluetoothUiHelper.loadDrawableFromUrl(url, width, height)
        } else {
            try {
                var connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.connect()
                    // Only 2xx status codes are decoded; anything else yields null and thus
                    // onCancel.
                    if (connection.responseCode in 200..299) {
                        val resource =
                            BufferedInputStream(connection.inputStream)
                        resource.use { BitmapFactory.decodeStream(it) }
                            ?.let { BitmapDrawable(j_2.d.resources, it) }
                    } else {
                        null
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
        if (drawable != null) callback.onBitmapLoaded(drawable) else callback.onCancel()
    }
}
