/*
 * Serializes GATT characteristic writes to an earphone service and a case service, connecting and
 * enabling notify on demand before a write goes out. A write enters writeCharacteristic, which
 * runs checkCharacteristic. On success, sendData performs the write. On a connect-type failure,
 * the write goes to one of four places: an earphone ready-channel fast path, an externally
 * provided gatt, the wait-connect queue, or a new connect attempt guarded by a timeout. Two
 * bounded queues of 15 hold pending work: waitConnectTaskStack is drained by releaseConnectTask
 * and writeDataStack by checkNextWriteTask. The flags isTaskConnectingLock and isWriteDataLock,
 * the timeout runnable and the attempt ids are shared state that every path has to release, and
 * resetCommandChannel clears all of it at once.
 */
package com.dalsaria.aw01.services.bluetooth.core

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Context

import androidx.annotation.RequiresPermission

import com.dalsaria.aw01.services.bluetooth.core.listener.IBleBluetoothConnectListener
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.constants.Config
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.entity.WaitConnectTaskEntity
import com.dalsaria.aw01.services.bluetooth.core.entity.WriteTaskEntity
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothCharacteristicListener
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.FramePackInfo
import com.dalsaria.aw01.services.bluetooth.core.trace.BleCommandCoordinator
import com.dalsaria.aw01.services.bluetooth.core.trace.BleFrameWireTapRegistry
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme

import java.util.Locale
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue

/**
 * Adds the connect-check-write pipeline, case deferral behind earphone priority, notify setup with
 * retries and trace logging on top of BaseBluetoothService. Its connect, gatt lookup and context
 * helpers come from the base class.
 */
open class CommonBluetoothService : BaseBluetoothService() {

    companion object {
        /**
         * Default number of enableNotify tries, counted from attempt 0. notifyMaxRetries raises it
         * to 6 on HarmonyOS.
         */
        private const val MAX_NOTIFY_RETRIES = 3
        /**
         * Wait between two enableNotify tries off HarmonyOS. notifyRetryDelayMs uses 800 ms there
         * instead.
         */
        private const val RETRY_DELAY_MS = 200L
        /**
         * If no connect result has released the lock within 30 s, the timeout runnable reports
         * TIMEOUT to the writer and replays the next queued write.
         */
        private const val CONNECT_TIMEOUT_MS = 30_000L
        /**
         * Minimum spacing between two earphone command-channel resets caused by refused writes.
         * handleEarphoneWriteFailure uses 12 s on HarmonyOS.
         */
        private const val EARPHONE_HARD_RESET_GAP_MS = 8_000L
        /**
         * Wait between the end of a connect and re-checking the notify descriptor before the write
         * is retried. postNotifyDelayMs uses 450 ms on HarmonyOS.
         */
        private const val POST_NOTIFY_DELAY_MS = 220L
    }

    /**
     * Receives write results, read results and notify packets after they are traced. When it is
     * null, those events are only traced.
     */
    var bluetoothCharacteristicListener: IBluetoothCharacteristicListener? = null
    /**
     * Holds writes that arrive while another write holds isWriteDataLock, and case writes deferred
     * at send time. Each entry keeps its resolved gatt and characteristic. ArrayBlockingQueue.poll
     * returns the oldest entry first, so replay is FIFO despite the name.
     */
    var writeDataStack: ArrayBlockingQueue<WriteTaskEntity> = ArrayBlockingQueue(15)
    /**
     * Holds writes whose check failed while a connect was running, and case writes deferred before
     * their check. Each entry keeps the UUIDs and payload so the whole check-and-write can be
     * replayed. Capacity is 15, and replay is oldest first.
     */
    var waitConnectTaskStack: ArrayBlockingQueue<WaitConnectTaskEntity> = ArrayBlockingQueue(15)

    // 连接锁定开关，用于锁定连接操作
    internal var isTaskConnectingLock: Boolean = false

    // 写数据锁定开关
    private var isWriteDataLock = false

    /**
     * The timeout posted by scheduleConnectTimeout, kept so cancelConnectTimeout can remove it
     * from the UI task runner. It is null whenever no timeout is pending.
     */
    private var connectTimeoutRunnable: Runnable? = null

    /** Reports a write that failed to [writeResult] as ON_HANDLER_CHARACTERISTIC_WRITE_ERR. */
    private fun reportWriteErr(
        writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>?,
        characteristic: BluetoothGattCharacteristic
    ) {
        // Nothing is reported when no callback was given. The failure result still carries the
        // characteristic that was being written.
        writeResult?.run {
            call(
                BluetoothOperateResult<BluetoothGattCharacteristic>(
                    false,
                    characteristic
                ).apply {
                    errCode = BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR.code
                    errMsg = BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR.msg
                })
        }
    }

    // 每次发起连接的编号，以及已经超时回调过的连接编号
    private var connectAttemptId = 0
    /**
     * Starts at -1 while attempt ids start at 1, so no attempt counts as timed out before a
     * timeout has fired. The connect callback compares its own id against this value to drop a
     * result whose timeout was already reported.
     */
    private var timedOutConnectAttemptId = -1

    /**
     * Wall-clock time of the last earphone reset triggered by refused writes. At 0 the elapsed
     * time is far beyond the gap, so the first reset is never throttled.
     */
    @Volatile
    private var lastEarphoneHardResetAt: Long = 0L

    /**
     * Compares the service UUID with the two configured service UUIDs, uppercased in Locale.US so
     * case does not matter. Null or any other UUID gives "-". The returned strings also select the
     * earphone and case branches throughout the write, reset and defer logic.
     */
    fun traceRole(serviceUUID: String?): String = when (serviceUUID?.uppercase(Locale.US)) {
        Config.Service.UUID_EARPHONE.uppercase(Locale.US) -> "earphone"
        Config.Service.UUID_CAB.uppercase(Locale.US) -> "case"
        else -> "-"
    }

    /**
     * The hex identity hash tells gatt instances apart in traces, for example when the holder
     * swaps in a new gatt. Null is shown as "-".
     */
    private fun gattHash(gatt: BluetoothGatt?): String {
        if (gatt == null) return "-"
        return Integer.toHexString(System.identityHashCode(gatt))
    }

    /**
     * Logs the full length but only the last 32 bytes as hex. A 40-byte payload gives len=40 plus
     * 64 hex characters covering bytes 8 to 39, and a 3-byte payload gives all 6 characters.
     */
    private fun payloadSummary(data: ByteArray?): String {
        if (data == null) return "-"
        val previewSize = 32
        val hex = data.takeLast(previewSize)
            .joinToString("") { "%02x".format(it) }
        return "len=${data.size},hex=$hex"
    }

    /**
     * Retry spacing for enableNotify: 800 ms on HarmonyOS, otherwise RETRY_DELAY_MS (200 ms).
     */
    private fun notifyRetryDelayMs(): Long = if (BleTraceLogger.isHarmonyOs()) 800L else RETRY_DELAY_MS

    /**
     * Total enableNotify tries: 6 on HarmonyOS, otherwise MAX_NOTIFY_RETRIES (3).
     * scheduleNotifyRetry stops when attempt reaches this value minus one.
     */
    private fun notifyMaxRetries(): Int = if (BleTraceLogger.isHarmonyOs()) 6 else MAX_NOTIFY_RETRIES

    /** 开启 notify 后到校验写入的延时，鸿蒙系统上更长 */
    internal fun postNotifyDelayMs(): Long {
        // The connect callback waits this long after calling enableNotify before it reads the
        // descriptor state.
        return if (BleTraceLogger.isHarmonyOs()) 450L else POST_NOTIFY_DELAY_MS
    }

    /**
     * Central logger for every stage. It derives the role from serviceUUID and the address from
     * the device, and passes the gatt, which defaults to the device's gatt. Notify setup passes a
     * null device, so those entries carry no address.
     */
    internal fun trace(
        stage: String,
        status: String,
        device: BluetoothDeviceCompat? = null,
        serviceUUID: String? = null,
        gatt: BluetoothGatt? = device?.gatt,
        throwable: Throwable? = null,
        vararg extras: Pair<String, Any?>
    ) {
        val role = traceRole(serviceUUID)
        val address = device?.deviceAddress
        // Opens or continues the trace session for this stage, role and address before the entry
        // is logged.
        BleTraceLogger.ensureSession(
            stage = stage,
            role = role,
            mac = address
        )
        // The level is chosen in order: a throwable always logs as error, then "fail" and "error"
        // statuses as error, then "skip", "pending" and "queued" as warning, and any other status
        // as info.
        when {
            throwable != null -> BleTraceLogger.e(
                tag = "CommonBluetoothService",
                stage = stage,
                status = status,
                role = role,
                mac = address,
                gatt = gatt,
                throwable = throwable,
                extras = *extras
            )

            status == "fail" || status == "error" -> BleTraceLogger.e(
                tag = "CommonBluetoothService",
                stage = stage,
                status = status,
                role = role,
                mac = address,
                gatt = gatt,
                extras = *extras
            )

            status == "skip" || status == "pending" || status == "queued" -> BleTraceLogger.w(
                tag = "CommonBluetoothService",
                stage = stage,
                status = status,
                role = role,
                mac = address,
                gatt = gatt,
                extras = *extras
            )

            else -> BleTraceLogger.i(
                tag = "CommonBluetoothService",
                stage = stage,
                status = status,
                role = role,
                mac = address,
                gatt = gatt,
                extras = *extras
            )
        }
    }

    /**
     * Connects [bluetoothDevice] and calls [function] once the attempt ends: with the gatt when it
     * connected (or already was), with null when it failed.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun syncBleConnectDevice(
        mContext: Context,
        bluetoothDevice: BluetoothDeviceCompat,
        autoRetryConnect: Boolean,
        function: (BluetoothGatt?) -> Unit
    ) {
        // Adapts the listener form of the connect call to a single callback. Service-discovery and
        // descriptor-write events pass nothing on, so the caller learns only the connect outcome
        // and has to set up notify itself.
        syncBleConnectDevice(mContext, bluetoothDevice, autoRetryConnect, object : IBleBluetoothConnectListener {
            override fun onConnectStart(device: BluetoothDeviceCompat) {}
            override fun onConnectSuccess(device: BluetoothDeviceCompat, gatt: BluetoothGatt) = function(gatt)
            override fun onAlreadyConnected(device: BluetoothDeviceCompat, gatt: BluetoothGatt) = function(gatt)
            override fun onConnectFail(device: BluetoothDeviceCompat, errorMsg: String) = function(null)
            override fun onDiscoverServices(device: BluetoothDeviceCompat, success: Boolean, gatt: BluetoothGatt) {}
            override fun onDescriptorWrite(device: BluetoothDeviceCompat, success: Boolean, gatt: BluetoothGatt) {}
        })
    }

    /**
     * Looks up the characteristic on the given gatt's own service objects. It returns null when
     * the gatt, the service or the characteristic is missing. UUID.fromString throws on a
     * malformed UUID string.
     */
    private fun resolveWriterForGatt(
        gatt: BluetoothGatt?,
        serviceUUID: String,
        characteristicUUID: String
    ): BluetoothGattCharacteristic? {
        val g = gatt ?: return null
        val service = g.getService(UUID.fromString(serviceUUID)) ?: return null
        return service.getCharacteristic(UUID.fromString(characteristicUUID))
    }

    /** 从 holder 中刷新设备的 gatt 对象 */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun refreshDeviceGattFromHolder(
        device: BluetoothDeviceCompat,
        serviceUUID: String,
        stage: String
    ): BluetoothGatt? {
        // Without an app context the holder cannot be asked, so the device's current gatt is
        // returned unchanged.
        val ctx = getAppContext() ?: return device.gatt
        val before = device.gatt
        // getBluetoothGatt looks up the gatt the base class holds for this device. A null answer
        // leaves device.gatt as it was rather than clearing it.
        val fromHolder = getBluetoothGatt(ctx, device)
        // Only a non-null gatt that is a different instance replaces device.gatt. The swap is
        // traced with both identity hashes so gatt changes can be followed in logs.
        if (fromHolder != null && fromHolder != before) {
            device.gatt = fromHolder
            trace(
                stage, "pending", device, serviceUUID, fromHolder, null,
                "reason" to "refresh_gatt_from_holder",
                "oldGattHash" to gattHash(before),
                "newGattHash" to gattHash(fromHolder)
            )
        }
        // This is the holder's gatt when one was found, otherwise the previous value, which may be
        // null.
        return device.gatt
    }

    /**
     * 检查characteristic对象是否正常配置，包括是否已连接，gatt是否获取到、service是否获取到、characteristic是否获取到
     * characteristic是否打开notify功能 (descriptor是否使能)
     * @param device            通信设备compat
     * @param serviceUUID       特征服务UUID
     * @param characteristicUUID 特征UUID
     * @param characteristicNotifyUUID    特征状态变更通知 UUID
     * @param characteristicNotifyDescriptorUUID 特征状态变更通知写入权限  UUID
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun checkCharacteristic(
        device: BluetoothDeviceCompat,
        serviceUUID: String, characteristicUUID: String,
        characteristicNotifyUUID: String,
        characteristicNotifyDescriptorUUID: String
    ): BluetoothOperateResult<BluetoothGattCharacteristic> {
        // The result stays in its default state until a check fails or all pass. The checks run in
        // order: context, connection, gatt, service, write characteristic, notify characteristic,
        // notify descriptor. The first failure sets the code and returns.
        val bluetoothOperateResult = BluetoothOperateResult<BluetoothGattCharacteristic>()
        //获取操作context
        val ctx = getAppContext()
        // A missing context reports DEVICE_UNCONNECTED, one of the codes writeCharacteristic
        // answers with a connect attempt.
        if (null == ctx) {
            logD("ctx is null then return.")
            bluetoothOperateResult.isSuccess = false
            bluetoothOperateResult.errCode = BluetoothOperateErrValue.DEVICE_UNCONNECTED.code
            bluetoothOperateResult.errMsg = BluetoothOperateErrValue.DEVICE_UNCONNECTED.msg
            return bluetoothOperateResult
        }

        // 从 holder 刷新 gatt 对象
        refreshDeviceGattFromHolder(device, serviceUUID, "check_characteristic")

        // The connection state comes from the base class after the holder refresh, so it refers to
        // the gatt that the checks below use.
        val isConnected = isDeviceConnectedGatt(ctx, device)
        val role = traceRole(serviceUUID)
        // An earphone whose command channel BleTraceLogger marks as ready, and which has a gatt,
        // passes even when the connection query says disconnected. The mismatch is traced and the
        // remaining checks run on that gatt.
        val earphoneCommandReady =
            role == "earphone" && device.gatt != null &&
                BleTraceLogger.isEarphoneCommandReady(device.deviceAddress)

        if (!isConnected && !earphoneCommandReady) {
            logD("device is not connected then return.")
            bluetoothOperateResult.isSuccess = false
            bluetoothOperateResult.errCode = BluetoothOperateErrValue.DEVICE_UNCONNECTED.code
            bluetoothOperateResult.errMsg = BluetoothOperateErrValue.DEVICE_UNCONNECTED.msg
            return bluetoothOperateResult
        }
        if (!isConnected && earphoneCommandReady) {
            trace(
                "check_characteristic", "pending", device, serviceUUID, device.gatt, null,
                "reason" to "skip_manager_state_by_ready",
                "gattHash" to gattHash(device.gatt)
            )
        }
        // Reached when the device counts as connected but no gatt object is held for it.
        // DEVICE_GATT_NOT_FOUND is still handled as a connect case by writeCharacteristic.
        if (null == device.gatt) {
            logD("gatt is null then return.")
            bluetoothOperateResult.isSuccess = false
            bluetoothOperateResult.errCode = BluetoothOperateErrValue.DEVICE_GATT_NOT_FOUND.code
            bluetoothOperateResult.errMsg = BluetoothOperateErrValue.DEVICE_GATT_NOT_FOUND.msg
            return bluetoothOperateResult
        }
        var bluetoothGattService: BluetoothGattService? = null
        // The service comes from the cached discovery results of the gatt. Before discovery has
        // finished, this returns null and the write is treated as not connected.
        bluetoothGattService = device.gatt?.getService(UUID.fromString(serviceUUID))
        if (null == bluetoothGattService) {
            logE("BluetoothGattService is null then return.")
            bluetoothOperateResult.isSuccess = false
            bluetoothOperateResult.errCode = BluetoothOperateErrValue.DEVICE_GATTSERVICE_NOT_FOUND.code
            bluetoothOperateResult.errMsg = BluetoothOperateErrValue.DEVICE_GATTSERVICE_NOT_FOUND.msg
            return bluetoothOperateResult
        }

        // This is the characteristic the payload is written to. It becomes resultObj when every
        // later check also passes.
        val characteristicWrite: BluetoothGattCharacteristic? =
            bluetoothGattService.getCharacteristic(UUID.fromString(characteristicUUID))
        if (null == characteristicWrite) {
            logE("BluetoothGattCharacteristic-characteristicWrite is null then return.")
            bluetoothOperateResult.isSuccess = false
            bluetoothOperateResult.errCode = BluetoothOperateErrValue.DEVICE_CHARACTERISTIC_NOT_FOUND.code
            bluetoothOperateResult.errMsg = BluetoothOperateErrValue.DEVICE_CHARACTERISTIC_NOT_FOUND.msg
            return bluetoothOperateResult
        }

        // The notify characteristic may be the same object as the write characteristic when one
        // UUID is passed for both.
        val characteristicNotify: BluetoothGattCharacteristic? =
            bluetoothGattService.getCharacteristic(UUID.fromString(characteristicNotifyUUID))
        if (null == characteristicNotify) {
            logE("BluetoothGattCharacteristic-characteristicNotify is null then return.")
            bluetoothOperateResult.isSuccess = false
            bluetoothOperateResult.errCode = BluetoothOperateErrValue.DEVICE_CHARACTERISTIC_NOT_FOUND.code
            bluetoothOperateResult.errMsg = BluetoothOperateErrValue.DEVICE_CHARACTERISTIC_NOT_FOUND.msg
            return bluetoothOperateResult
        }
        // Notify has to be enabled already, judged from the descriptor value cached on the phone.
        // A disabled notify reports DEVICE_CHARACTERISTIC_NOT_FOUND, so writeCharacteristic
        // handles it like a missing characteristic, by connecting and running enableNotify.
        val isNotifyEnabled = isNotifyEnabled(
            device.gatt,
            characteristicNotify,
            characteristicNotifyDescriptorUUID
        )
        logD("=isNotifyEnabled=$isNotifyEnabled")
        if (!isNotifyEnabled) {
            bluetoothOperateResult.isSuccess = false
            bluetoothOperateResult.errCode = BluetoothOperateErrValue.DEVICE_CHARACTERISTIC_NOT_FOUND.code
            bluetoothOperateResult.errMsg = BluetoothOperateErrValue.DEVICE_CHARACTERISTIC_NOT_FOUND.msg
            return bluetoothOperateResult
        }
        bluetoothOperateResult.isSuccess = true
        // On success, resultObj is the write characteristic, not the notify one, and isSuccess is
        // true.
        bluetoothOperateResult.resultObj = characteristicWrite
        return bluetoothOperateResult
    }

    /**
     * 判断该特征是否允许通知
     * 特征被通知会将 descriptor被打开
     * 即打开 descriptor的enable，则说明已经允许通知， 反之未允许
     * @param gatt                             通信gatt
     * @param characteristicNotify             特征状态变更通知
     * @param uuidDescriptor                   特征状态变更通知写入权限  UUID
     */
    fun isNotifyEnabled(
        gatt: BluetoothGatt?,
        characteristicNotify: BluetoothGattCharacteristic?,
        uuidDescriptor: String
    ): Boolean {
        logD("=isNotifyEnabled=")
        // A missing gatt or characteristic counts as notify disabled.
        if (null == gatt || null == characteristicNotify) return false

        //通知
        val descriptor =
            characteristicNotify.getDescriptor(UUID.fromString(uuidDescriptor))
                ?: return false
        // descriptor.value is the value cached on the phone. It is set by enableNotify just before
        // writeDescriptor, or by an earlier read, and is not fetched from the device here. With
        // the enable value already cached, a descriptor write the device later rejects still reads
        // as enabled.
        val value = descriptor.value
        //enable here, is data===[1,0]
        return if (null != value && value.size >= 2 && value[0].toInt() == 0x01 && value[1].toInt() == 0x00) {
            true
        } else {
            false
        }
    }

    /** 通过 service/characteristic UUID 判断 notify 是否已开启 */
    internal fun isNotifyEnabled(
        gatt: BluetoothGatt?,
        serviceUUID: String,
        characteristicNotifyUUID: String,
        characteristicNotifyDescriptorUUID: String
    ): Boolean {
        // Any missing gatt, service or characteristic gives false, so callers cannot tell a
        // missing characteristic from notify being off.
        if (null == gatt) return false
        val service = gatt.getService(UUID.fromString(serviceUUID)) ?: return false
        val characteristicNotify = service.getCharacteristic(UUID.fromString(characteristicNotifyUUID)) ?: return false
        return this.isNotifyEnabled(gatt, characteristicNotify, characteristicNotifyDescriptorUUID)
    }

    /**
     * 写特征数据
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    @Synchronized
    fun writeCharacteristic(
        device: BluetoothDeviceCompat,
        serviceUUID: String, characteristicUUID: String,
        characteristicNotifyUUID: String,
        characteristicNotifyDescriptorUUID: String,
        data: ByteArray,
        writeResult :XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>?,
        deferCount: Int = 0
    ) {
        logE("=writeCharacteristic=")
        // Runs under the object monitor, so two writes never run this decision logic at the same
        // time. It does not cover sendData calls that come from checkNextWriteTask or the UI-task
        // callbacks.
        trace(
            "write_characteristic", "start", device, serviceUUID,
            device.gatt, null,
            "characteristicUUID" to characteristicUUID,
            "notifyUUID" to characteristicNotifyUUID,
            "payload" to payloadSummary(data)
        )
        // A case write while BleCommandCoordinator gives the earphone priority is parked in
        // waitConnectTaskStack with its defer count raised and replayed after caseCommandDeferMs.
        // When the defer cap is reached or the queue is full, deferCaseConnectTask returns false
        // and the write continues right away.
        if (traceRole(serviceUUID) == "case" &&
            BleCommandCoordinator.shouldDelayCaseCommand() &&
            deferCaseConnectTask(
                createWaitConnectTask(
                    device = device,
                    serviceUUID = serviceUUID,
                    characteristicUUID = characteristicUUID,
                    characteristicNotifyUUID = characteristicNotifyUUID,
                    characteristicNotifyDescriptorUUID = characteristicNotifyDescriptorUUID,
                    data = data,
                    writeResult = writeResult,
                    deferCount = deferCount
                )
            )
        ) {
            return
        }

        // 检查
        val checkCharacteristic = checkCharacteristic(
            device,
            serviceUUID,
            characteristicUUID,
            characteristicNotifyUUID,
            characteristicNotifyDescriptorUUID
        )
        logD("->checkCharacteristic result? ${checkCharacteristic.isSuccess}")
        // Success path: the characteristic exists and notify is on, so no connect is needed.
        if (checkCharacteristic.isSuccess
            && null != checkCharacteristic.resultObj
        ) {
            val characteristic = checkCharacteristic.resultObj ?: return
            // sendData ---------------------------------
            cancelConnectTimeout()
            // A passed check makes any pending connect timeout obsolete, so the timeout is
            // cancelled before sending. After the send, releaseConnectTask replays the oldest
            // waiting write, which runs this method again, so one queued write follows each
            // successful one.
            sendData(device, device.gatt, data, characteristic, writeResult, deferCount)
            // release  --------------------------
            releaseConnectTask()
        } else {
            // Failure path. An earphone fast path and an external gatt are tried first, then the
            // write either waits on a running connect or starts one.
            if (!checkCharacteristic.isSuccess) {
                val role = traceRole(serviceUUID)
                // An earphone whose command channel is marked ready gets one more check after a
                // holder refresh. If that check passes, the write is sent and the connect lock
                // released, and nothing below runs.
                if (tryRecoverEarphoneReadyWrite(
                        device = device,
                        serviceUUID = serviceUUID,
                        characteristicUUID = characteristicUUID,
                        characteristicNotifyUUID = characteristicNotifyUUID,
                        characteristicNotifyDescriptorUUID = characteristicNotifyDescriptorUUID,
                        data = data,
                        writeResult = writeResult,
                        deferCount = deferCount
                    )
                ) {
                    return
                }
                // 连接未准备好，需要单独处理
                if (checkCharacteristic.errCode == BluetoothOperateErrValue.DEVICE_GATT_NOT_FOUND.code ||
                    checkCharacteristic.errCode ==
                    BluetoothOperateErrValue.DEVICE_GATTSERVICE_NOT_FOUND.code ||
                    checkCharacteristic.errCode ==
                    BluetoothOperateErrValue.DEVICE_CHARACTERISTIC_NOT_FOUND.code ||
                    checkCharacteristic.errCode == BluetoothOperateErrValue.DEVICE_UNCONNECTED.code
                ) {
                    // 连接锁，在发起连接时锁定
                    //      防止重复调用连接操作
                    //      连接过程中的写入放入等待任务队列
                    if (role == "earphone" &&
                        BleTraceLogger.isEarphoneReconnectInProgress(device.deviceAddress)
                    ) {
                        // While an earphone reconnect runs elsewhere, no connect is started and
                        // the write is not queued. The check failure goes straight to writeResult.
                        trace(
                            "connect_lock", "skip", device, serviceUUID, device.gatt, null,
                            "reason" to "reconnect_in_progress",
                            "errCode" to checkCharacteristic.errCode,
                            "remainingMs" to BleTraceLogger.getEarphoneReconnectRemainingMs(device.deviceAddress)
                        )
                        writeResult?.run{ call(checkCharacteristic) }
                        return
                    }
                    // When an external provider supplies a gatt that passes the check, the write
                    // completes through it before this class starts any connect of its own.
                    if (tryCompleteWriteViaExternalGatt(
                            device = device,
                            serviceUUID = serviceUUID,
                            characteristicUUID = characteristicUUID,
                            characteristicNotifyUUID = characteristicNotifyUUID,
                            characteristicNotifyDescriptorUUID = characteristicNotifyDescriptorUUID,
                            data = data,
                            writeResult = writeResult,
                            deferCount = deferCount
                        )
                    ) {
                        return
                    }
                    // A set lock means a connect started by an earlier write is still running.
                    // This write waits in the queue for that connect's result instead of starting
                    // a second connect.
                    if (isTaskConnectingLock) {
                        //若在连接状态，则需要添加到  等待列表  中 ---------------
                        trace(
                            "write_characteristic", "queued", device, serviceUUID, device.gatt, null,
                            "reason" to "waiting_connect_task",
                            "errCode" to checkCharacteristic.errCode,
                            "queueSize" to waitConnectTaskStack.size
                        )
                        logD("=add waiting task....=>> task size=${waitConnectTaskStack.size}")
                        // When the wait queue already holds 15 tasks, the write is not queued and
                        // writeResult receives the check failure.
                        if (waitConnectTaskStack.remainingCapacity() != 0) {
                            // The queued task keeps this write's deferCount, so a case write that
                            // was deferred before keeps its count when replayed.
                            val task = createWaitConnectTask(
                                device,
                                serviceUUID,
                                characteristicUUID,
                                characteristicNotifyUUID,
                                characteristicNotifyDescriptorUUID,
                                data,
                                writeResult,
                                deferCount
                            )
                            waitConnectTaskStack.add(task)
                        } else {
                            // With 15 writes already waiting, this write is not queued and the
                            // caller receives the original check failure.
                            writeResult?.run { call(checkCharacteristic) }
                        }
                    } else {
                        //不在连接状态，则执行连接操作 -----------
                        isTaskConnectingLock = true
                        // The lock has just been taken, so any write arriving during this connect
                        // lands in the wait queue. Each exit below has to clear it: the no-context
                        // return, the connect callback, the timeout and resetCommandChannel.
                        trace(
                            "connect_lock", "pending", device, serviceUUID, device.gatt, null,
                            "reason" to "start_connect_task",
                            "errCode" to checkCharacteristic.errCode,
                            "queueSize" to waitConnectTaskStack.size
                        )
                        logD("do connect gatt.." + device.deviceAddress)
                        val ctx = getAppContext()
                        // With no context the lock just taken is released again and
                        // DEVICE_UNCONNECTED is reported. Writes already in the wait queue are
                        // left there.
                        if (ctx == null) {
                            logD("ctx is null, release lock")
                            isTaskConnectingLock = false
                            writeResult?.run {
                                call(
                                    BluetoothOperateResult<BluetoothGattCharacteristic>(
                                        false,
                                        null
                                    ).apply {
                                        errCode = BluetoothOperateErrValue.DEVICE_UNCONNECTED.code
                                        errMsg = BluetoothOperateErrValue.DEVICE_UNCONNECTED.msg
                                    }
                                )
                            }
                            return
                        }
                        // Each connect attempt gets the next id, for example 1, 2, 3.
                        // scheduleConnectTimeout reads connectAttemptId right after this
                        // increment, so the timeout and this callback share the same number.
                        val attemptId = ++connectAttemptId
                        // The timeout is armed before the connect starts. If the connect result
                        // has not released the lock within CONNECT_TIMEOUT_MS, the caller receives
                        // TIMEOUT and the queue moves on.
                        scheduleConnectTimeout(
                            device,
                            serviceUUID,
                            characteristicUUID,
                            characteristicNotifyUUID,
                            characteristicNotifyDescriptorUUID,
                            data,
                            writeResult
                        )
                        // 尝试连接 ------------------------------
                        syncBleConnectDevice(
                            //同步调用，即连接结束后，再任务结果  返回
                            mContext = ctx,
                            bluetoothDevice = device,
                            autoRetryConnect = false,
                            function = { _ ->
                                // 连接结束后开启 notify，延时后校验并重新写入
                                val connectedGatt = device.gatt
                                if (connectedGatt != null) {
                                    // Notify is enabled on device.gatt, and the gatt passed to the
                                    // callback is ignored. When device.gatt is null this step is
                                    // skipped, and the later check finds notify off and reports
                                    // DEVICE_UNCONNECTED.
                                    enableNotify(
                                        connectedGatt,
                                        serviceUUID,
                                        characteristicNotifyUUID,
                                        characteristicNotifyDescriptorUUID
                                    )
                                }
                                ThreadSecheme.runUITask({
                                    // A connect whose timeout already reported is not reported again.
                                    if (timedOutConnectAttemptId == attemptId) return@runUITask
                                    // Runs after postNotifyDelayMs on the UI task runner. It
                                    // cancels the timeout and releases the connect lock before
                                    // deciding, so writes arriving from now on check again instead
                                    // of queueing behind this connect.
                                    cancelConnectTimeout()
                                    isTaskConnectingLock = false
                                    // isNotifyEnabled reads the enable value that enableNotify
                                    // cached when writeDescriptor was accepted. A descriptor write
                                    // that is still pending already counts as enabled here.
                                    if (isNotifyEnabled(
                                            device.gatt,
                                            serviceUUID,
                                            characteristicNotifyUUID,
                                            characteristicNotifyDescriptorUUID
                                        )
                                    ) {
                                        // Retries the whole write from the top, with deferCount
                                        // back at its default of 0. If the check fails again now
                                        // that the lock is free, another connect attempt with a
                                        // new id starts.
                                        writeCharacteristic(
                                            device,
                                            serviceUUID,
                                            characteristicUUID,
                                            characteristicNotifyUUID,
                                            characteristicNotifyDescriptorUUID,
                                            data,
                                            writeResult
                                        )
                                    } else {
                                        // Notify still reads as off after the connect, so the
                                        // caller receives DEVICE_UNCONNECTED. releaseConnectTask
                                        // then replays the oldest queued write, which runs its own
                                        // check and may start a new connect.
                                        writeResult?.run {
                                            call(
                                                BluetoothOperateResult<BluetoothGattCharacteristic>(
                                                    false,
                                                    null
                                                ).apply {
                                                    errCode = BluetoothOperateErrValue.DEVICE_UNCONNECTED.code
                                                    errMsg = BluetoothOperateErrValue.DEVICE_UNCONNECTED.msg
                                                }
                                            )
                                        }
                                        releaseConnectTask()
                                    }
                                }, postNotifyDelayMs())
                            }
                        )
                    }
                    // Every connect-type failure ends here. Its result is delivered later by the
                    // connect callback, the timeout, or the queue.
                    return
                }
            }
            // Reports the check result unchanged when it fell outside the connect handling above.
            writeResult?.run { call(checkCharacteristic) }
        }
    }

    /**
     * 写特征数据
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun writeCharacteristic(
        device: BluetoothDeviceCompat,
        serviceUUID: String,
        characteristicUUID: String,
        characteristicNotifyUUID: String,
        characteristicNotifyDescriptorUUID: String,
        data: String,
        writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>?
    ) {
        // Text is encoded as UTF-8 and sent with deferCount 0. For example, "AB" becomes the two
        // bytes 0x41 0x42, and "é" becomes two bytes, 0xC3 0xA9.
        writeCharacteristic(
            device,
            serviceUUID,
            characteristicUUID,
            characteristicNotifyUUID,
            characteristicNotifyDescriptorUUID,
            data.toByteArray(charset = Charsets.UTF_8),
            writeResult
        )
    }

    /**
     * 发送数据
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun sendData(
        device: BluetoothDeviceCompat,
        gatt: BluetoothGatt?,
        data: ByteArray,
        characteristicWrite: BluetoothGattCharacteristic,
        writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>?,
        deferCount: Int = 0
    ) {
        // The UUIDs are read from the characteristic itself, so queued and deferred tasks need to
        // carry only the characteristic object.
        val serviceUUID = characteristicWrite.service.uuid.toString()
        val characteristicUUID = characteristicWrite.uuid.toString()
        // For the earphone, the holder's gatt takes precedence over the passed one, because a
        // queued task carries the gatt captured when it was queued. The passed gatt is kept only
        // when the holder refresh yields null. For the case, the passed gatt is used unchanged.
        var effectiveGatt = if (traceRole(serviceUUID) == "earphone") {
            refreshDeviceGattFromHolder(device, serviceUUID, "send_data") ?: gatt
        } else {
            gatt
        }
        // When the chosen gatt exposes a different instance of the same characteristic, that
        // instance is written instead, for example when the passed one came from an older gatt.
        // Without a match, the passed characteristic is kept.
        val writerFromGatt = resolveWriterForGatt(effectiveGatt, serviceUUID, characteristicUUID)
        if (writerFromGatt != null && writerFromGatt != characteristicWrite) {
            trace(
                "send_data", "pending", device, serviceUUID, effectiveGatt, null,
                "reason" to "rebind_writer",
                "characteristicUUID" to characteristicUUID,
                "oldWriterHash" to Integer.toHexString(System.identityHashCode(characteristicWrite)),
                "newWriterHash" to Integer.toHexString(System.identityHashCode(writerFromGatt))
            )
        }
        val characteristic = writerFromGatt ?: characteristicWrite
        trace(
            "send_data", "start", device, serviceUUID, effectiveGatt, null,
            "characteristicUUID" to characteristicUUID,
            "payload" to payloadSummary(data),
            "callbackPresent" to (writeResult != null),
            "writeType" to characteristic.writeType,
            "properties" to characteristic.properties
        )

        // The wire tap sees the payload before the gatt, deferral and lock checks. It also sees
        // writes that are later queued, deferred or failed, and a queued write is tapped again
        // when it is replayed.
        notifyBleFrameWireTapTransmit(device, serviceUUID, characteristicUUID, data)

        // No gatt could be found at all, so the write fails with DEVICE_GATT_NOT_FOUND. No lock
        // has been taken yet and the queue is not advanced.
        if (effectiveGatt == null) {
            trace(
                "send_data", "fail", device, serviceUUID, null, null, "reason" to "gatt_null"
            )
            writeResult?.run {
                call(
                    BluetoothOperateResult<BluetoothGattCharacteristic>(
                        false,
                        characteristic
                    ).apply {
                        errCode = BluetoothOperateErrValue.DEVICE_GATT_NOT_FOUND.code
                        errMsg = BluetoothOperateErrValue.DEVICE_GATT_NOT_FOUND.msg
                    }
                )
            }
            return
        }

        // A second chance to defer a case write, at the send stage, because queued writes reach
        // sendData without passing through writeCharacteristic. The task keeps the gatt and
        // characteristic already resolved.
        if (traceRole(serviceUUID) == "case" &&
            BleCommandCoordinator.shouldDelayCaseCommand() &&
            deferCaseWriteTask(
                createWriteTask(
                    device = device,
                    gatt = effectiveGatt,
                    writer = characteristic,
                    data = data,
                    writeResult = writeResult,
                    deferCount = deferCount
                )
            )
        ) {
            return
        }

        // Only one write may be in flight. While the lock is held, this write is queued with its
        // resolved gatt and characteristic, or reported as failed when 15 writes are already
        // waiting.
        if (isWriteDataLock) {
            trace(
                "send_data", "queued", device, serviceUUID, effectiveGatt, null,
                "reason" to "write_lock"
            )
            //添加到 write task 任务栈
            if (writeDataStack.remainingCapacity() != 0) {
                val writeTask = createWriteTask(
                    device,
                    effectiveGatt,
                    characteristic,
                    data,
                    writeResult,
                    deferCount
                )
                writeDataStack.add(writeTask)
            } else {
                reportWriteErr(writeResult, characteristic)
            }
            return
        }
        // The lock is cleared after the try loop below, and again by onCharacteristicWrite when
        // the stack reports the outcome. Both places call checkNextWriteTask next.
        isWriteDataLock = true
        // Up to three tries: retryCount goes 3, 2, 1, 0 while attempt counts 1, 2, 3. The loop
        // stops early on the first accepted write.
        var retryCount = 3
        var attempt = 0
        var success = false
        try {
            do {
                retryCount--
                attempt++
                characteristic.value = data
                // The value is set again before each try. A true return only means the stack
                // started the write, and the device's answer arrives later in
                // onCharacteristicWrite.
                success = effectiveGatt.writeCharacteristic(characteristic)
                if (success) {
                    BleTraceLogger.noteCommandWriteSuccess(traceRole(serviceUUID), device.deviceAddress)
                    trace(
                        "send_data", "success", device, serviceUUID, effectiveGatt, null,
                        "characteristicUUID" to characteristicUUID,
                        "payload" to payloadSummary(data),
                        "attempt" to attempt
                    )
                    // writeResult hears of success as soon as the write is started, not when the
                    // device confirms it. A later failure reaches only
                    // bluetoothCharacteristicListener.
                    writeResult?.run { call(BluetoothOperateResult(true, characteristic)) }
                    break
                }
                trace(
                    "send_data", "pending", device, serviceUUID, effectiveGatt, null,
                    "reason" to "write_return_false",
                    "characteristicUUID" to characteristicUUID,
                    "attempt" to attempt,
                    "callbackPresent" to (writeResult != null),
                    "writeType" to characteristic.writeType,
                    "properties" to characteristic.properties
                )
                try {
                    // Blocks the calling thread for 50 ms between refused tries. When reached
                    // through writeCharacteristic, the object monitor is held for the whole wait.
                    Thread.sleep(50)
                } catch (ignored: Exception) {
                    // 等待被打断时继续重试
                }
            } while (retryCount > 0)

            // All three tries were refused. The failure is counted toward the earphone reset
            // threshold before it is traced and reported to the caller.
            if (!success) {
                handleEarphoneWriteFailure(
                    device = device,
                    serviceUUID = serviceUUID,
                    gatt = effectiveGatt,
                    characteristicUUID = characteristicUUID,
                    attempts = attempt
                )
                trace(
                    "send_data", "fail", device, serviceUUID, effectiveGatt, null,
                    "reason" to "write_return_false",
                    "characteristicUUID" to characteristicUUID,
                    "payload" to payloadSummary(data),
                    "attempts" to attempt,
                    "callbackPresent" to (writeResult != null)
                )
                reportWriteErr(writeResult, characteristic)
            }
            // Released here as well as in onCharacteristicWrite. Without this, a refused write
            // would leave the lock set, and the queue would not move until a reset.
            isWriteDataLock = false
            checkNextWriteTask()
        } catch (throwable: Exception) {
            // On an exception a write that has not succeeded is reported as failed, the lock is
            // released and the queue is advanced.
            if (!success) {
                reportWriteErr(writeResult, characteristic)
            }
            // The throwable is passed on, so trace logs this entry at error level whatever the
            // status string is.
            trace(
                "send_data", "error", device, serviceUUID, effectiveGatt, throwable,
                "characteristicUUID" to characteristicUUID,
                "payload" to payloadSummary(data)
            )
            isWriteDataLock = false
            checkNextWriteTask()
        }
    }

    /** 耳机写入多次失败达到阈值时，节流后重置命令通道 */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun handleEarphoneWriteFailure(
        device: BluetoothDeviceCompat,
        serviceUUID: String,
        gatt: BluetoothGatt?,
        characteristicUUID: String,
        attempts: Int
    ) {
        // Only earphone writes feed the reset logic. Case write failures are reported to the
        // caller and nothing more.
        if (traceRole(serviceUUID) != "earphone") return
        // BleTraceLogger counts refused writes per address and decides whether the threshold is
        // reached. Below the threshold, nothing else happens here.
        if (!BleTraceLogger.noteCommandWriteReturnFalse("earphone", device.deviceAddress)) return
        val now = System.currentTimeMillis()
        val gapMs = if (BleTraceLogger.isHarmonyOs()) 12_000L else EARPHONE_HARD_RESET_GAP_MS
        val elapsed = now - lastEarphoneHardResetAt
        // Throttle. With the 8 s gap, a reset 3 s after the previous one is skipped and traced
        // with remainingMs 5000. A negative elapsed, where the clock moved back, falls outside the
        // range and allows a reset.
        if (elapsed in 0L until gapMs) {
            trace(
                "command_cooldown", "pending", device, serviceUUID, gatt, null,
                "reason" to "write_return_false_reset_throttled",
                "remainingMs" to (gapMs - elapsed),
                "characteristicUUID" to characteristicUUID,
                "attempts" to attempts
            )
            return
        }
        // The timestamp is stored before the reset, so a failure arriving during the reset is
        // throttled.
        lastEarphoneHardResetAt = now
        val effectiveCooldownMs = BleTraceLogger.getEarphoneCommandCooldownRemainingMs(device.deviceAddress)
        trace(
            "command_cooldown", "pending", device, serviceUUID, gatt, null,
            "reason" to "write_return_false_threshold",
            "characteristicUUID" to characteristicUUID,
            "attempts" to attempts,
            "cooldownMs" to effectiveCooldownMs
        )
        // Clears both locks and both queues, marks earphone notify as not ready, holds reconnects
        // for this address, and closes and drops the device's gatt.
        resetCommandChannel(
            reason = "write_return_false_threshold",
            role = "earphone",
            deviceAddress = device.deviceAddress,
            clearGatt = true
        )
    }

    /**
     * 写入 callback 成功/失败后，检查写任务栈，若有，则执行写操作。
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun checkNextWriteTask() {
        // Does nothing while a write is in flight. The next lock release, whether in sendData,
        // onCharacteristicWrite or resetCommandChannel, calls this again.
        if (isWriteDataLock) return

        // Takes the oldest queued write. An empty queue ends the chain.
        val writeTaskEntity = writeDataStack.poll()
        if (writeTaskEntity == null) {
            logD("=_checkNextWriteTask= task is empty then return.")
            return
        }

        // A task missing its device, data or writer is dropped without a call to its writeResult,
        // and the next task waits for a later call.
        val device = writeTaskEntity.device ?: return
        val data = writeTaskEntity.data ?: return
        val writer = writeTaskEntity.writer ?: return
        // sendData may queue the task again if the lock was taken in the meantime, or defer a case
        // write again with its count carried forward.
        sendData(
            device,
            writeTaskEntity.gatt,
            data,
            writer,
            writeTaskEntity.writeResult,
            writeTaskEntity.deferCount
        )
    }

    /** 连接 -> checkCharacteristic -> WRITE --> ... -> Result -> trigger next connection */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    internal fun releaseConnectTask() {
        logD("=_releaseConnectTask=")
        // Takes only the oldest waiting write. The rest follow one at a time, each time a replayed
        // write's own path calls this method again on success or a final failure.
        val waitTask = waitConnectTaskStack.poll() ?: return
        val device = waitTask.device ?: return
        val serviceUUID = waitTask.serviceUUID ?: return
        trace(
            "connect_lock", "success", device, serviceUUID, device.gatt, null,
            "reason" to "drain_wait_queue",
            "queueSize" to waitConnectTaskStack.size
        )
        // A null field drops the task without a callback. The replay goes through the synchronized
        // writeCharacteristic with the stored deferCount, so a deferred case write keeps counting
        // toward its cap.
        writeCharacteristic(
            device,
            serviceUUID,
            waitTask.characteristicUUID ?: return,
            waitTask.characteristicNotifyUUID ?: return,
            waitTask.characteristicNotifyDescriptorUUID ?: return,
            waitTask.data ?: return,
            waitTask.writeResult,
            waitTask.deferCount
        )
    }

    /**
     * 启用**特征notify
     * 可通过特征 **descriptor 来进行尝试(只在 commonBluetoothService 可用)
     * 失败时延后重试
     * @see CommonBluetoothService.onCharacteristicChange
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    internal fun enableNotify(
        gatt: BluetoothGatt,
        serviceUUID: String,
        characteristicUUID: String,
        descriptorUUID: String?,
        attempt: Int = 0
    ) {
        // attempt is zero-based and nextAttempt is the one-based number shown in traces. The first
        // call logs attempt 1 of 3.
        val nextAttempt = attempt + 1
        trace(
            "enable_notify", "start", null, serviceUUID, gatt, null,
            "notifyUUID" to characteristicUUID,
            "attempt" to nextAttempt,
            "maxRetries" to notifyMaxRetries()
        )
        logD("=enableNotify= attempt $nextAttempt/${notifyMaxRetries()}")
        // The service can be missing when discovery has not finished. That case is retried after a
        // delay, like every other failure below.
        val service = gatt.getService(UUID.fromString(serviceUUID))
        if (service == null) {
            trace(
                "enable_notify", "fail", null, serviceUUID, gatt, null,
                "reason" to "service_null",
                "attempt" to nextAttempt
            )
            logE("enableNotify: service null for $serviceUUID (attempt $nextAttempt)")
            scheduleNotifyRetry(gatt, serviceUUID, characteristicUUID, descriptorUUID, attempt)
            return
        }
        val characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID))
        if (characteristic == null) {
            trace(
                "enable_notify", "fail", null, serviceUUID, gatt, null,
                "reason" to "characteristic_null",
                "attempt" to nextAttempt
            )
            logE("enableNotify: characteristic null for $characteristicUUID (attempt $nextAttempt)")
            scheduleNotifyRetry(gatt, serviceUUID, characteristicUUID, descriptorUUID, attempt)
            return
        }
        // Enables delivery of notifications on the phone. The device only starts sending them
        // after the descriptor write below.
        val setNotifyResult = gatt.setCharacteristicNotification(characteristic, true)
        if (!setNotifyResult) {
            trace(
                "enable_notify", "fail", null, serviceUUID, gatt, null,
                "reason" to "set_characteristic_notification_fail",
                "attempt" to nextAttempt
            )
            logE("enableNotify: setCharacteristicNotification fail (attempt $nextAttempt), retrying...")
            scheduleNotifyRetry(gatt, serviceUUID, characteristicUUID, descriptorUUID, attempt)
            return
        }
        // With a null descriptor UUID, only the phone-side notification is turned on, and no
        // descriptor write or retry follows.
        if (descriptorUUID != null) {
            val descriptor = characteristic.getDescriptor(UUID.fromString(descriptorUUID))
            if (descriptor != null) {
                val previousValue = descriptor.value
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                // The write completes asynchronously. A write the gatt refuses (another operation
                // pending) gets the cached value back, so isNotifyEnabled does not read it as
                // enabled, and is retried as a missing descriptor is.
                if (!gatt.writeDescriptor(descriptor)) {
                    // Puts the cached value back so isNotifyEnabled does not report enabled for a
                    // write that never started.
                    descriptor.value = previousValue
                    scheduleNotifyRetry(gatt, serviceUUID, characteristicUUID, descriptorUUID, attempt)
                    return
                }
                // Traced as pending because the device has not yet confirmed the descriptor write
                // when this returns.
                trace(
                    "enable_notify", "pending", null, serviceUUID, gatt, null,
                    "reason" to "write_descriptor",
                    "attempt" to nextAttempt
                )
                logD("enableNotify: writeDescriptor initiated (attempt $nextAttempt)")
            } else {
                // The characteristic has no descriptor with this UUID. This is retried in the same
                // way as a missing service or characteristic.
                trace(
                    "enable_notify", "fail", null, serviceUUID, gatt, null,
                    "reason" to "descriptor_null",
                    "attempt" to nextAttempt
                )
                logE("enableNotify: descriptor null (attempt $nextAttempt), retrying...")
                scheduleNotifyRetry(gatt, serviceUUID, characteristicUUID, descriptorUUID, attempt)
            }
        }
    }

    private fun scheduleNotifyRetry(
        gatt: BluetoothGatt,
        serviceUUID: String,
        characteristicUUID: String,
        descriptorUUID: String?,
        attempt: Int
    ) {
        // With a maximum of 3, attempts 0 and 1 schedule a retry and attempt 2 gives up, for three
        // tries in total. On HarmonyOS the limit is six.
        if (attempt >= notifyMaxRetries() - 1) {
            trace(
                "enable_notify", "fail", null, serviceUUID, gatt, null,
                "reason" to "max_retries_reached",
                "maxRetries" to notifyMaxRetries()
            )
            logE("enableNotify: max retries (${notifyMaxRetries()}) reached, give up")
            return
        }
        // nextAttempt is attempt + 2 because the retry runs with attempt + 1, and traces number
        // attempts from one.
        trace(
            "enable_notify", "pending", null, serviceUUID, gatt, null,
            "reason" to "retry_scheduled",
            "nextAttempt" to attempt + 2,
            "delayMs" to notifyRetryDelayMs()
        )
        // The retry is posted on the UI task runner after notifyRetryDelayMs and reuses the same
        // gatt object, even if the device has reconnected in the meantime.
        ThreadSecheme.runUITask({
            enableNotify(gatt, serviceUUID, characteristicUUID, descriptorUUID, attempt + 1)
        }, notifyRetryDelayMs())
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    open fun resetCommandChannel(
        reason: String,
        deviceAddress: String? = null,
        role: String? = null,
        clearGatt: Boolean = false
    ) {
        // Trims and lowercases the role, so " Earphone " maps to the earphone service. A null or
        // unknown role gives no service UUID and skips the notify-ready update.
        val normalizedRole = role?.trim()?.lowercase(Locale.US).orEmpty()
        val serviceUUID = when (normalizedRole) {
            "earphone" -> Config.Service.UUID_EARPHONE
            "case" -> Config.Service.UUID_CAB
            else -> null
        }
        // A blank address counts as none, so no device is looked up and no gatt is closed, but
        // both locks and queues are still cleared.
        val address = deviceAddress?.takeIf { it.isNotBlank() }
        val device = address?.let { getRemoteDevice(it) }
        trace(
            "command_channel_reset", "pending", device, serviceUUID, device?.gatt, null,
            "reason" to reason,
            "clearGatt" to clearGatt,
            "queueSize" to waitConnectTaskStack.size
        )
        // Drops both locks and both queues without calling the writeResult of any queued write.
        // Callers of those writes hear nothing more.
        cancelConnectTimeout()
        isTaskConnectingLock = false
        isWriteDataLock = false
        writeDataStack.clear()
        waitConnectTaskStack.clear()
        if (normalizedRole.isNotBlank()) {
            // Marks notify as not ready for this role and address, whether or not the gatt is
            // cleared.
            BleTraceLogger.setNotifyReady(normalizedRole, deviceAddress, false)
            if (normalizedRole == "earphone" && clearGatt) {
                // Only an earphone reset that also clears the gatt holds further reconnects for
                // this address.
                BleTraceLogger.holdReconnect(normalizedRole, deviceAddress)
            }
        }
        // Without clearGatt, the connection stays open and only the queues, locks and flags are
        // reset.
        if (!clearGatt) return
        // An exception from disconnect or close is swallowed. If disconnect throws, close is
        // skipped, and the gatt reference is cleared in any case.
        runCatching {
            device?.gatt?.disconnect()
            device?.gatt?.close()
        }
        device?.gatt = null
        // Also lets the base class drop the gatt it holds, so the next holder lookup does not
        // return the closed one.
        this.disposeConnectedBluetoothGatt()
    }

    /**
     * 发起连接时，timeout 后执行 writeResult(connect_timeout) 。
     * 其中，调用releaseConnectTask来进入下一队列的处理。
     */
    private fun scheduleConnectTimeout(
        device: BluetoothDeviceCompat,
        serviceUUID: String,
        characteristicUUID: String,
        characteristicNotifyUUID: String,
        characteristicNotifyDescriptorUUID: String,
        data: ByteArray,
        writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>?
    ) {
        // Any earlier timeout is cancelled first, so at most one timeout is pending at a time.
        cancelConnectTimeout()
        trace(
            "connect_timeout", "pending", device, serviceUUID, device.gatt, null,
            "characteristicUUID" to characteristicUUID,
            "notifyUUID" to characteristicNotifyUUID,
            "payload" to payloadSummary(data),
            "delayMs" to CONNECT_TIMEOUT_MS
        )
        // Captures the id assigned just before this call, so the runnable marks exactly the
        // attempt it was armed for.
        val attemptId = connectAttemptId
        Runnable {
            trace(
                "connect_timeout", "fail", device, serviceUUID, device.gatt, null,
                "characteristicUUID" to characteristicUUID,
                "notifyUUID" to characteristicNotifyUUID,
                "queueSize" to waitConnectTaskStack.size
            )
            logD("=connectTimeout= release lock, device=${device.deviceAddress}")
            // If the lock was already released by a connect result, a reset or the earphone fast
            // path, the runnable only logs and returns.
            if (!isTaskConnectingLock) return@Runnable
            // Recorded before anything is reported, so the connect callback that arrives later for
            // this attempt returns without writing.
            timedOutConnectAttemptId = attemptId

            isTaskConnectingLock = false
            writeResult?.run {
                val errorResult = BluetoothOperateResult<BluetoothGattCharacteristic>(false, null).apply {
                    errCode = BluetoothOperateErrValue.TIMEOUT.code
                    errMsg = BluetoothOperateErrValue.TIMEOUT.msg
                }
                call(errorResult)
            }
            // After a timeout, the oldest queued write runs its own check and may start a fresh
            // connect.
            releaseConnectTask()
        }.also { connectTimeoutRunnable = it }
            .also { ThreadSecheme.runUITask(it, CONNECT_TIMEOUT_MS) }
    }

    /**
     * Does nothing, and traces nothing, when no timeout is pending. Otherwise it removes the
     * posted runnable and clears the field. It does not mark the attempt as timed out.
     */
    internal fun cancelConnectTimeout() {
        connectTimeoutRunnable?.let {
            trace("connect_timeout", "success", null, null, null, null, "reason" to "cancel")
            ThreadSecheme.cancelUITask(it)
            connectTimeoutRunnable = null
        }
    }

    /**
     * 等待连接任务栈  任务实体
     */
    private fun createWaitConnectTask(
        device: BluetoothDeviceCompat,
        serviceUUID: String,
        characteristicUUID: String,
        characteristicNotifyUUID: String,
        characteristicNotifyDescriptorUUID: String,
        data: ByteArray,
        writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>?,
        deferCount: Int = 0
    ): WaitConnectTaskEntity {
        // Captures everything a later replay of the full check-and-write needs, including the
        // defer count, so releaseConnectTask can call writeCharacteristic with the same arguments.
        val writeTaskEntity = WaitConnectTaskEntity()
        writeTaskEntity.device = device
        writeTaskEntity.serviceUUID = serviceUUID
        writeTaskEntity.characteristicUUID = characteristicUUID
        writeTaskEntity.characteristicNotifyUUID = characteristicNotifyUUID
        writeTaskEntity.characteristicNotifyDescriptorUUID = characteristicNotifyDescriptorUUID
        writeTaskEntity.data = data
        writeTaskEntity.writeResult = writeResult
        writeTaskEntity.deferCount = deferCount
        return writeTaskEntity
    }

    /**
     * 等待写入任务栈  任务实体
     */
    private fun createWriteTask(
        device: BluetoothDeviceCompat,
        gatt: BluetoothGatt?,
        writer: BluetoothGattCharacteristic,
        data: ByteArray,
        writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>?,
        deferCount: Int = 0
    ): WriteTaskEntity {
        // Captures the gatt and characteristic resolved at send time, so checkNextWriteTask can
        // call sendData directly without another check.
        val writeTaskEntity = WriteTaskEntity()
        writeTaskEntity.device = device
        writeTaskEntity.gatt = gatt
        writeTaskEntity.writer = writer
        writeTaskEntity.data = data
        writeTaskEntity.writeResult = writeResult
        writeTaskEntity.deferCount = deferCount
        return writeTaskEntity
    }

    /**
     * Parks a case write before its check while the earphone has priority. It returns true when
     * the write was parked, and false when the caller should write now.
     */
    private fun deferCaseConnectTask(task: WaitConnectTaskEntity): Boolean {
        val device = task.device ?: return false
        val serviceUUID = task.serviceUUID ?: return false
        val nextDeferCount = task.deferCount + 1
        // With a cap of N, a write deferred N times goes through on its next call. deferCount
        // rises 0, 1, ... N, and N + 1 > N returns false.
        if (nextDeferCount > BleCommandCoordinator.maxCaseDeferRetries()) {
            trace(
                "write_characteristic", "skip", device, serviceUUID, device.gatt, null,
                "reason" to "earphone_priority_max_retry",
                "deferCount" to task.deferCount
            )
            return false
        }
        // The count is raised on the task before the capacity check, so a task refused for a full
        // queue still has the higher count.
        task.deferCount = nextDeferCount
        trace(
            "write_characteristic", "queued", device, serviceUUID, device.gatt, null,
            "reason" to "earphone_priority",
            "owner" to BleCommandCoordinator.currentEarphonePriorityReason(),
            "deferCount" to nextDeferCount,
            "delayMs" to BleCommandCoordinator.caseCommandDeferMs()
        )
        // A full queue lets the write go ahead now rather than fail.
        if (waitConnectTaskStack.remainingCapacity() == 0) {
            trace(
                "write_characteristic", "fail", device, serviceUUID, device.gatt, null,
                "reason" to "defer_queue_full"
            )
            return false
        }
        waitConnectTaskStack.add(task)
        // After caseCommandDeferMs, the oldest waiting write is replayed only if no connect holds
        // the lock. Otherwise that connect's result drains the queue.
        ThreadSecheme.runUITask(
            {
                if (!isTaskConnectingLock) {
                    releaseConnectTask()
                }
            },
            BleCommandCoordinator.caseCommandDeferMs()
        )
        return true
    }

    /**
     * The send-stage counterpart of deferCaseConnectTask. It parks the resolved write in
     * writeDataStack under the same cap and delay.
     */
    private fun deferCaseWriteTask(task: WriteTaskEntity): Boolean {
        val device = task.device ?: return false
        val writer = task.writer ?: return false
        // The service UUID comes from the writer's own service, because write tasks do not store
        // it.
        val serviceUUID = writer.service.uuid.toString()
        val nextDeferCount = task.deferCount + 1
        if (nextDeferCount > BleCommandCoordinator.maxCaseDeferRetries()) {
            trace(
                "send_data", "skip", device, serviceUUID, task.gatt, null,
                "reason" to "earphone_priority_max_retry",
                "deferCount" to task.deferCount
            )
            return false
        }
        task.deferCount = nextDeferCount
        trace(
            "send_data", "queued", device, serviceUUID, task.gatt, null,
            "reason" to "earphone_priority",
            "owner" to BleCommandCoordinator.currentEarphonePriorityReason(),
            "deferCount" to nextDeferCount,
            "delayMs" to BleCommandCoordinator.caseCommandDeferMs()
        )
        if (writeDataStack.remainingCapacity() == 0) {
            trace(
                "send_data", "fail", device, serviceUUID, task.gatt, null,
                "reason" to "defer_queue_full"
            )
            return false
        }
        writeDataStack.add(task)
        // After the delay, checkNextWriteTask replays the oldest queued write, which may be
        // another task. It does nothing while a write holds the lock.
        ThreadSecheme.runUITask(
            { checkNextWriteTask() },
            BleCommandCoordinator.caseCommandDeferMs()
        )
        return true
    }

    override fun keyEventTag(): String {
        // The canonical class name plus a fixed suffix, giving this service its own event key
        // prefix.
        return CommonBluetoothService::class.java.canonicalName + "_eventKey_"
    }

    /**
     * 写特征值完成回调
     */
    override fun onCharacteristicWrite(
        device: BluetoothDevice,
        serviceUUID: String, //写特征服务UUID
        characteristicUUID: String, //写特征UUID
        data: ByteArray, //写特征数据
        success: Boolean //是否写入成功
    ) {
        // Without an app context the whole callback returns early, including the write-lock
        // release, so queued writes wait for another release.
        val deviceCompat = BluetoothDeviceCompat(device, getAppContext() ?: return)
        //写入串行处理的锁状态修改
        isWriteDataLock = false
        //触发执行下一条写数据
        checkNextWriteTask()
        // The lock is released and the next write started before this result is traced and passed
        // to the listener. writeResult already heard success when the write started.
        trace(
            "characteristic_write",
            if (success) "success" else "fail",
            deviceCompat,
            serviceUUID,
            deviceCompat.gatt,
            null,
            "characteristicUUID" to characteristicUUID,
            "payload" to payloadSummary(data)
        )
        //执行回调(发送数据成功/失败的回调)
        if (success) {
            bluetoothCharacteristicListener?.onCharacteristicWriteSuccess(
                deviceCompat,
                serviceUUID,
                characteristicUUID,
                data
            )
        } else {
            bluetoothCharacteristicListener?.onCharacteristicWriteFail(
                deviceCompat,
                serviceUUID,
                characteristicUUID
            )
        }
    }

    /**
     * 读特征值完成回调
     */
    override fun onCharacteristicRead(
        device: BluetoothDevice,
        serviceUUID: String, //读特征服务UUID
        characteristicUUID: String, //读特征UUID
        data: ByteArray, //读特征数据
        success: Boolean //是否读取成功
    ) {
        // Without an app context the read result is dropped and the listener is not called.
        val deviceCompat = BluetoothDeviceCompat(device, getAppContext() ?: return)
        trace(
            "characteristic_read",
            if (success) "success" else "fail",
            deviceCompat,
            serviceUUID,
            deviceCompat.gatt,
            null,
            "characteristicUUID" to characteristicUUID,
            "payload" to payloadSummary(data)
        )
        // Read results go only to bluetoothCharacteristicListener, and the write locks and queues
        // are not touched.
        if (success) {
            //执行回调
            bluetoothCharacteristicListener?.onCharacteristicReadSuccess(
                deviceCompat,
                serviceUUID,
                characteristicUUID,
                data
            )
        } else {
            //执行回调
            bluetoothCharacteristicListener?.onCharacteristicReadFail(
                deviceCompat,
                serviceUUID,
                characteristicUUID
            )
        }
    }

    /**
     * 特征状态变更
     */
    override fun onCharacteristicChange(
        device: BluetoothDevice, //特征状态变更设备
        serviceUUID: String, //特征状态变更服务UUID
        characteristicUUID: String, //特征状态变更特征UUID
        data: ByteArray //特征状态变更数据
    ) {
        // Without an app context the notify packet is dropped and nothing is recorded.
        val deviceCompat = BluetoothDeviceCompat(device, getAppContext() ?: return)
        // Records that a notify packet arrived for this role and address before it is traced and
        // forwarded to the listener.
        BleTraceLogger.markNotifyPacketSeen(traceRole(serviceUUID), deviceCompat.deviceAddress)
        trace(
            "characteristic_change",
            "success",
            deviceCompat,
            serviceUUID,
            deviceCompat.gatt,
            null,
            "characteristicUUID" to characteristicUUID,
            "payload" to payloadSummary(data)
        )
        //执行回调
        bluetoothCharacteristicListener?.onCharacteristicChange(
            deviceCompat, serviceUUID, characteristicUUID, data
        )
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    override fun init(context: Context) {
        // After the base init, clears the connect lock, turns off automatic connect retries,
        // empties both queues and cancels any pending timeout. isWriteDataLock is not reset here.
        super.init(context)
        //初始化连接任务的lock，false：unlock
        isTaskConnectingLock = false
        //不自动重连连接
        autoRetryConnectTime = 0
        //清空写入操作任务任务栈
        writeDataStack.clear()
        //清空设备连接任务任务堆栈
        waitConnectTaskStack.clear()
        //cancel connect out time runnable
        cancelConnectTimeout()
    }

    override fun filterBleScanDeviceType(): Int {
        //CommonBluetoothService扫描过滤的蓝牙设备类型，classic and ble
        return BluetoothDevice.DEVICE_TYPE_DUAL
    }

    // ---------------------------------------------------------------
    // Wire tap for frame delivery.
    // ---------------------------------------------------------------

    /** Fan out one BLE write to optional [BleFrameWireTapRegistry] observer. */
    open fun notifyBleFrameWireTapTransmit(
        device: BluetoothDeviceCompat,
        serviceUUID: String,
        characteristicUUID: String,
        data: ByteArray,
        packInfo: FramePackInfo? = null
    ) {
        // Does nothing when no tap is registered. The role comes from traceRole, so an unknown
        // service is reported as "-".
        BleFrameWireTapRegistry.tap?.onBleTransmit(
            role = traceRole(serviceUUID),
            deviceAddress = device.deviceAddress,
            serviceUUID = serviceUUID,
            characteristicUUID = characteristicUUID,
            data = data,
            packInfo = packInfo
        )
    }

    /** Fan out one BLE notify packet to optional [BleFrameWireTapRegistry] observer. */
    fun notifyBleFrameWireTapReceive(
        deviceAddress: String?,
        serviceUUID: String,
        characteristicUUID: String,
        raw: ByteArray,
        packInfo: FramePackInfo?
    ) {
        // Receive-side counterpart of notifyBleFrameWireTapTransmit, called with a nullable
        // address and pack info.
        BleFrameWireTapRegistry.tap?.onBleReceive(
            role = traceRole(serviceUUID),
            deviceAddress = deviceAddress,
            serviceUUID = serviceUUID,
            characteristicUUID = characteristicUUID,
            data = raw,
            packInfo = packInfo
        )
    }

    /**
     * Extension point:
     * when the check fails, inject a GATT from the external provider, then retry check+write once.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun tryCompleteWriteViaExternalGatt(
        device: BluetoothDeviceCompat,
        serviceUUID: String,
        characteristicUUID: String,
        characteristicNotifyUUID: String,
        characteristicNotifyDescriptorUUID: String,
        data: ByteArray,
        writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>?,
        deferCount: Int
    ): Boolean {
        // Returns false, leaving the caller to queue or connect, when there is no provider, no
        // platform device or no gatt. An exception thrown by the provider counts as no gatt.
        val provider = BleGattExternalBridge.gattProvider ?: return false
        val bd = device.bluetoothDevice ?: return false
        val providedGatt = runCatching { provider(bd) }.getOrNull() ?: return false
        // The provided gatt replaces device.gatt before the recheck and stays there even when the
        // recheck fails.
        device.gatt = providedGatt
        trace(
            "external_gatt_inject", "pending", device, serviceUUID, providedGatt, null,
            "reason" to "before_library_connect",
            "gattHash" to gattHash(providedGatt)
        )
        // checkCharacteristic refreshes from the holder first, so a holder gatt, when one exists
        // and differs, replaces the injected gatt before the checks run.
        val checkResult = checkCharacteristic(
            device,
            serviceUUID,
            characteristicUUID,
            characteristicNotifyUUID,
            characteristicNotifyDescriptorUUID
        )
        if (!checkResult.isSuccess || checkResult.resultObj == null) {
            trace(
                "external_gatt_inject", "pending", device, serviceUUID, providedGatt, null,
                "reason" to "check_still_failed_after_inject",
                "errCode" to checkResult.errCode
            )
            return false
        }
        val characteristic = checkResult.resultObj ?: return false
        // Mirrors the success path of writeCharacteristic: cancel the timeout, send, then replay
        // the oldest waiting write.
        cancelConnectTimeout()
        trace(
            "external_gatt_inject", "success", device, serviceUUID, device.gatt, null,
            "reason" to "check_ok_after_inject"
        )
        sendData(device, device.gatt, data, characteristic, writeResult, deferCount)
        releaseConnectTask()
        return true
    }

    /**
     * 耳机命令通道已就绪时，刷新 gatt 后直接检查并写入，不进入连接队列。
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun tryRecoverEarphoneReadyWrite(
        device: BluetoothDeviceCompat,
        serviceUUID: String,
        characteristicUUID: String,
        characteristicNotifyUUID: String,
        characteristicNotifyDescriptorUUID: String,
        data: ByteArray,
        writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>?,
        deferCount: Int
    ): Boolean {
        // Only the earphone, and only while BleTraceLogger marks its command channel as ready.
        if (traceRole(serviceUUID) != "earphone") return false
        if (!BleTraceLogger.isEarphoneCommandReady(device.deviceAddress)) return false

        // Refreshes the gatt before the recheck, which refreshes again inside checkCharacteristic,
        // so the freshest holder gatt is checked.
        refreshDeviceGattFromHolder(device, serviceUUID, "write_characteristic")
        val checkResult = checkCharacteristic(
            device,
            serviceUUID,
            characteristicUUID,
            characteristicNotifyUUID,
            characteristicNotifyDescriptorUUID
        )
        if (!checkResult.isSuccess || checkResult.resultObj == null) {
            trace(
                "write_characteristic", "pending", device, serviceUUID, device.gatt, null,
                "reason" to "command_ready_but_check_failed",
                "errCode" to checkResult.errCode,
                "queueSize" to waitConnectTaskStack.size
            )
            return false
        }

        cancelConnectTimeout()
        // A connect started earlier by this class loses its lock here. Its callback still runs its
        // own check and write later, unless its timeout has fired.
        val hadPendingConnect = isTaskConnectingLock
        isTaskConnectingLock = false
        trace(
            "connect_lock", "success", device, serviceUUID, device.gatt, null,
            "reason" to if (hadPendingConnect) "command_ready_recovered" else "command_ready_direct",
            "queueSize" to waitConnectTaskStack.size
        )
        // resultObj was just found non-null. The write is sent, and the oldest waiting write is
        // then replayed like on the normal success path.
        sendData(device, device.gatt, data, checkResult.resultObj!!, writeResult, deferCount)
        releaseConnectTask()
        return true
    }
}
