/*
 * Runs a blocking read loop over one socket. Each non-empty read is copied and passed to the
 * current link's onNotifyData. When the stream ends or fails, or the thread is interrupted, it
 * tells its ColorTemplateTag2 through onClosed.
 */
package bluetooth

import android.bluetooth.BluetoothSocket
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Reads an open SPP socket until it closes, handing each read to the link of [core]; writes go
 * through [outputStream].
 */
class ConnectedThread(
    private val socket: BluetoothSocket,
    private val connection: ColorTemplateTag2,
    private val core: BluetoothCore
) : Thread("spp-connected") {

    /**
     * A stream that cannot be obtained is kept as null instead of failing construction.
     */
    private val inputStream: InputStream? = try {
        socket.inputStream
    } catch (e: IOException) {
        null
    }

    @JvmField
    val outputStream: OutputStream? = try {
        socket.outputStream
    } catch (e: IOException) {
        null
    }

    override fun run() {
        val input = inputStream ?: return
        val buffer = ByteArray(1024)
        while (!isInterrupted) {
            val read = try {
                input.read(buffer)
            } catch (e: IOException) {
                -1
            }
            if (read < 0) break
            // copyOf gives each read its own array, since the buffer is reused; with no link, the
            // bytes are dropped.
            if (read > 0) core.connectionRef?.connection?.onNotifyData(buffer.copyOf(read))
        }
        connection.onClosed(this)
    }

    fun cancel() {
        try {
            socket.close()
        } catch (e: IOException) {
        }
    }
}
