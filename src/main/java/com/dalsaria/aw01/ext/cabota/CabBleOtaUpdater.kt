/*
 * Drives a firmware update over BLE: startOta connects to the device, discovers the OTA service,
 * enables notifications on the notify characteristic and requests a larger MTU before performOta
 * begins the handshake. The handshake is a chain of writes and notifications: the connection
 * identifier, a device-info request, then an upgrade request whose reply gives the start address,
 * block size and packet size. A background task splits the firmware file into the shared
 * blockQueue while sendOtaFileFragment writes one chunk at a time, gated by
 * isBlockSendOtaFileData, and advances on write callbacks and device status notifications. Errors
 * reset the shared state through resetStatus and report through onNotifyOtaInterrupt, which
 * retries sequence, CRC and length errors by restarting the handshake.
 */
package com.dalsaria.aw01.ext.cabota

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context

import com.dalsaria.aw01.ext.cabota.packinfo.CabOtaDeviceInfoPackInfo
import com.dalsaria.aw01.ext.cabota.packinfo.CabOtaFileHeaderPackInfo
import com.dalsaria.aw01.ext.cabota.packinfo.CabOtaPackInfo
import com.dalsaria.aw01.ext.cabota.packinfo.CabOtaStatusPackInfo
import com.dalsaria.aw01.ext.cabota.packinfo.CabOtaUpgradeRequestPackInfo
import com.dalsaria.aw01.ext.cabota.packinfo.deviceInfo.DeviceInfoFirmWarePackInfo
import com.dalsaria.aw01.ext.cabota.parser.CabOtaPackParser
import com.dalsaria.aw01.ext.cabota.parser.CabOtaUpgradeRequestPackParser
import com.dalsaria.aw01.ext.cabota.protocol.ICabOtaTransportProtocol
import com.dalsaria.aw01.ext.cabota.protocol.OnInnerCabOtaCallback
import com.dalsaria.aw01.ext.cabota.rule.CabOtaDeviceInfoAckTLVRule
import com.dalsaria.aw01.ext.cabota.rule.CabOtaDeviceInfoTLVRule
import com.dalsaria.aw01.services.bluetooth.core.constants.Config
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.util.BtPermissionCheck
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme
import com.galtavo.transaient.ext.Log

import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicInteger

/**
 * 刷机核心类
 */
class CabBleOtaUpdater(private val context: Context) {

    /**
     * Set by performOta on each attempt; its length feeds the upgrade request and the progress
     * ratio, and the splitter and the retry path both read it back.
     */
    private var otaFile: File? = null // 需要刷入的固件文件

    /**
     * Set by startOta and sent in the upgrade request alongside a value derived from the file
     * length.
     */
    private var remoteOtaVersion = 0 // 对端固件版本

    /**
     * Owns the GATT connection; as an inner class its callbacks read and write this updater's seq,
     * flags and queue directly.
     */
    private val transport = BleTransport() // 蓝牙传输

    /**
     * Cleared after completion and on cancel, so later events from the device reach no caller.
     */
    private var otaCallback: OnInnerCabOtaCallback? = null // OTA状态回调

    /**
     * Read by the file splitter through a lambda. Set to true by resetStatus and back to false
     * when a new split starts.
     */
    private var isInterruptOtaFileDevide = false // 是否中断分割ota固件文件

    /**
     * Allows one write in flight: set after a fragment write is accepted, or when the queue head
     * is a block header that must wait for the device; cleared by a write callback or a NORMAL
     * status. While true, sendOtaFileFragment returns false without touching the queue.
     */
    private var isBlockSendOtaFileData = false // 是否阻塞发送OTA固件数据

    /**
     * The service UUID locates the OTA service; the write and notify UUIDs filter GATT callbacks,
     * and the CCCD UUID is the descriptor written to turn notifications on.
     */
    private val SERVICE_UUID = UUID.fromString(Config.Service.UUID_CAB) // service UUID
    private val WRITE_CHAR_UUID = UUID.fromString(Config.Characteristic.UUID_CAB_WRITE_NO_RESPONSE_OTA) // write character UUID
    private val NOTIFY_CHAR_UUID = UUID.fromString(Config.Characteristic.UUID_CAB_NOTIFY) // notify character UUID
    private val CCCD_UUID = UUID.fromString(Config.Characteristic.NOTIFY_DESCRIPTORS) // descriptor UUID

    /**
     * Filled by the splitter thread and drained by sendOtaFileFragment on the UI and GATT threads,
     * so it is a concurrent deque. It is cleared on every status reset.
     */
    private val blockQueue = ConcurrentLinkedDeque<ByteArray>() // 待发送数据块队列

    /**
     * Evaluates to 8; onNotifyOtaInterrupt allows that many handshake restarts for sequence, CRC
     * or data-length errors before it stops retrying.
     */
    private val OTA_RETRY_COUNT = 5+3 // 最大升级重试次数(如果因为 CRC/SEQ 失败)

    /**
     * Sent unchanged as the first write of every attempt; when a completed write parses as
     * IDENTITY, the device-info request follows.
     */
    private val connectionIdentifier = byteArrayOf(0xCC.toByte(), 0xAA.toByte(), 0x55.toByte(), 0xEE.toByte(), 0x12, 0x19, 0xE4.toByte()) // 连接标识符！

    /**
     * Counts restarts in onNotifyOtaInterrupt; zeroed by startOta and cancelOta but not by
     * resetStatus, so retries add up across one update.
     */
    private var otaRetryCount = 0 // OTA重试次数

    /**
     * Shared by every outgoing command and by both GATT callbacks that parse incoming or
     * just-written packets.
     */
    private val cabOtaPackParser = CabOtaPackParser()

    /**
     * Sequence number placed in outgoing command packets; each device notification sets it to the
     * device's seq plus one, and resetStatus turns negatives into 0.
     */
    private var seq = 0

    /**
     * sendData either returns true or throws, so a failed write surfaces as CabOtaException rather
     * than false.
     */
    private fun _cmdSendConnectIdentifier(): Boolean {
        return transport.sendData(connectionIdentifier)
    }

    /**
     * Asks for firmware, connection state, protocol version and support in one GET_DEVICEINFO
     * packet with the current seq; the reply arrives as NOTIFY_DEVICEINFO in onHandlerDataReceive.
     */
    private fun _cmdSendDeviceInfo(): Boolean {
        val deviceInfoBytes = cabOtaPackParser.onPackSelf(
            CabOtaPackInfo.GET_CMD(
                CabOtaProcessCmd.GET_DEVICEINFO, seq, CabOtaDeviceInfoPackInfo.CMD_GET(
                    CabOtaDeviceInfoTLVRule.FIRMWARE,
                    CabOtaDeviceInfoTLVRule.STATE_CONNECT,
                    CabOtaDeviceInfoTLVRule.PROTOCOL_VERSION,
                    CabOtaDeviceInfoTLVRule.SUPPORT
                )
            )
        )
        return transport.sendData(deviceInfoBytes)
    }

    private fun _cmdSendUpgradeRequest(): Boolean {
        // Returns false without sending when no firmware file has been set.
        val localOtaVersion = otaFile?.length()?.plus(remoteOtaVersion) ?: return false
        val upgradeRequestPackInfo = CabOtaUpgradeRequestPackParser().onPackSelf(CabOtaUpgradeRequestPackInfo.GET_CMD(remoteOtaVersion, localOtaVersion))
        // The upgrade-request payload is packed first, then wrapped in the outer command packet
        // with the current seq.
        val packResponse = cabOtaPackParser.onPackSelf(CabOtaPackInfo.GET_CMD(CabOtaProcessCmd.GET_UPGRADE_REQUEST_OLD, seq, upgradeRequestPackInfo))
        return transport.sendData(packResponse)
    }

    /**
     * Only stores the file and sends the identifier; every later step is driven by write and
     * notify callbacks. Used on first readiness and by the retry path, which reuses the open
     * connection.
     */
    private fun performOta(file: File) {
        Log.e(TAG,"performOta: ${file.absolutePath}")
        otaFile = file
        _cmdSendConnectIdentifier()
    }

    /**
     * Clearing the queue and the block flag drops pending fragments, and the interrupt flag makes
     * the splitter's lambda return true so the split stops. A negative seq, passed on fatal
     * errors, becomes 0; a non-negative one, passed for retryable errors, is kept.
     */
    private fun resetStatus(seq: Int) {
        isBlockSendOtaFileData = false
        blockQueue.clear()
        this.seq = if (seq < 0) 0 else seq
        isInterruptOtaFileDevide = true
    }

    /**
     * Synchronized so the write callback, the status notification and the first send cannot take
     * the same queue head twice.
     */
    @Synchronized
    private fun sendOtaFileFragment(isInterruptByFirstFragment: Boolean): Boolean {
        if (isBlockSendOtaFileData) {
            return false
        }
        // Polls every 5 ms until the splitter has queued data; after 241 polls, about 1205 ms,
        // time exceeds 1200 and it gives up with false.
        var time = 0
        while (blockQueue.isEmpty()) {
            try {
                Thread.sleep(5)
            } catch (ignored: Exception) {}
            time += 5
            if (time > 1200) {
                return false
            }
        }
        try {
            val sendData = blockQueue.peekFirst() ?: return false
            // In fragment mode a block header at the head is not sent: the flag holds further
            // sends until the device reports NORMAL, which sends the header with this argument
            // false.
            if (isInterruptByFirstFragment) {
                if (sendData[0] == CabOtaProcessCmd.DATA_FRAGMENT_HEAD.cmd_id) {
                    isBlockSendOtaFileData = true
                    return false
                }
            }
            // The chunk is removed only after the write is accepted, and the flag then holds the
            // next send until onCharacteristicWrite clears it.
            if (transport.sendData(sendData)) {
                blockQueue.pollFirst()
                isBlockSendOtaFileData = true
            }
            return true
        } catch (e: Exception) {
            // Any failure, including CabOtaException from sendData, is rethrown with the UNKNOWN
            // code, so callers see one error kind.
            throw CabOtaException(e.toString(), CabOtaStatusValue.UNKNOWN.code)
        }
    }

    /**
     * Clears the interrupt flag before launching, since an earlier resetStatus left it true and
     * the splitter would otherwise stop at once.
     */
    private fun startOtaFileIntoPiecesBackgroundTask(startAddress: Int, blockSize: Int, packDataSize: Int) {
        isInterruptOtaFileDevide = false
        ThreadSecheme.runBgTask(Runnable {
            try {
                val sendFile = otaFile ?: return@Runnable
                // The splitter gets a new AtomicInteger holding the current seq, so its numbering
                // leaves the seq field unchanged; it polls the lambda to stop and fills
                // blockQueue.
                CabOtaFileSplitter.split(sendFile, startAddress, blockSize, packDataSize, AtomicInteger(seq), { isInterruptOtaFileDevide }, blockQueue)
            } catch (e: Exception) {
                // An exception after an interrupt is ignored, since resetStatus already ran; only
                // one without an interrupt is reported as UNKNOWN.
                if (!isInterruptOtaFileDevide) {
                    resetStatus(-1)
                    transport.onNotifyOtaInterrupt(CabOtaStatusValue.UNKNOWN)
                }
            }
        })
    }

    /**
     * 取消OTA
     */
    fun cancelOta() {
        // State is reset and the failure reported with ERR_OTA_CANCEL before the callback is
        // cleared, so the caller still gets onOtaFail for the cancel.
        resetStatus(-1)
        transport.onNotifyOtaInterrupt(CabOtaStatusValue.ERR_OTA_CANCEL)
        transport.disconnect()
        otaCallback = null
        otaRetryCount = 0
    }

    /**
     * 开始OTA
     *
     * @param device 目标蓝牙设备
     * @param firmwareFile 将要刷入的文件
     * @param remoteOtaVersion 远端OTA版本
     * @param callback 回调
     */
    fun startOta(device: BluetoothDevice, firmwareFile: File, remoteOtaVersion: Int, callback: OnInnerCabOtaCallback?) {
        // Stores state, then connects; the firmware file is captured by onReady and handed to
        // performOta only once the link is fully prepared.
        this.remoteOtaVersion = remoteOtaVersion

        otaCallback = callback

        otaRetryCount = 0

        // Keeps the current seq, which is non-negative, while clearing the queue and flags from
        // any earlier run.
        resetStatus(this.seq)

        transport.onInnerStart(device, object : ConnectionCallback {
            override fun onConnected() {
                Log.e(TAG, "onConnected: ", )
            }

            override fun onReady() {
                Log.d(TAG, "=onReady=")
                try {
                    // Errors thrown here, such as sendData failing on the identifier, go straight
                    // to the caller's callback rather than through onNotifyOtaInterrupt, so they
                    // are not retried.
                    performOta(firmwareFile)
                } catch (e: Exception) {
                    Log.d(TAG, "excep =" + e)
                    callback?.let {
                        if (e is CabOtaException) {
                            it.onOtaFail(CabOtaStatusValue.findStatus(e.errCode))
                        } else {
                            // UNKNOWN gets the exception text as its description before being
                            // reported.
                            val otaError = CabOtaStatusValue.UNKNOWN
                            otaError.setDesc(e.toString())
                            it.onOtaFail(otaError)
                        }
                    }
                }
            }

            override fun onConnectFail(status: CabOtaStatusValue) {
                Log.e(TAG, "onConnectFail: ${status}", )
                // Routes a dropped or failed connection through the usual interrupt path, which
                // calls onOtaFail because ERR_UNCONNECTED is not a retried status.
                resetStatus(-1)
                transport.onNotifyOtaInterrupt(status)
            }

        })
    }

    /**
     * Implements ICabOtaTransportProtocol over one BluetoothGatt; connection setup is a chain of
     * GATT callbacks, each starting the next step, and received and write-completed packets are
     * dispatched to the protocol handlers below.
     */
    inner class BleTransport : ICabOtaTransportProtocol {
        /**
         * Time of the last delivered progress update; it starts at 0, so the first update always
         * passes the throttle.
         */
        private var lastNotifyProgressTime = 0L

        private var writeChar: BluetoothGattCharacteristic? = null

        private var notifyChar: BluetoothGattCharacteristic? = null

        private var globalGatt: BluetoothGatt? = null

        /**
         * Set true when the CCCD write is accepted and checked by sendData before every write.
         */
        private var connected: Boolean = false

        /**
         * Set true only by a successful descriptor write; onMtuChanged requires it before
         * signalling readiness.
         */
        private var preReady: Boolean = false

        /**
         * Handles notifications from the device; each reply moves seq to the device's seq plus one
         * before the next command goes out.
         */
        private fun onHandlerDataReceive(cabOtaPackInfo: CabOtaPackInfo) {
            when (cabOtaPackInfo.cmd) {
                CabOtaProcessCmd.NOTIFY_DEVICEINFO.cmd_id -> {
                    onNotifyDeviceInfoToUI(cabOtaPackInfo)
                    seq = cabOtaPackInfo.seq + 1 // 更新seq，准备发起GET_UPGRADE_REQUEST
                    _cmdSendUpgradeRequest()
                }

                CabOtaProcessCmd.NOTIFY_UPGRADE_REQUEST_OLD.cmd_id -> {
                    val cabOtaUpgradeRequestPackInfo = (cabOtaPackInfo.dataPackInfo as? CabOtaUpgradeRequestPackInfo)
                    // A missing or malformed payload is treated as a refusal and reported as
                    // ERR_OTA_NOT_ALLOW, which is not retried.
                    if (cabOtaUpgradeRequestPackInfo == null || !cabOtaUpgradeRequestPackInfo.isAllowUpdate()) {
                        resetStatus(-1)
                        onNotifyOtaInterrupt(CabOtaStatusValue.ERR_OTA_NOT_ALLOW)
                        return
                    }
                    seq = cabOtaPackInfo.seq + 1
                    try {
                        // The device's packet size minus 20 becomes the data size per chunk; a
                        // packSize of 244, for example, gives 224 data bytes per fragment.
                        startOtaFileIntoPiecesBackgroundTask(cabOtaUpgradeRequestPackInfo.startAddress.toInt(), cabOtaUpgradeRequestPackInfo.blockSize.toInt(),
                            cabOtaUpgradeRequestPackInfo.packSize - 20)
                        // The first send is posted through runUITask with 300 as its second
                        // argument rather than run here; sendOtaFileFragment also waits up to
                        // about 1.2 s for the splitter to queue data.
                        isBlockSendOtaFileData = false
                        ThreadSecheme.runUITask(Runnable {
                            try {
                                sendOtaFileFragment(false)
                            } catch (e: Exception) {
                                resetStatus(-1)
                                onNotifyOtaInterrupt(CabOtaStatusValue.UNKNOWN)
                            }
                        }, 300)
                    } catch (e: Exception) {
                        resetStatus(-1)
                        onNotifyOtaInterrupt(CabOtaStatusValue.UNKNOWN)
                    }
                }

                CabOtaProcessCmd.NOTIFY_UPGRADE_STATUS.cmd_id -> {
                    // A payload that is not a status packet is ignored, which leaves sending held.
                    val status: Int = (cabOtaPackInfo.dataPackInfo as? CabOtaStatusPackInfo)?.status ?: return
                    if (status == CabOtaStatusValue.NORMAL.code) { // 继续
                        // NORMAL is the device's go-ahead after a block: unblock and send the
                        // waiting header.
                        isBlockSendOtaFileData = false
                        sendOtaFileFragment(false)
                    } else if (status == CabOtaStatusValue.ERR_SEQ.code || status == CabOtaStatusValue.ERR_CRC.code || status == CabOtaStatusValue.ERR_DATA_LENGTH.code) {
                        // Retryable errors keep the device's seq and restart the handshake through
                        // onNotifyOtaInterrupt.
                        resetStatus(cabOtaPackInfo.seq)
                        onNotifyOtaInterrupt(CabOtaStatusValue.findStatus(status))
                    } else if (status == CabOtaStatusValue.COMPLETE.code) { // 完成
                        onNotifyOtaComplete()
                    } else {
                        resetStatus(-1) // 都认为是不需要继续的了
                        onNotifyOtaInterrupt(CabOtaStatusValue.findStatus(status))
                    }
                }
            }
        }

        /**
         * Handles completion of this side's own writes; the step is found by parsing the bytes
         * just written.
         */
        private fun onHandlerDataSendSuccess(cabOtaPackInfo: CabOtaPackInfo) {
            when (cabOtaPackInfo.cmd) {
                CabOtaProcessCmd.IDENTITY.cmd_id -> {
                    _cmdSendDeviceInfo()
                }

                CabOtaProcessCmd.DATA_FRAGMENT.cmd_id -> {
                    isBlockSendOtaFileData = false
                    // Passes true so a block header reached after this fragment is held until the
                    // device acknowledges the block.
                    sendOtaFileFragment(true)
                }

                CabOtaProcessCmd.DATA_FRAGMENT_HEAD.cmd_id -> {
                    isBlockSendOtaFileData = false
                    // After a header, the fragments of its block follow without waiting for the
                    // device.
                    sendOtaFileFragment(false)
                    val fileSize = otaFile?.length() ?: return
                    // Progress is the header's sent size over the file length; 51200 of 204800
                    // bytes, for example, reports 0.25. A non-header payload gives 0.
                    onNotifyOtaProgress(((cabOtaPackInfo.dataPackInfo as? CabOtaFileHeaderPackInfo)?.getCurrentSendSize() ?: 0L) * 1.0F / fileSize)
                }
                else -> {}
            }
        }

        private fun onNotifyDeviceInfoToUI(cabOtaPackInfo: CabOtaPackInfo) {
            // Reports only when the reply carries a firmware property of type
            // DeviceInfoFirmWarePackInfo; otherwise nothing is reported and the handshake
            // continues.
            val firmwarePackInfo = ((cabOtaPackInfo.dataPackInfo as? CabOtaDeviceInfoPackInfo)?.getProperty(CabOtaDeviceInfoAckTLVRule.FIRMWARE)) ?: return
            if (firmwarePackInfo is DeviceInfoFirmWarePackInfo) {
                otaCallback?.onFirmwareVersion(firmwarePackInfo.intValue, firmwarePackInfo.formatVersion)
            }
        }

        private fun onNotifyOtaComplete() {
            // The link is closed before onOtaComplete, and the callback is dropped afterwards so
            // no further event reaches the caller.
            disconnect()
            otaCallback?.onOtaComplete()
            otaCallback = null
        }

        private fun onNotifyOtaProgress(progress: Float) {
            // Updates within 350 ms of the last delivered one are dropped, except exactly 1f,
            // which always passes; two updates 200 ms apart deliver only the first.
            if (progress != 1f) {
                val now = System.currentTimeMillis()
                if (now - lastNotifyProgressTime < 350) {
                    return
                }
                lastNotifyProgressTime = now
            }
            otaCallback?.onOtaProgress(progress)
        }

        private fun onNotifyOtaStart() {
            otaCallback?.onOtaStart()
        }

        fun disconnect() {
            // Closes the stored connection and clears both flags; called before each new connect
            // and on completion or cancel.
            globalGatt?.close()
            connected = false
            preReady = false
        }

        fun onInnerStart(device: BluetoothDevice, callback: ConnectionCallback?) {
            // onOtaStart fires before connecting, so callers hear of the start even if the
            // connection then fails.
            onNotifyOtaStart()
            disconnect()
            val address = device.address
            Log.d(TAG, "=onInnerStart=>dev address:$address")
            // autoConnect is false, so this is a direct connection attempt; all further setup runs
            // in this callback object.
            device.connectGatt(context, false, object : BluetoothGattCallback() {
                override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
                    // Only the notify characteristic is handled; each non-empty value is parsed
                    // into one packet and dispatched, and an empty one aborts the update.
                    if (characteristic.uuid == NOTIFY_CHAR_UUID) {
                        val packData = characteristic.value
                        if (packData != null && packData.isNotEmpty()) {
                            val cabOtaPackInfo = cabOtaPackParser.onParser(packData)
                            try {
                                onHandlerDataReceive(cabOtaPackInfo)
                            } catch (e: Exception) {
                                resetStatus(-1)
                                onNotifyOtaInterrupt(CabOtaStatusValue.UNKNOWN)
                            }
                        } else {
                            resetStatus(-1)
                            onNotifyOtaInterrupt(CabOtaStatusValue.ERR_WRITE_CHARACTERISTIC_FAIL)
                        }
                    }
                }

                override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                    // The value read here is the data just written; a GATT failure aborts with
                    // ERR_WRITE_CHARACTERISTIC_FAIL, while success drives the next step.
                    if (characteristic.uuid == WRITE_CHAR_UUID) {
                        val packData = characteristic.value
                        if (packData != null && packData.isNotEmpty()) {
                            val cabOtaPackInfo = cabOtaPackParser.onParser(packData)
                            if (status != BluetoothGatt.GATT_SUCCESS) {
                                resetStatus(-1)
                                onNotifyOtaInterrupt(CabOtaStatusValue.ERR_WRITE_CHARACTERISTIC_FAIL)
                            } else {
                                try {
                                    onHandlerDataSendSuccess(cabOtaPackInfo)
                                } catch (e: Exception) {
                                    resetStatus(-1)
                                    onNotifyOtaInterrupt(CabOtaStatusValue.UNKNOWN)
                                }
                            }
                        } else {
                            resetStatus(-1)
                            onNotifyOtaInterrupt(CabOtaStatusValue.ERR_WRITE_CHARACTERISTIC_FAIL)
                        }
                    }
                }

                override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                    when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            // Service discovery is the first setup step; onServicesDiscovered
                            // continues the chain.
                            gatt.discoverServices()
                        }

                        BluetoothProfile.STATE_DISCONNECTED -> {
                            // Every disconnect reports ERR_UNCONNECTED through the
                            // ConnectionCallback given to onInnerStart.
                            connected = false
                            preReady = false
                            gatt.close()
                            callback?.onConnectFail(CabOtaStatusValue.ERR_UNCONNECTED)
                        }

                        else -> {}
                    }
                }

                override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                    super.onDescriptorWrite(gatt, descriptor, status)
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Notifications are now on; the MTU request of 250 is the last setup step
                        // before readiness.
                        preReady = true
                        globalGatt?.requestMtu(250)
                    } else {
                        preReady = false
                        resetStatus(-1)
                        onNotifyOtaInterrupt(CabOtaStatusValue.ERR_DESCRIPTOR_WRITE_FAIL)
                    }
                }

                override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
                    super.onMtuChanged(gatt, mtu, status)
                    // The negotiated mtu and status are not checked; readiness needs only the
                    // stored gatt, both characteristics and a successful descriptor write.
                    if (globalGatt != null && writeChar != null  && notifyChar != null && preReady) {
                        callback?.onReady()
                    }
                }

                override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Stored here so sendData and the MTU request can use it.
                        globalGatt = gatt
                        val service = gatt.getService(SERVICE_UUID)
                        if (service != null) {
                            writeChar = service.getCharacteristic(WRITE_CHAR_UUID)
                            notifyChar = service.getCharacteristic(NOTIFY_CHAR_UUID)
                            if (writeChar != null && notifyChar != null) {
                                // The runnable runs as soon as the descriptor write is accepted,
                                // before onDescriptorWrite confirms it, so connected becomes true
                                // at that point.
                                enableNotifications(gatt, notifyChar, Runnable {
                                    connected = true
                                    callback?.onConnected()
                                })
                                return
                            }
                        }
                        resetStatus(-1)
                        onNotifyOtaInterrupt(CabOtaStatusValue.ERR_SERVICE_OR_CHARACTERISTICS_NOT_FOUND)
                    } else {
                        connected = false
                        resetStatus(-1)
                        onNotifyOtaInterrupt(CabOtaStatusValue.ERR_SERVICE_DISCOVERY_FAIL)
                    }
                }
            })
        }

        fun onNotifyOtaInterrupt(statusValue: CabOtaStatusValue) {
            // Compared by reference; only sequence, CRC and data-length errors are retried, and
            // every other status goes straight to onOtaFail.
            if (statusValue === CabOtaStatusValue.ERR_SEQ || statusValue === CabOtaStatusValue.ERR_CRC || statusValue === CabOtaStatusValue.ERR_DATA_LENGTH) {
                // Post-increment: with 8 allowed, counts 0 to 7 pass, so at most 8 retries, and
                // onOtaRetry receives 1 to 8.
                if (otaRetryCount++ < OTA_RETRY_COUNT) {
                    // Restarts the handshake on the existing connection, posted with 1800 as the
                    // second argument; only IOException from the restart is caught here.
                    ThreadSecheme.runUITask(Runnable {
                        try {
                            val sendFile = otaFile ?: return@Runnable
                            performOta(sendFile)
                            otaCallback?.onOtaRetry(otaRetryCount)
                        } catch (ignored: IOException) {}
                    }, 1800)
                }
            } else {
                otaCallback?.onOtaFail(statusValue)
            }
        }

        private fun enableNotifications(gatt: BluetoothGatt, charac: BluetoothGattCharacteristic?, callback: Runnable) {
            charac ?: return
            // Enables notifications locally first, then writes ENABLE_NOTIFICATION_VALUE to the
            // CCCD so the device starts sending them.
            gatt.setCharacteristicNotification(charac, true)
            val descriptor = charac.getDescriptor(CCCD_UUID)
            if (descriptor != null) {
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                // A refused write (another GATT operation pending) gets no onDescriptorWrite, so
                // it fails here as a failed descriptor write does.
                if (!gatt.writeDescriptor(descriptor)) {
                    resetStatus(-1)
                    onNotifyOtaInterrupt(CabOtaStatusValue.ERR_DESCRIPTOR_WRITE_FAIL)
                    return
                }
                callback.run()
            }
        }

        /**
         * sendData makes this many write attempts per call.
         */
        private val DEFAULT_RETRY_SEND_DATA_COUNT = 3 // 默认重试发送数据的次数

        /**
         * Checks permission and connection before each write, so a send without the connect
         * permission or after a disconnect throws CabOtaException instead of returning false.
         */
        override fun sendData(data: ByteArray): Boolean {
            if (!BtPermissionCheck.hasConnectPermission(context)) {
                throw CabOtaException(CabOtaStatusValue.ERR_PERMISSION_NOT_ALLOWED)
            } else if (!connected) {
                throw CabOtaException(CabOtaStatusValue.ERR_UNCONNECTED)
            }
            val writeChar = writeChar ?: throw CabOtaException(CabOtaStatusValue.ERR_WRITE_CHARACTERISTIC_IS_NULL)
            val globalGatt = globalGatt ?: throw CabOtaException(CabOtaStatusValue.ERR_UNCONNECTED)
            writeChar.value = data
            // Writes without response; the flow still relies on onCharacteristicWrite for these
            // writes to drive the next step.
            writeChar.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            var count = 0
            // count++ < 3 allows three attempts, each after a 4 ms sleep; if all three are refused
            // it throws ERR_WRITE_CHARACTERISTIC_FAIL, so this never returns false.
            while (count++ < DEFAULT_RETRY_SEND_DATA_COUNT) {
                try {
                    Thread.sleep(4)
                } catch (ingore: Exception) { }
                if (globalGatt.writeCharacteristic(writeChar)) {
                    return true
                }
            }
            throw CabOtaException(CabOtaStatusValue.ERR_WRITE_CHARACTERISTIC_FAIL.getDesc(), CabOtaStatusValue.ERR_WRITE_CHARACTERISTIC_FAIL.code)
        }
    }

    /**
     * The transport calls onConnected when the CCCD write is accepted, onReady after the MTU
     * exchange, and onConnectFail on disconnect.
     */
    interface ConnectionCallback {
        fun onConnected()         // 服务发现完成 & 已成功声明 CCCD
        fun onReady()             // Notify 使能完成，可以发总线信令 & 传数据
        fun onConnectFail(status: CabOtaStatusValue)   // 连接断开
    }

    companion object {
        private const val TAG = "BleOtaUpdater"
    }
}
