/*
 * Runs one SPP connection at a time. connect() opens an RFCOMM socket on a background thread and
 * hands a connected socket to a ConnectedThread, which reports its end through onClosed(). The
 * state, the running thread and a generation counter are shared across threads and are only
 * changed under the object's lock. stop() bumps the generation, so any connect still in flight
 * discards its socket. Results reach connectCallback through the main looper, where the field is
 * read only when the post runs.
 */
package bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Handler
import android.os.Looper
import app.util.LogUtil
import callback.ConnectionListener
import state.ConnectionState
import java.io.IOException
import java.util.UUID

/**
 * The SPP connection of the earbuds' OTA and record SDK: opens an RFCOMM socket to [device] and
 * reports to [connectCallback] on the main thread (callers attach it after connect() has started).
 */
@SuppressLint("MissingPermission")
class ColorTemplateTag2(private val core: BluetoothCore) {

    @JvmField
    var device: BluetoothDevice? = null

    @JvmField
    var state: ConnectionState = ConnectionState.NONE

    @JvmField
    var connectedThread: ConnectedThread? = null

    @JvmField
    var connectCallback: ConnectionListener? = null

    private val main = Handler(Looper.getMainLooper())

    /**
     * Example: generation is 0; connect() calls stop(), which makes it 1, and takes attempt 1. A
     * second connect() before the first socket opens makes it 2 and takes attempt 2, so the first
     * thread sees 2 != 1 and closes its socket.
     */
    private var generation = 0

    /** Connects on a thread of its own; a running connection is closed first. */
    fun connect(device: BluetoothDevice) {
        stop()
        this.device = device
        val attempt = synchronized(this) {
            state = ConnectionState.CONNECTING
            generation
        }
        connectCallback?.connecting(device)
        Thread({
            var socket: BluetoothSocket? = null
            try {
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString(core.uuid))
                socket.connect()
                val thread = synchronized(this) {
                    if (generation != attempt) null else ConnectedThread(socket, this, core).also {
                        connectedThread = it
                        state = ConnectionState.CONNECTED
                    }
                }
                if (thread == null) {
                    try {
                        socket.close()
                    } catch (ignored: IOException) {
                    }
                } else {
                    thread.start()
                    main.post { connectCallback?.connected(device) }
                }
            } catch (e: IOException) {
                LogUtil.log(TAG, "connect failed", e)
                try {
                    socket?.close()
                } catch (ignored: IOException) {
                }
                // A failed attempt that a later connect or stop has already replaced leaves the
                // newer state alone.
                synchronized(this) { if (generation == attempt) state = ConnectionState.NONE }
                main.post { connectCallback?.failed(device) }
            }
        }, "spp-connect").start()
    }

    /** The socket of [thread] closed; a thread that a later connect replaced leaves the new connection alone. */
    fun onClosed(thread: ConnectedThread) {
        val wasConnected = synchronized(this) {
            // This also returns when stop() has already cleared the thread, so a stopped
            // connection reports no disconnect.
            if (connectedThread !== thread) return
            val connected = state == ConnectionState.CONNECTED
            state = ConnectionState.NONE
            connectedThread = null
            connected
        }
        val device = device
        if (wasConnected && device != null) main.post { connectCallback?.disconnected(device) }
    }

    fun stop() {
        val thread = synchronized(this) {
            val running = connectedThread
            generation++
            connectedThread = null
            state = ConnectionState.NONE
            running
        }
        thread?.interrupt()
        // Closing the socket unblocks the thread's pending read, which ends its loop.
        thread?.cancel()
    }

    companion object {
        @JvmField
        val TAG: String = "SppConnection"
    }
}
