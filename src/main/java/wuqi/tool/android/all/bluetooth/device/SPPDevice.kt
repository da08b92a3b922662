/*
 * Drives a classic Bluetooth device over one RFCOMM socket and connects it to a single ISPPHandler
 * that parses incoming data and sends outgoing data. registerHandler either reuses a live handler
 * of the same class or tears down the old socket and session, builds the new handler by reflection
 * and calls startDataLoop. That call connects the socket on the calling thread, then starts an
 * SppRfcommSession and a receive thread that sets ready and feeds incoming bytes to the session.
 * Outgoing bytes from the handler go through write and writeLocked under sppWriteLock, which the
 * session also uses. disConnect and refreshRfcommForReuse stop the receive loop by setting closed
 * before they close the streams.
 */
package wuqi.tool.android.all.bluetooth.device

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket

import androidx.compose.runtime.mutableStateOf


import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlin.concurrent.thread
import kotlin.reflect.KClass

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.instance.AppLog

import app.utils.parseUuid

import wuqi.tool.android.all.bluetooth.CBCentralManager
import wuqi.tool.android.all.bluetooth.spp.SppOutboundWireLog
import wuqi.tool.android.all.bluetooth.spp.SppRfcommSession
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.WuQiSdkRuntime

@SuppressLint("MissingPermission")
class SPPDevice(override val device: BluetoothDevice?) : IDevice {
    override var ready = false
    /**
     * connected is derived from this state alone, so it becomes Connected as soon as the socket
     * connects, before the receive thread sets ready.
     */
    override var connectState = mutableStateOf(ConnectState.Disconnected)
    override var stateChangeDelegate: IDeviceStateChangeDelegate? = null

    override var name: String = "Unknown SPP Device"
    override var address: String = ""
    override val connected: Boolean
        get() = connectState.value == ConnectState.Connected

    override var mtu: Int = 672

    private var handler: ISPPHandler? = null

    private var socket: BluetoothSocket? = null
    @Volatile
    private var inputStream: InputStream? = null
    @Volatile
    private var outputStream: OutputStream? = null

    @Volatile
    private var closed: Boolean = false

    @Volatile
    private var receiveThread: Thread? = null
    @Volatile
    private var rfcommSession: SppRfcommSession? = null

    private val manager: CBCentralManager by lazy {
        // Built on first use, so connect throws IllegalStateException if the SDK runtime has no
        // context yet.
        val context = WuQiSdkRuntime.context ?: error("WuQiSdkRuntime 未初始化，请先调用 init(context)")
        CBCentralManager.getInstance(context)
    }

    /** SPP 写互斥锁，与 [SppRfcommSession] 共用。 */
    private val sppWriteLock = Any()

    override var rssi: Int = 0

    /**
     * 让音频处理器可以查询当前 SPP 链路是否已连接。
     */
    private fun attachSppLinkProbe(handler: AudioPlayHandler) {
        // The lambda re-evaluates the link state on every call, so the handler sees later
        // disconnects without being told.
        handler.sppLinkConnectedProbe = { isSppRfcommConnectedForZhuoyiCmd() }
    }

    private fun ensureSppHandlerWriteDelegate(handler: ISPPHandler) {
        // Keeps any existing delegate, so calling this again on a reused handler is harmless; a
        // new delegate sends every write through write and so through the lock.
        if (handler.writeDelegate != null) return
        handler.writeDelegate = object : IDataWriteDelegate {
            override fun writeData(data: ByteArray) {
                write(data)
            }
        }
        AppLog.logger.i(
            this::class.java.simpleName,
            "ensureSppHandlerWriteDelegate: reattached mac=${device?.address}"
        )
    }

    /**
     * SPP 通道是否可写：未关闭、状态为已连接、[ready] 为真且 [socket] 已连接。
     */
    private fun isSppRfcommConnectedForZhuoyiCmd(): Boolean {
        // All four checks must pass; for example, after disConnect, closed is true and the method
        // returns false before it looks at the state or the socket.
        if (closed) return false
        if (connectState.value != ConnectState.Connected || !ready) return false
        val s = socket ?: return false
        return s.isConnected
    }

    override fun connect() {
        connectState.value = ConnectState.Connecting
        // Only marks Connecting and hands off to the manager; Connected is set later by
        // startDataLoop once the RFCOMM socket connects.
        device?.let { manager.connect(it) }
    }

    override fun disConnect() {
        connectState.value = ConnectState.Disconnecting
        val sock = socket
        val recvThread = receiveThread
        AppLog.logger.i(
            this::class.java.simpleName,
            "disconnect called mac=${device?.address} socket=$sock recvThread=${recvThread?.name} alive=${recvThread?.isAlive}"
        )

        // Set first so the receive loop's predicate fails as soon as the blocking read returns or
        // throws after the streams close below.
        closed = true

        runCatching {
            val hh = handler
            if (hh is AudioPlayHandler) {
                hh.sppLinkConnectedProbe = null
                hh.onTransportDisconnected()
            }
        }
        stopRfcommSession()
        runCatching { inputStream?.close() }
        runCatching { outputStream?.close() }
        runCatching { socket?.close() }
        socket = null
        inputStream = null
        outputStream = null

        // The join is bounded to 600 ms, so this method can return while the receive thread is
        // still alive.
        runCatching { receiveThread?.interrupt() }
        runCatching { receiveThread?.join(600) }

        val recvAlive = receiveThread?.isAlive
        AppLog.logger.i(
            this::class.java.simpleName,
            "disconnect finished mac=${device?.address} recvAliveAfter=$recvAlive socketNow=$socket"
        )
        receiveThread = null
        ready = false
        connectState.value = ConnectState.Disconnected
        stateChangeDelegate?.onConnectStateChange()
    }

    override fun queryHandler(handler: IDataHandler): Boolean {
        if (this.handler != null && handler is ISPPHandler) {
            // Matches only on service UUID, so a different handler class with the same serverUUID
            // counts as a match.
            return this.handler!!.serverUUID == handler.serverUUID
        }
        return false
    }

    override fun registerHandler(handlerType: KClass<*>): IDataHandler? {
        // Fast path: the same handler class on a live, ready link keeps the handler and session
        // and only reattaches the write delegate, the probe and the data binding.
        if (ready && connected && handler != null && handler!!::class == handlerType) {
            AppLog.logger.d(this::class.java.simpleName, "spp device already register handler")
            val h = handler!!
            ensureSppHandlerWriteDelegate(h)
            val au = h as? AudioPlayHandler
            if (au != null) {
                attachSppLinkProbe(au)
                au.transportReady = true
            }
            rfcommSession?.bindDataDelegate(h)
            return h
        }

        AppLog.logger.i(
            this::class.java.simpleName,
            "registerHandler new handlerType=${handlerType.simpleName} old=${handler?.let { it::class.simpleName }} ready=$ready mac=${device?.address}"
        )

        runCatching {
            val old = handler
            val auOld = old as? AudioPlayHandler
            auOld?.onTransportDisconnected()
            rfcommSession?.unbindDataDelegate(old)
        }

        // stopRfcommSession still sees the old handler here and unbinds it before the session
        // stops.
        stopRfcommSession()
        socket?.close()
        socket = null

        // The first constructor is called with no arguments, so the handler class needs one that
        // takes none, and it must implement ISPPHandler or the cast throws.
        val newHandler = handlerType.constructors.first().call() as ISPPHandler
        ensureSppHandlerWriteDelegate(newHandler)
        runCatching {
            val auNew = newHandler as? AudioPlayHandler
            if (auNew != null) {
                auNew.transportReady = true
                attachSppLinkProbe(auNew)
            }
        }
        handler = newHandler

        AppLog.logger.i(
            this::class.java.simpleName, "registerHandler success handler=$handler"
        )
        // Blocks until the RFCOMM connect succeeds or fails; on failure the new handler is still
        // returned and stays registered.
        startDataLoop(newHandler.serverUUID, newHandler)

        return newHandler
    }

    /** 连接 RFCOMM 服务并启动收包线程。 */
    @SuppressLint("NewApi", "MissingPermission")
    private fun startDataLoop(uuid: String, dataDelegate: IDataNotifyDelegate) {
        val tag = this::class.java.simpleName
        // runBlocking with a plain launch runs the coroutine on the calling thread, so socket
        // creation and connect happen synchronously here.
        runBlocking {
            launch {
                try {
                    AppLog.logger.i(
                        tag,
                        "start connect to server uuid=$uuid dev=${device?.name} mac=${device?.address} thread=${Thread.currentThread().name}"
                    )
                    socket = device?.createRfcommSocketToServiceRecord(uuid.parseUuid())
                    socket?.connect()
                    connectState.value = ConnectState.Connected
                    AppLog.logger.i(
                        tag,
                        "connect to server uuid=$uuid success mac=${device?.address} socket=${socket}"
                    )
                    socket?.let {
                        // Cleared before the session starts so the new receive loop's predicate is
                        // not failed by a closed flag left from an earlier teardown.
                        closed = false
                        stopRfcommSession()
                        val session = SppRfcommSession(
                            writeLock = sppWriteLock,
                            writeLocked = { data -> writeLocked(data) }
                        )
                        rfcommSession = session
                        session.bindDataDelegate(dataDelegate)
                        session.startParseWorker()
                        receiveThread = thread(
                            start = true,
                            name = "spp-recv-${device?.address}"
                        ) {
                            // it is the connected socket; streams are taken on the receive thread
                            // and published through the volatile fields for writeLocked and
                            // teardown.
                            val currentInputStream = it.inputStream
                            inputStream = currentInputStream
                            outputStream = runCatching { it.outputStream }.getOrNull()
                            // From this point writeLocked can pass its connection check, because
                            // the state was already set to Connected above.
                            ready = true
                            stateChangeDelegate?.onReadyStateChange()
                            AppLog.logger.i(
                                tag,
                                "data ready,socket receive thread started"
                            )
                            session.runReceiveLoop(
                                currentInputStream!!,
                                {
                                    !closed && it.isConnected
                                },
                                device?.address
                            )
                            // A newer session has replaced this one, as after
                            // refreshRfcommForReuse or a new registerHandler, so this stale thread
                            // must not mark the device disconnected.
                            if (rfcommSession !== session) return@thread
                            ready = false
                            runCatching {
                                val hh = handler
                                val au = hh as? AudioPlayHandler
                                au?.onTransportDisconnected()
                            }

                            connectState.value = ConnectState.Disconnected
                            stateChangeDelegate?.onConnectStateChange()
                            AppLog.logger.w(
                                this@launch::class.java.simpleName,
                                "socket receive thread  exited,isConnected ="
                                        + connected
                            )
                        }
                    }
                } catch (e: Exception) {
                    AppLog.logger.w(tag, "connect to server uuid $uuid  error:$e")
                    // Any failure in socket creation or connect undoes everything set so far and
                    // reports Disconnected to the delegate.
                    runCatching {
                        val hh = handler
                        if (hh is AudioPlayHandler) {
                            hh.onTransportDisconnected()
                        }
                    }
                    stopRfcommSession()
                    runCatching { inputStream?.close() }
                    runCatching { outputStream?.close() }
                    runCatching { socket?.close() }
                    socket = null
                    inputStream = null
                    outputStream = null
                    ready = false
                    connectState.value = ConnectState.Disconnected
                    stateChangeDelegate?.onConnectStateChange()
                }
            }
        }
    }

    /** 解绑数据回调后停止当前 RFCOMM 会话。 */
    private fun stopRfcommSession() {
        val session = rfcommSession ?: return
        val h = handler
        if (h != null) {
            // Unbinds whichever handler is current at call time, which is why registerHandler
            // calls this before it replaces handler.
            session.unbindDataDelegate(h)
        }
        session.stop()
        rfcommSession = null
    }

    private fun write(bs: ByteArray) {
        synchronized(sppWriteLock) {
            writeLocked(bs)
            // Runs only after writeLocked returns normally; a failed write throws past it, so the
            // session is not told.
            rfcommSession?.markDownlinkWritten()
        }
    }

    /**
     * 只在已持 [sppWriteLock] 时调用：由 [write] 或 [SppRfcommSession] 调用。
     */
    private fun writeLocked(bs: ByteArray) {
        // The bytes are logged before the connection check, so attempts that are rejected are
        // logged too.
        SppOutboundWireLog.logOutbound(bs)
        if (!isSppRfcommConnectedForZhuoyiCmd()) {
            AppLog.logger.w(
                this::class.java.simpleName,
                "spp write data error: device is not connected."
            )
            runCatching {
                val hh = handler
                if (hh is AudioPlayHandler) {
                    hh.onTransportDisconnected()
                }
            }
            // The audio handler is told the transport is gone before the IOException reaches the
            // handler that wrote.
            throw IOException("spp bluetooth not connected")
        }
        try {
            val sock = socket ?: throw IOException("socket is null")
            // Reuses the stream published by the receive thread and fetches it from the socket
            // only if that has not happened yet.
            val os = outputStream ?: sock.outputStream.also { outputStream = it }
            os.write(bs)
            os.flush()
        } catch (e: Exception) {
            AppLog.logger.w(this::class.java.simpleName, "spp write data error:$e")
            runCatching {
                val hh = handler
                if (hh is AudioPlayHandler) {
                    hh.onTransportDisconnected()
                }
            }
            throw e
        }
    }

    fun refreshRfcommForReuse(handlerType: KClass<*>): IDataHandler? {
        AppLog.logger.i(
            this::class.java.simpleName,
            "refreshRfcommForReuse mac=${device?.address} type=${handlerType.simpleName}"
        )
        // Tears down like disConnect but does not set Disconnected or notify the delegate, and its
        // join waits 400 ms at most.
        closed = true
        stopRfcommSession()
        runCatching { inputStream?.close() }
        runCatching { outputStream?.close() }
        runCatching { socket?.close() }
        socket = null
        inputStream = null
        outputStream = null
        runCatching { receiveThread?.interrupt() }
        runCatching { receiveThread?.join(400) }
        receiveThread = null
        closed = false
        // With ready false, registerHandler cannot take its fast path, so a new handler instance
        // and a new socket are always created.
        ready = false
        return registerHandler(handlerType)
    }
}
