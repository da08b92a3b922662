/*
 * Wraps one BluetoothDevice as a GATT link that either opens its own connection or adopts a
 * BluetoothGatt supplied by BleGattExternalBridge, and lets a single registered IGATTHandler
 * exchange byte frames over it. On an own connection, gattCallback moves through connection and
 * service discovery. registerHandler then finds the handler's service and subscribes to its notify
 * characteristic, and the resulting descriptor write marks the device ready and, on LE, requests a
 * 512-byte MTU. Notifications go straight to the handler, while outgoing data from the handler's
 * write delegate is split by the current MTU into a FIFO queue that processNextWrite drains one
 * write at a time. On an adopted GATT the host owns the subscription and write completion, so
 * readiness is set directly and queued writes are sent back to back.
 */
package wuqi.tool.android.all.bluetooth.device

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.dalsaria.aw01.services.bluetooth.core.BleGattExternalBridge
import app.utils.logTag
import app.utils.parseUuid
import utils.toHexString
import app.instance.AppLog
import utils.toHexByte
import kotlin.reflect.KClass
import wuqi.tool.android.sdk.WuQiSdkRuntime

/**
 * Abstract base implementing IDevice over BluetoothGatt. Permission checks are suppressed, so
 * callers must hold the Bluetooth permissions before connect, registerHandler or writing.
 */
@SuppressLint("MissingPermission")
abstract class GattDevice(override val device: BluetoothDevice) : IDevice {

    override var address: String = ""
    override var name: String = ""
    /**
     * Starts at 23 and is replaced by onMtuChanged. write sizes chunks as mtu - 3, so 23 gives
     * 20-byte chunks.
     */
    override var mtu: Int = 23

    override var connectState: MutableState<ConnectState> = mutableStateOf(ConnectState.Disconnected)
    /**
     * True only after a successful CCCD write on an own GATT, or directly in findServerByHandler
     * on an external one. connect, every connection-state callback and an external disConnect
     * reset it to false.
     */
    override var ready: Boolean = false

    override var rssi: Int = 0

    override var stateChangeDelegate: IDeviceStateChangeDelegate? = null

    /**
     * The only data handler. registerHandler hands back this instance instead of creating a new
     * one while ready is true.
     */
    private var handler: IGATTHandler? = null

    private var gatt: BluetoothGatt? = null
    /**
     * Set by connect. Only TRANSPORT_LE triggers the 512-byte MTU request and the PHY and priority
     * settings.
     */
    private var currentTransport = BluetoothDevice.TRANSPORT_AUTO
    /**
     * Set while an own-GATT write waits for onCharacteristicWrite. processNextWrite does nothing
     * while it is true, which keeps one write in flight.
     */
    private var isWriting = false

    /** 为 true 时为 [BleGattExternalBridge] 复用的 GATT，不调用 [BluetoothGatt.close]（由宿主回调持有）。 */
    private var usesExternalGatt = false
    /**
     * FIFO of MTU-sized chunks, each paired with the protocol holding its write characteristic.
     * Every mutation happens inside synchronized(dataQueue).
     */
    private val dataQueue = mutableListOf<Pair<GattProtocol, ByteArray>>()

    @Synchronized
    private fun refreshDeviceCache(bluetoothGatt: BluetoothGatt): Boolean {
        // Calls the hidden BluetoothGatt.refresh through reflection. Returns false if the lookup
        // or invocation throws.
        var success = false
        try {
            val refresh = BluetoothGatt::class.java.getMethod("refresh")
            success = refresh.invoke(bluetoothGatt) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return success
    }

    /**
     * Only attached through connectGatt in connect, so these callbacks fire for an own connection
     * and not for an adopted external GATT.
     */
    private val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        val TAG = "GATTDevice"

        @SuppressLint("MissingPermission")
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            // Discovery is started only for a successful connect. Handler lookup in
            // registerHandler depends on the services found here.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                AppLog.info(TAG, "connected to gatt server success, start to discover services")
                connectState.value = ConnectState.Connected
                gatt?.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                AppLog.info(TAG, "disconnected from gatt server, status=$status")
                // Dropping pending chunks and the in-flight flag means a later connection starts
                // with an empty queue and is not blocked by a write that will never complete.
                synchronized(dataQueue) {
                    dataQueue.clear()
                }
                isWriting = false
                connectState.value = ConnectState.Disconnected
                // The own GATT is closed here, after the stack reports the disconnect that
                // disConnect requested.
                gatt?.close()
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                AppLog.warn(TAG, "gatt state changed with error status=$status,newState=$newState")
                connectState.value = ConnectState.Disconnected
                gatt?.close()
            }
            stateChangeDelegate?.onConnectStateChange()
            // Runs after every branch, so even a fresh connection is not ready until the
            // descriptor write in findServerByHandler completes.
            ready = false
        }


        override fun onCharacteristicChanged(
            gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic
        ) {
            AppLog.debug(TAG, "characteristic receive data uuid=${characteristic.uuid},value=${characteristic.value.toHexString()}")
            // Each notification value is passed on as-is, with no reassembly across packets.
            handler?.handleData(characteristic.value)
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int
        ) {
            // Success and failure both clear isWriting and move to the next chunk. A failed chunk
            // is logged and not re-queued.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                AppLog.debug(TAG, "characteristic write success uuid=${characteristic?.uuid},len=${characteristic?.value?.size},hex=${characteristic?.value?.toHexString()}")
                isWriting = false
                processNextWrite()
            } else {
                AppLog.error(TAG, "Failed to send data to characteristic: ${characteristic?.uuid}, status: $status")
                isWriting = false
                processNextWrite()
            }
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int
        ) {
            // Completion of the CCCD write from findServerByHandler decides readiness, and any
            // non-success status leaves ready false.
            ready = status == BluetoothGatt.GATT_SUCCESS
            AppLog.info(TAG, "onDescriptorWrite uuid=${descriptor?.uuid},status=$status")
            if (currentTransport == BluetoothDevice.TRANSPORT_LE) {
                gatt?.requestMtu(512)
            }
            super.onDescriptorWrite(gatt, descriptor, status)
        }

        @SuppressLint("MissingPermission")
        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            // Only logs what was found. Matching against a handler happens later, when
            // registerHandler calls findServerByHandler.
            gatt?.services?.forEach {
                AppLog.info(TAG, "discovered service uuid=${it.uuid}")
                it.characteristics.forEach { characteristic ->
                    AppLog.debug(TAG, "characteristic uuid=${characteristic.uuid},properties=${characteristic.properties}")
                }
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            AppLog.info(TAG, "mtu changed status = $status,mtu=${mtu}")
            // Stored whatever the status is. Later calls to write use it to size chunks.
            this@GattDevice.mtu = mtu
            super.onMtuChanged(gatt, mtu, status)
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
            this@GattDevice.rssi = rssi
            super.onReadRemoteRssi(gatt, rssi, status)
        }

        override fun onPhyUpdate(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
            AppLog.warn(TAG, "onPhyUpdate txPhy=$txPhy,rxPhy=$rxPhy,status=$status")
            super.onPhyUpdate(gatt, txPhy, rxPhy, status)
        }

    }

    /**
     * Resolves the handler's service and write/notify characteristics on the current GATT. Returns
     * null when there is no GATT or the service is absent. first throws NoSuchElementException if
     * either characteristic or the descriptor is missing, so discovery must have finished.
     */
    private fun findServerByHandler(gattHandler: IGATTHandler): GattProtocol? {
        return gatt?.run {
            val service = getService(gattHandler.serverUUID.parseUuid()) ?: return null

            val characteristicWrite =
                service.characteristics.first { it.uuid == gattHandler.characteristicWriteUUID.parseUuid() }
            // processNextWrite reassigns the write type before every write, so this value only
            // lasts until the first queued chunk.
            characteristicWrite.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            val characteristicNotify =
                service.characteristics.first { it.uuid == gattHandler.characteristicNotifyUUID.parseUuid() }
            if (usesExternalGatt) {
                AppLog.info(
                    this@GattDevice.logTag(),
                    "external GATT: skip notify/CCCD for ${characteristicNotify.uuid}, host owns subscription"
                )
            } else {
                setCharacteristicNotification(characteristicNotify, true)
                val descriptor =
                    characteristicNotify.descriptors.first { it.uuid == gattHandler.characteristicDescriptorUUID.parseUuid() }
                val notifyValue =
                    if (characteristicNotify.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0) {
                        BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    } else {
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    }
                descriptor.value = notifyValue
                writeDescriptor(descriptor)
                AppLog.info(
                    this@GattDevice.logTag(),
                    "write CCCD for ${characteristicNotify.uuid} value=${notifyValue.toHexString()} props=${characteristicNotify.properties}"
                )
            }
            AppLog.info(this@GattDevice.logTag(), "protocol found, ready for data transfer")
            // No descriptor write happens on an external GATT, so onDescriptorWrite never runs.
            // Readiness and the MTU request are done here instead.
            if (usesExternalGatt) {
                ready = true
                if (currentTransport == BluetoothDevice.TRANSPORT_LE) {
                    requestMtu(512)
                }
            }
            GattProtocol(service, characteristicWrite)
        }
    }

    /**
     * Builds a log label from bytes 6 and 7 of a frame. For bytes 6 = 0x02 and 7 = 0x01 it yields
     * "srv=0x" plus byte 6's hex and " StartRecord". Payloads shorter than 8 bytes only report
     * their length.
     */
    private fun recordFrameCommandHint(payload: ByteArray): String {
        if (payload.size < 8) return "frameLen=${payload.size}(<8)"
        val server = payload[6]
        val cmd = payload[7]
        val label = when {
            server == 0x01.toByte() && cmd == 0x01.toByte() -> "PlayControl"
            server == 0x01.toByte() && cmd == 0x02.toByte() -> "StopControl"
            server == 0x01.toByte() && cmd == 0x10.toByte() -> "AudioDataTrans"
            server == 0x02.toByte() && cmd == 0x01.toByte() -> "StartRecord"
            server == 0x02.toByte() && cmd == 0x00.toByte() -> "StopRecord"
            // Ordered after the named pairs, so it only labels server 1 or 2 with a command that
            // none of them matched.
            server == 0x01.toByte() || server == 0x02.toByte() -> "cmd=0x${cmd.toHexByte()}"
            server == 0x03.toByte() -> "RecordOnly cmd=0x${cmd.toHexByte()}"
            else -> "srv=0x${server.toHexByte()} cmd=0x${cmd.toHexByte()}"
        }
        return "srv=0x${server.toHexByte()} $label"
    }

    /**
     * Sends the head of dataQueue. On an own GATT the next chunk waits for onCharacteristicWrite.
     * On an external GATT, or after a rejected write, it recurses straight to the next chunk.
     */
    @SuppressLint("MissingPermission")
    private fun processNextWrite() {

        if (isWriting) return

        if (dataQueue.isEmpty()) return
        synchronized(dataQueue) {
            // Rechecked under the lock because the unsynchronized checks above can race with
            // onCharacteristicWrite or another write call.
            if (isWriting || dataQueue.isEmpty()) return

            val item = dataQueue.removeAt(0)
            val bytes = item.second as ByteArray?
            val service = item.first as GattProtocol?
            val protocol = service!!.characteristicWrite
            val props = protocol.properties

            // Without response is chosen only when the characteristic lacks PROPERTY_WRITE but has
            // PROPERTY_WRITE_NO_RESPONSE. Props 0x04 give WRITE_TYPE_NO_RESPONSE, while 0x0C or
            // 0x00 give WRITE_TYPE_DEFAULT.
            val writeType =
                if ((props and BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 || (props and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0) {
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                } else {
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                }

            protocol.writeType = writeType
            protocol.value = bytes

            // A missing GATT is treated the same as a rejected write.
            val final = gatt?.writeCharacteristic(protocol) ?: false

            AppLog.info(
                protocol.logTag(),
                "writeCharacteristic uuid=${protocol.uuid} " +
                    "ok=$final externalGatt=$usesExternalGatt " +
                    "${recordFrameCommandHint(bytes!!)} len=${bytes.size} " +
                    "hex=${bytes.toHexString()}"
            )

            // Writes on an own GATT wait for onCharacteristicWrite before sending the next frame
            if (!usesExternalGatt) {
                // A rejected write produces no callback, so the chunk is dropped and the queue
                // keeps draining rather than stalling with isWriting set.
                if (!final) {
                    AppLog.error(protocol.logTag(), "writeCharacteristic 返回 false，本帧可能未入蓝牙栈，请检查连接与写特征")
                    isWriting = false
                    processNextWrite()
                } else {
                    isWriting = true
                }
            } else {
                // Completion callbacks for an adopted GATT go to the host's callback rather than
                // gattCallback, so the next chunk is sent at once.
                if (!final) {
                    AppLog.error(protocol.logTag(), "writeCharacteristic 返回 false，本帧可能未入蓝牙栈，请检查连接与写特征")
                }
                isWriting = false
                processNextWrite()
            }
        }
    }


    /**
     * Splits bs into chunks of at most max(20, mtu - 3) bytes. With mtu = 512, a 1200-byte frame
     * gives n = (1200 + 508) / 509 = 3 chunks of 509, 509 and 182 bytes. With the default mtu of
     * 23, chunks are 20 bytes.
     */
    private fun write(bs: ByteArray, protocol: GattProtocol) {
        val maxPayload = maxOf(20, mtu - 3)
        val chunks: List<ByteArray> = if (bs.size <= maxPayload) {
            listOf(bs)
        } else {
            val n = (bs.size + maxPayload - 1) / maxPayload
            val out = ArrayList<ByteArray>(n)
            var offset = 0
            while (offset < bs.size) {
                val end = minOf(offset + maxPayload, bs.size)
                out.add(bs.copyOfRange(offset, end))
                offset = end
            }
            AppLog.info(
                logTag(),
                "GATT write chunked by MTU: mtu=$mtu attMaxPayload=$maxPayload " +
                    "total=${bs.size} chunks=${out.size} externalGatt=$usesExternalGatt ${
                        recordFrameCommandHint(
                            bs
                        )
                    }"
            )
            out
        }
        // All chunks of one frame are added under one lock, so chunks from concurrent writes
        // cannot interleave within a frame.
        synchronized(dataQueue) {
            for (chunk in chunks) {
                dataQueue.add(element = Pair(protocol, chunk))
            }
            AppLog.info(
                logTag(),
                "enqueue GATT write qSize=${dataQueue.size} externalGatt=$usesExternalGatt ${
                    recordFrameCommandHint(
                        bs
                    )
                }"
            )
        }

        // Kicks off sending. It returns immediately if a write is already in flight, and the
        // callback continues the queue.
        processNextWrite()
    }

    fun close() {

    }

    /**
     * @param reuseExternal 为 true 时优先使用 [BleGattExternalBridge]；为 false 时始终走 [connectGatt]（自有 GATT+CCCD）。
     */
    fun connect(transport: Int, reuseExternal: Boolean = true) {
        // Tries to adopt the host's GATT first when reuseExternal is true. Otherwise it opens an
        // own connection whose progress arrives through gattCallback.
        connectState.value = ConnectState.Connecting
        ready = false
        this.currentTransport = transport
        // Cleared before choosing a path, so a previous external adoption does not carry over to
        // an own connection.
        usesExternalGatt = false
        if (reuseExternal) {
            // Exceptions from the provider are swallowed and lead to an own connection.
            val external = runCatching {
                BleGattExternalBridge.gattProvider?.invoke(device)
            }.getOrNull()
            // Adopted only when the external GATT's device address is non-blank and equals this
            // device's address ignoring case.
            if (external != null && !external.device?.address.isNullOrBlank() &&
                device.address.equals(external.device!!.address, ignoreCase = true)
            ) {
                gatt = external
                usesExternalGatt = true
                // Marked connected immediately because no connection-state callback will arrive
                // for an adopted GATT.
                connectState.value = ConnectState.Connected
                AppLog.info(
                    logTag(),
                    "GATT: reuse external BluetoothGatt for ${device.address} " +
                        "(BleGattExternalBridge)"
                )
                stateChangeDelegate?.onConnectStateChange()
                return
            }
        } else {
            AppLog.info(logTag(), "GATT: skip external BluetoothGatt reuse for ${device.address}")
        }
        val context = WuQiSdkRuntime.context ?: error("WuQiSdkRuntime 未初始化，请先调用 init(context)")
        // autoConnect is false, so this is a direct connection attempt.
        gatt = device.connectGatt(context, false, gattCallback, transport)
        // On LE, 2M PHY and high connection priority are requested right after connectGatt.
        if (transport == BluetoothDevice.TRANSPORT_LE) {
            gatt?.setPreferredPhy(
                BluetoothDevice.PHY_LE_2M_MASK,
                BluetoothDevice.PHY_LE_2M_MASK,
                BluetoothDevice.PHY_OPTION_NO_PREFERRED
            )

            gatt?.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
        }


    }

    @SuppressLint("MissingPermission")
    override fun disConnect() {
        connectState.value = ConnectState.Disconnecting
        if (usesExternalGatt) {
            synchronized(dataQueue) {
                dataQueue.clear()
            }
            isWriting = false
            gatt = null
            usesExternalGatt = false
            handler = null
            ready = false
            connectState.value = ConnectState.Disconnected
            stateChangeDelegate?.onConnectStateChange()
            return
        }
        // For an own GATT only disconnect is called here. Close, queue clearing and the state
        // update happen in onConnectionStateChange when STATE_DISCONNECTED arrives.
        gatt?.run {
            disconnect()
            AppLog.warn(this.logTag(), "gatt closing...")
        }
    }

    override val connected: Boolean
        get() = connectState.value == ConnectState.Connected

    override fun queryHandler(handler: IDataHandler): Boolean {
        // Matches only an IGATTHandler whose service, write and notify UUIDs equal the registered
        // handler's, ignoring case. The descriptor UUID is not compared, and false is returned
        // when no handler is registered.
        return if (handler is IGATTHandler) {
            this.handler?.let {
                it.serverUUID.equals(handler.serverUUID, ignoreCase = true) && it.characteristicWriteUUID.equals(handler.characteristicWriteUUID, ignoreCase = true) && it.characteristicNotifyUUID.equals(handler.characteristicNotifyUUID, ignoreCase = true)
            } == true
        } else {
            false
        }

    }

    override fun registerHandler(handlerType: KClass<*>): IDataHandler? {
        // While ready, the existing handler is returned whatever type was requested.
        if (ready && handler != null) {
            AppLog.warn(logTag(), "gatt device already register handler, only one handler allowed")
            return handler!!
        }
        // handlerType's first constructor is called with no arguments and must produce an
        // IGATTHandler, or the cast throws.
        val gattHandler = handlerType.constructors.first().call() as IGATTHandler
        val protocol = findServerByHandler(gattHandler) ?: return null
        handler = gattHandler
        AppLog.info(logTag(), "registerHandler success handler=$handler,protocol=$protocol")
        // The handler's outgoing data is routed through write, chunked and queued on the protocol
        // resolved above.
        handler!!.writeDelegate = object : IDataWriteDelegate {
            override fun writeData(data: ByteArray) {
                write(data, protocol)
            }
        }
        return gattHandler
    }
}
