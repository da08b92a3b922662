/*
 * Runs a Bluetooth Classic RFCOMM link to an earphone and turns its byte stream into business
 * frames. connectBlocking opens the socket and starts a receive thread. That thread appends each
 * read to a growable buffer under the object monitor, and consumeCompleteFrames cuts it into whole
 * frames: link frames that start with the frame-head byte, or bare ser/cmd frames. Each frame is
 * parsed, its payload filled in if missing, sent to the wire tap, then handed to the constructor
 * callback and every registered listener. sendEarphoneCommand packs the outgoing form chosen by
 * the command id and writes it under the same monitor.
 */
package com.dalsaria.aw01.services.bluetooth.core.spp

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.util.Log
import com.dalsaria.aw01.services.bluetooth.core.pack.codec.EarphoneSppBusinessBinaryCodec
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.FramePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.BusinessEarphonePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneRecordFileTransferPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame.FrameEarphonePackParser
import com.dalsaria.aw01.services.bluetooth.core.trace.BleFrameWireTapRegistry
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Callbacks run on the receive thread while it holds this object's monitor. A listener may call
 * sendEarphoneCommand from there, because the lock is reentrant, but other threads' sends,
 * connects and disconnects wait until dispatch returns.
 */
@SuppressLint("MissingPermission")
class EarphoneCommandSppTransport(
    private val onBusinessFrame: (BusinessPackInfo) -> Unit,
    private val onConnectionChanged: ((connected: Boolean, mac: String?) -> Unit)? = null,
) {
    companion object {
        const val SPP_UUID_COMMAND = "00002023-0000-1000-8000-00805f9b34fb"

        /**
         * Caps the link-frame length field and the receive buffer's growth.
         */
        private const val MAX_LINK_LEN_VALUE = 0x400040

        /**
         * Cap on the two-byte length field of bare business frames; a larger value drops the whole
         * buffer.
         */
        private const val MAX_PAYLOAD_BYTES = 4 * 1024 * 1024

        const val WIRE_TAP_CHANNEL = "spp-command-rfc"

        private const val WIRE_TAP_ROLE = "earphone"

        private const val TAG = "EarCmdSPP"

        /**
         * Lets wire-tap consumers recognise this transport's traffic, either by the channel name
         * or by the SPP service UUID in any letter case.
         */
        @JvmStatic
        fun isSppWireTapChannel(serviceUuid: String, characteristicUuid: String): Boolean =
            characteristicUuid == WIRE_TAP_CHANNEL ||
                serviceUuid.equals(SPP_UUID_COMMAND, ignoreCase = true)

        /**
         * Uppercase hex of the first max bytes, space separated; bytes 0x01, 0xAB give "01 AB".
         */
        private fun hexPreview(bytes: ByteArray, max: Int = 8): String =
            bytes.take(max).joinToString(" ") { "%02X".format(it.toInt() and 0xFF) }

        /** 首字节是否为链路帧头 [ByteValue.FRAME_SOFT]。 */
        private fun isLinkFrameSoftLead(b: Byte): Boolean =
            (b.toInt() and 0xFF) == (ByteValue.FRAME_SOFT.toInt() and 0xFF)

        /**
         * 是否以录音传输 [EarphoneID.RECORD_FILE_TRANSFER] 的 ser/cmd 打头的裸业务帧。
         */
        private fun isRecordTransferBareBusinessLead(arr: ByteArray, offset: Int): Boolean {
            // With fewer than two bytes left, this returns false, so the parser falls through to
            // the generic branch, which then waits for more data.
            if (offset + 2 > arr.size) return false
            val id = EarphoneID.RECORD_FILE_TRANSFER
            return arr[offset] == id.getSer_id() && arr[offset + 1] == id.getCmd_id()
        }

        /**
         * Little-endian: bytes 0x34, 0x12 give 0x1234 = 4660. The caller must ensure idx + 1 is in
         * range.
         */
        private fun readU16Le(arr: ByteArray, idx: Int): Int =
            (arr[idx].toInt() and 0xFF) or ((arr[idx + 1].toInt() and 0xFF) shl 8)

        /**
         * Compares ser and cmd values rather than identity, so any IBaseID carrying the same pair
         * is sent bare.
         */
        private fun usesSppBareBusinessOnly(id: IBaseID): Boolean {
            val rec = EarphoneID.RECORD_FILE_TRANSFER
            return id.getCmd_id() == rec.getCmd_id() && id.getSer_id() == rec.getSer_id()
        }
    }

    /**
     * Fields read across threads without the lock (by isConnected, connectedDeviceMac and the
     * receive loop) are volatile so each thread sees the latest write.
     */
    @Volatile
    private var socket: BluetoothSocket? = null

    @Volatile
    private var recvThread: Thread? = null

    @Volatile
    private var closed: Boolean = false

    @Volatile
    private var deviceMac: String? = null

    /**
     * Written from both caller threads and the receive thread; it holds whichever failure was
     * recorded last.
     */
    var lastError: String? = null
        private set

    /**
     * Copy-on-write, so dispatch iterates a snapshot and listeners may register or unregister
     * during delivery.
     */
    private val extraFrameListeners = CopyOnWriteArrayList<(BusinessPackInfo) -> Unit>()
    /**
     * Parsers are built on first use and then reused for both sending and receiving.
     */
    private val frameParserLazy = lazy { FrameEarphonePackParser() }
    private val recordTransferParserLazy = lazy { EarphoneRecordFileTransferPackParser() }

    /** SPP 为按字节 stream，需流组帧 */
    private var rxBuffer = ByteArray(16 * 1024)
    /**
     * Count of valid bytes at the front of rxBuffer. It is only changed while the object monitor
     * is held.
     */
    private var rxLen = 0

    /**
     * Blocks the calling thread during the RFCOMM connect. It returns true on success or when
     * already connected to the same address.
     */
    @Synchronized
    fun connectBlocking(device: BluetoothDevice): Boolean {
        // Addresses are compared ignoring case.
        if (isConnected() && deviceMac.equals(device.address, ignoreCase = true)) {
            return true
        }
        // Tears down any previous link first, which also fires onConnectionChanged(false, …)
        // before each new attempt.
        disconnectBlocking()
        closed = false

        // Kept outside the try so a socket whose connect threw can still be closed, since the
        // socket field is only set after success.
        var manualSocket: BluetoothSocket? = null
        return try {
            val s = device.createRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID_COMMAND))
            manualSocket = s
            s.connect()
            socket = s
            deviceMac = device.address
            resetRxBuffer()

            // socket and deviceMac are set before the thread starts, so receiveLoop sees this link
            // as current.
            recvThread = thread(name = "spp-command-rx-${device.address}", start = true) {
                receiveLoop(s)
            }
            Log.i(TAG, "rx thread started mac=${device.address} thread=${recvThread?.name}")
            onConnectionChanged?.invoke(true, device.address)
            true
        } catch (e: Exception) {
            lastError = e.message ?: e.toString()
            Log.e(TAG, "connect failed mac=${device.address} err=$lastError")
            runCatching { manualSocket?.close() }
            // Clears state and reports false through onConnectionChanged after a failed attempt.
            disconnectBlocking()
            false
        }
    }

    /**
     * Returns the address only while the link still counts as connected.
     */
    fun connectedDeviceMac(): String? {
        val mac = deviceMac
        return if (mac != null && isConnected()) mac else null
    }

    /**
     * Setting closed first stops the receive loop's while test. Closing the socket unblocks its
     * pending read with an exception.
     */
    @Synchronized
    fun disconnectBlocking() {
        val mac = deviceMac
        closed = true
        runCatching { recvThread?.interrupt() }
        runCatching { socket?.close() }
        recvThread = null
        socket = null
        deviceMac = null
        resetRxBuffer()
        // Fires even when nothing was connected, with a null address in that case.
        onConnectionChanged?.invoke(false, mac)
    }

    /**
     * Becomes false after disconnectBlocking or once the receive loop ends on EOF or an error.
     */
    fun isConnected(): Boolean =
        !closed && socket?.isConnected == true

    /**
     * 订阅业务帧（与构造时 [onBusinessFrame] 并行）。
     * @return 取消订阅回调
     */
    fun registerBusinessFrameListener(listener: (BusinessPackInfo) -> Unit): () -> Unit {
        extraFrameListeners.add(listener)
        // The returned function removes one equal entry; a lambda registered twice must be
        // unregistered twice.
        return { extraFrameListeners.remove(listener) }
    }

    /**
     * Returns false with lastError set when there is no socket, packing fails or yields no bytes,
     * or the write throws.
     */
    @Synchronized
    fun sendEarphoneCommand(id: IBaseID, payloadInfo: BasePackInfo): Boolean {
        val s = socket ?: run {
            lastError = "socket null"
            return false
        }
        return try {
            // For the record-transfer id, payloadInfo must be an
            // EarphoneRecordFileTransferRequestPackInfo; any other type throws, is caught, and
            // yields false.
            val wire = if (usesSppBareBusinessOnly(id)) {
                val payload = recordTransferParserLazy.value.onPackSelf(
                    payloadInfo as EarphoneRecordFileTransferRequestPackInfo,
                )
                EarphoneSppBusinessBinaryCodec.pack(EarphoneID.RECORD_FILE_TRANSFER, payload)
            } else {
                // Other ids are wrapped in a link frame by the frame parser; a null result throws
                // and is caught below.
                frameParserLazy.value.onCreateFramePackByPayloadInfo(id, payloadInfo)!!
            }
            if (wire.isEmpty()) {
                lastError = "pack returned empty"
                return false
            }

            // The tap is told before the write, so it also sees frames whose write then fails.
            notifyWireTapTransmit(wire, parseWireForTap(wire))
            s.outputStream.write(wire)
            s.outputStream.flush()
            Log.d(
                TAG,
                "tx ser=0x${Integer.toHexString(id.getSer_id().toInt() and 0xFF)} " +
                    "cmd=0x${Integer.toHexString(id.getCmd_id().toInt() and 0xFF)} " +
                    "wireLen=${wire.size} mac=$deviceMac head=${hexPreview(wire)}",
            )
            true
        } catch (e: Exception) {
            lastError = e.message ?: e.toString()
            Log.e(
                TAG,
                "tx fail ser=0x${Integer.toHexString(id.getSer_id().toInt() and 0xFF)} " +
                    "cmd=0x${Integer.toHexString(id.getCmd_id().toInt() and 0xFF)} " +
                    "mac=$deviceMac err=$lastError",
            )
            false
        }
    }

    /**
     * Runs only inside the monitor from receiveLoop. It grows the buffer, appends n bytes and
     * immediately extracts every complete frame.
     */
    private fun appendInbound(bs: ByteArray, n: Int) {
        ensureRxCapacity(rxLen + n)
        System.arraycopy(bs, 0, rxBuffer, rxLen, n)
        rxLen += n
        consumeCompleteFrames()
    }

    /**
     * Wraps a bare business frame so taps and callbacks get the same FramePackInfo shape as link
     * frames.
     */
    private fun bareBusinessFramePack(wire: ByteArray, biz: BusinessPackInfo): FramePackInfo =
        FramePackInfo().apply {
            businessData = wire
            businessPackInfo = biz
        }

    /**
     * Order is fixed: fill in the payload, store it on the frame, tap, primary callback, then
     * extra listeners in registration order.
     */
    private fun deliverInboundBusiness(wire: ByteArray, frame: FramePackInfo, biz: BusinessPackInfo) {
        val enriched = enrichPayloadIfNeeded(biz)
        frame.businessPackInfo = enriched
        notifyWireTapReceive(wire, frame)
        // A throwing callback only records lastError; later listeners still receive the frame.
        runCatching {
            onBusinessFrame(enriched)
        }.onFailure { t ->
            lastError = t.message ?: t.toString()
        }
        extraFrameListeners.forEach { listener ->
            runCatching { listener(enriched) }.onFailure { t ->
                lastError = t.message ?: t.toString()
            }
        }
    }

    /**
     * Unpack failures go to the tap with a null frame and reach no listener.
     */
    private fun dispatchBareBusinessFrame(wire: ByteArray) {
        val biz = try {
            EarphoneSppBusinessBinaryCodec.unpack(wire)
        } catch (e: Exception) {
            lastError = e.message ?: e.toString()
            notifyWireTapReceive(wire, null)
            return
        }
        deliverInboundBusiness(wire, bareBusinessFramePack(wire, biz), biz)
    }

    /**
     * A frame with no business part is reported to the tap only.
     */
    private fun dispatchLinkFrame(wire: ByteArray) {
        val frame = try {
            frameParserLazy.value.onParser(wire)
        } catch (e: Exception) {
            lastError = e.message ?: e.toString()
            notifyWireTapReceive(wire, null)
            return
        }!!
        val rawBiz = frame.businessPackInfo ?: run {
            notifyWireTapReceive(wire, frame)
            return
        }
        deliverInboundBusiness(wire, frame, rawBiz)
    }

    /**
     * dataInfo 为空时，按 ser/cmd 找到对应的 payload 解析器补解。
     */
    private fun enrichPayloadIfNeeded(info: BusinessPackInfo): BusinessPackInfo {
        // Already decoded payloads pass through unchanged.
        if (info.dataInfo != null) return info
        @Suppress("UNCHECKED_CAST")
        val parsers = BusinessEarphonePackParser().payloadParserList as Map<EarphoneID, AbsPackParser<*, *>>
        // With no matching parser, or if parsing throws, dataInfo stays null and the frame is
        // still delivered.
        parsers.entries.firstOrNull { (id, _) ->
            id.getSer_id() == info.ser && id.getCmd_id() == info.cmd
        }?.let { (_, parser) ->
            try {
                @Suppress("UNCHECKED_CAST")
                info.dataInfo = (parser as AbsPackParser<*, BasePackInfo>).onParser(info.data)
            } catch (e: Exception) {
            }
        }
        return info
    }

    /**
     * Walks rxBuffer from offset 0, dispatching each complete frame. It stops at the first
     * incomplete one and shifts the leftover bytes to the front.
     */
    private fun consumeCompleteFrames() {
        var offset = 0
        while (offset < rxLen) {
            when {
                /** 链路 envelope：四字节头 + payload */
                isLinkFrameSoftLead(rxBuffer[offset]) -> {
                    // Every branch needs the 4-byte header before it can read the length;
                    // otherwise it waits for the next read.
                    if (offset + 4 > rxLen) break
                    // The length at bytes 2..3 counts bytes after the header; with rxLen 10 and
                    // length 3, end = 7 and 3 bytes remain.
                    val total = readU16Le(rxBuffer, offset + 2)
                    if (total > MAX_LINK_LEN_VALUE) {
                        lastError = "invalid link frame len=$total"
                        rxLen = 0
                        return
                    }
                    val end = offset + 4 + total
                    if (end > rxLen) break
                    // Copies out the frame so dispatch never sees later buffer reuse.
                    val wire = rxBuffer.copyOfRange(offset, end)
                    Log.d(TAG, "rx link frame mac=$deviceMac len=${4 + total} head=${hexPreview(wire)}")
                    dispatchLinkFrame(wire)
                    offset = end
                }

                /** 录音传输裸业务帧：按 ser/cmd 前缀单独识别 */
                isRecordTransferBareBusinessLead(rxBuffer, offset) -> {
                    // Checked after the link-head test, so a frame whose first byte equals the
                    // frame-head byte is always parsed as a link frame.
                    if (offset + 4 > rxLen) break
                    val payloadLen = readU16Le(rxBuffer, offset + 2)
                    if (payloadLen > MAX_PAYLOAD_BYTES) {
                        lastError = "invalid transfer payload len=$payloadLen"
                        rxLen = 0
                        return
                    }
                    val end = offset + 4 + payloadLen
                    if (end > rxLen) break
                    val wire = rxBuffer.copyOfRange(offset, end)
                    // Handled the same way as the generic branch below; only the error text
                    // differs.
                    dispatchBareBusinessFrame(wire)
                    offset = end
                }

                /** 其余业务帧：ser/cmd + 2 字节 LE payload 长度 */
                else -> {
                    // Unrecognised leading bytes are treated as ser, cmd and a little-endian
                    // payload length.
                    if (offset + 4 > rxLen) break
                    val payloadLen = readU16Le(rxBuffer, offset + 2)
                    if (payloadLen > MAX_PAYLOAD_BYTES) {
                        lastError = "invalid payload len=$payloadLen"
                        rxLen = 0
                        return
                    }
                    // A length over the limit empties the buffer; otherwise the frame waits until
                    // all its bytes arrive.
                    val end = offset + 4 + payloadLen
                    if (end > rxLen) break
                    val wire = rxBuffer.copyOfRange(offset, end)
                    dispatchBareBusinessFrame(wire)
                    offset = end
                }
            }
        }
        // Leftover partial bytes move to index 0 so the next append continues the same frame.
        val remaining = rxLen - offset
        if (remaining > 0 && offset > 0) {
            System.arraycopy(rxBuffer, offset, rxBuffer, 0, remaining)
        }
        rxLen = remaining
    }

    /**
     * Doubles the size, or grows to need if that is larger, capped at MAX_LINK_LEN_VALUE; 16384
     * with need 20000 becomes 32768. Existing bytes are kept.
     */
    private fun ensureRxCapacity(need: Int) {
        if (need <= rxBuffer.size) return
        var size = rxBuffer.size * 2
        if (size < need) size = need
        if (size > MAX_LINK_LEN_VALUE) size = MAX_LINK_LEN_VALUE
        rxBuffer = rxBuffer.copyOf(size)
    }

    /**
     * Runs on the dedicated thread until EOF, an I/O error, disconnect or replacement by a newer
     * socket.
     */
    private fun receiveLoop(s: BluetoothSocket) {
        val mac = deviceMac
        Log.i(TAG, "rx loop enter mac=$mac connected=${s.isConnected}")
        // If the stream can't be opened, this reports false and exits without marking the link
        // closed.
        val input = try {
            s.inputStream
        } catch (e: Exception) {
            lastError = e.message
            Log.e(TAG, "rx loop inputStream unavailable mac=$mac err=$lastError")
            onConnectionChanged?.invoke(false, deviceMac)
            return
        }
        val buf = ByteArray(16 * 1024)
        var totalBytes = 0L
        // A read of zero bytes is skipped; a negative count means the peer closed the stream.
        while (!closed && s.isConnected) {
            try {
                val n = input.read(buf)
                if (n < 0) {
                    Log.w(TAG, "rx loop EOF mac=$mac totalBytes=$totalBytes")
                    break
                }
                if (n == 0) continue
                totalBytes += n
                // Appends only if this loop's socket is still the current one; a stale loop exits
                // without touching the buffer of a newer link.
                val stale = synchronized(this) {
                    if (closed || socket !== s) {
                        true
                    } else {
                        appendInbound(buf, n)
                        false
                    }
                }
                if (stale) break
            } catch (e: Exception) {
                lastError = e.message ?: e.toString()
                Log.w(TAG, "rx loop interrupted mac=$mac totalBytes=$totalBytes err=$lastError closed=$closed")
                break
            }
        }
        // Marks the link dead, so isConnected() turns false after EOF or an I/O error and not only
        // after disconnectBlocking. The loop of a socket that a reconnect has since replaced leaves
        // the new link alone.
        synchronized(this) {
            // A null socket means disconnectBlocking already ran, so the loop still marks closed
            // and reports.
            if (socket != null && socket !== s) return
            closed = true
        }
        Log.i(TAG, "rx loop exit mac=$mac totalBytes=$totalBytes pendingBuf=$rxLen lastError=$lastError")
        // Uses the current deviceMac, which is null if disconnectBlocking cleared it.
        onConnectionChanged?.invoke(false, deviceMac)
    }

    /**
     * Shrinks a grown buffer back to 16 KiB so one large frame doesn't keep memory after a
     * reconnect.
     */
    private fun resetRxBuffer() {
        rxLen = 0
        if (rxBuffer.size > 16 * 1024) {
            rxBuffer = ByteArray(16 * 1024)
        }
    }

    /**
     * Does nothing when no tap is registered; a null frame marks bytes that could not be parsed.
     */
    private fun notifyWireTapReceive(wire: ByteArray, frame: FramePackInfo?) {
        BleFrameWireTapRegistry.tap?.onBleReceive(
            WIRE_TAP_ROLE,
            deviceMac,
            SPP_UUID_COMMAND,
            WIRE_TAP_CHANNEL,
            wire,
            frame,
        )
    }

    private fun notifyWireTapTransmit(wire: ByteArray, frame: FramePackInfo?) {
        BleFrameWireTapRegistry.tap?.onBleTransmit(
            WIRE_TAP_ROLE,
            deviceMac,
            SPP_UUID_COMMAND,
            WIRE_TAP_CHANNEL,
            wire,
            frame,
        )
    }

    /**
     * Chooses the parser by the first byte, as the receive path does; any parse failure gives
     * null, so tapping never blocks a send.
     */
    private fun parseWireForTap(wire: ByteArray): FramePackInfo? {
        if (wire.isEmpty()) return null
        return if (isLinkFrameSoftLead(wire[0])) {
            runCatching { frameParserLazy.value.onParser(wire) }.getOrNull()
        } else {
            runCatching {
                bareBusinessFramePack(wire, EarphoneSppBusinessBinaryCodec.unpack(wire))
            }.getOrNull()
        }
    }

}
