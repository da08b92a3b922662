/*
 * A Runnable posted to the NioReactor that reuses one set of fields for two jobs. For sending,
 * port holds the batch size, address an IntArray cursor, callback the line list and holder the
 * LogClient. For binding, port is the listen port, callback the ListenCallback and holder the
 * ObjectHolder that receives the handle. The cursor array is shared across reposts, so each run
 * resumes where the previous one stopped.
 */
package app.loader

import android.util.Log
import kotlin.jvm.internal.CloseUtils
import listen.ListenCallback
import nio.NioReactor
import nio.ServerChannelWrapper
import nio.ServerSocketHandle
import remote.LogClient
import util.ObjectHolder
import java.io.IOException
import java.io.Serializable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.ServerSocketChannel

/**
 * Kind 0 sends the next batch of up to 48 buffered lines to one client and reschedules itself;
 * kind 1 binds a listening server socket on the reactor's selector.
 */
class NioBindTask private constructor(
    kind: Int, reactor: NioReactor, port: Int,
    address: Serializable?, callback: Any?, holder: Any?
) : Runnable {
    /**
     * The address is passed as null, so the socket binds to the wildcard address on the given
     * port.
     */
    constructor(reactor: NioReactor, port: Int, callback: ListenCallback, holder: ObjectHolder) : this(
        1,
        reactor,
        port,
        null,
        callback,
        holder
    )

    /**
     * 48 is stored in port as the per-run batch size, and offsets[0] is the index of the next line
     * to send.
     */
    constructor(offsets: IntArray, items: List<String>, holder: LogClient, reactor: NioReactor) : this(
        0,
        reactor,
        48,
        offsets,
        items,
        holder
    )

    val kind: Int
    val reactor: NioReactor
    val port: Int
    val address: Serializable?
    val callback: Any?
    val holder: Any?

    init {
        this.kind = kind
        this.reactor = reactor
        this.port = port
        this.address = address
        this.callback = callback
        this.holder = holder
    }

    override fun run() {
        if (kind == 0) {
            val cursor = address as IntArray
            val batch = callback as List<*>
            try {
                // At most 48 lines go out per run: with 100 lines and cursor 0, runs send 0-47,
                // then 48-95, then end=min(144,100)=100 sends 96-99 and nothing is reposted.
                val end = Math.min(cursor[0] + port, batch.size)
                while (cursor[0] < end) {
                    (holder as LogClient).send(batch[cursor[0]++] as String)
                }
            } catch (e: Exception) {
                // A failed send removes the client from RemoteLogViewer.clients, and no further
                // batches are posted for it.
                RemoteLogViewer.clients.remove(holder as LogClient)
                return
            }
            if (cursor[0] < batch.size) {
                // Reposting hands control back to the reactor between batches; the next run
                // continues from the shared cursor.
                reactor.post(this)
            }
            return
        }
        bind()
    }

    private fun bind() {
        var channel: ServerChannelWrapper? = null
        var socket: ServerSocketChannel? = null
        // Opening and wrapping are guarded separately, so a failure here reports through onFailed
        // before any bind is tried, closing whichever of the two objects exists.
        try {
            socket = ServerSocketChannel.open()
            channel = ServerChannelWrapper(socket)
        } catch (e: NullPointerException) {
            Log.e("NIO", "null", e)
            CloseUtils.closeQuietly(channel, socket)
            (callback as ListenCallback).onFailed(e)
            return
        } catch (e: IOException) {
            Log.e("NIO", "wtf", e)
            CloseUtils.closeQuietly(channel, socket)
            (callback as ListenCallback).onFailed(e)
            return
        }

        try {
            val socketAddress: InetSocketAddress =
                if (address == null) InetSocketAddress(port) else InetSocketAddress(
                    address as InetAddress, port
                )
            // The socket is bound first and only then registered with the reactor's selector, for
            // accept readiness only.
            socket!!.socket().bind(socketAddress)
            val key = socket.register(reactor.selectorWrapper.selector as Selector, SelectionKey.OP_ACCEPT)
            // The ListenCallback is attached to the key, so code handling this key's accept events
            // can get it via attachment().
            key.attach(callback)
            // The handle is published to the caller's holder and to the server's socket list only
            // after bind and register both succeed.
            val handle = ServerSocketHandle(channel!!, key)
            (holder as ObjectHolder).value = handle
            (callback as ListenCallback).server.sockets.add(handle)
        } catch (e: NullPointerException) {
            // A failure after opening closes both the wrapper and the socket and reports through
            // onFailed.
            Log.e("NIO", "null", e)
            CloseUtils.closeQuietly(channel, socket)
            (callback as ListenCallback).onFailed(e)
        } catch (e: IOException) {
            Log.e("NIO", "wtf", e)
            CloseUtils.closeQuietly(channel, socket)
            (callback as ListenCallback).onFailed(e)
        }
    }
}
