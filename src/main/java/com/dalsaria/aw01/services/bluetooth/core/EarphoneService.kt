/*
 * Sends earphone commands over either BLE GATT or a classic SPP channel, choosing by a mutable
 * transport mode, and passes OTA and recording work to coordinators that are created on first use
 * and get this service as their host. BLE sends first resolve the earphone's BLE address through
 * transformBleMac, then hand off to the base class frame senders. SPP sends register the caller's
 * callback and timeout, then put the physical write on a bounded serial queue. Replies from the
 * SPP transport are matched back to callbacks by cmd and ser bytes. SPP connection changes are
 * passed on to registered observers, and onDispose clears OTA holders and tears the SPP channel
 * down.
 */
package com.dalsaria.aw01.services.bluetooth.core

import android.content.Context
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.constants.Config
import com.dalsaria.aw01.services.bluetooth.core.earphone.EarphoneOtaCoordinator
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneRecordEntity
import com.dalsaria.aw01.services.bluetooth.core.listener.IEarphoneOtaListener
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.FramePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BaseFragmentPayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame.FrameEarphonePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame.FramePackParser
import com.dalsaria.aw01.services.bluetooth.core.record.EarphoneRecordCoordinator
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandSppTransport
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandTransport
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneSppConnectionObserver
import com.dalsaria.aw01.services.bluetooth.service.IEarphoneService

/**
 * Passes itself into both coordinator constructors as their Host, so the coordinators reach the
 * send and callback methods through this instance.
 */
class EarphoneService : AbsFramePackBluetoothService(), IEarphoneService, EarphoneOtaCoordinator.Host, EarphoneRecordCoordinator.Host {

    /**
     * Both stay null until the first call that goes through getOrCreateOtaCoordinator or
     * getOrCreateRecordCoordinator; onDispose clears OTA holders only if the OTA coordinator
     * already exists.
     */
    private var otaCoordinator: EarphoneOtaCoordinator? = null
    private var recordCoordinator: EarphoneRecordCoordinator? = null

    /** 经典 SPP 指令通道，懒加载创建；在 [disconnectSppCommandChannel] 中释放。 */
    @Volatile
    private var sppTransport: EarphoneCommandSppTransport? = null

    /**
     * Volatile so a mode set on one thread is seen by sendEarphoneCommand on another; while it
     * stays BLE, commands take the GATT path.
     */
    @Volatile
    private var commandTransportMode: EarphoneCommandTransport = EarphoneCommandTransport.BLE

    /**
     * Guarded by sppObserverLock for add, remove and the snapshot taken in
     * notifySppConnectionChanged.
     */
    private val sppConnectionObservers: MutableSet<EarphoneSppConnectionObserver> = mutableSetOf()
    private val sppObserverLock = Any()
    /**
     * Writes queued here are sent in order; when enqueue returns false, sendEarphoneCommandViaSpp
     * undoes the callback registration and reports the command as not sent.
     */
    private val sppPhysicalSendQueue = EarphoneSppPhysicalSendQueue(
        maxSize = SPP_SEND_QUEUE_CAPACITY,
        logD = { logD(it) },
    )

    /**
     * Turns the raw ser/cmd byte pair of an incoming frame into an earphone command ID.
     */
    override fun findCmdID(ser: Byte, cmd: Byte): IBaseID {
        return EarphoneID.findEarphoneID(ser, cmd)
    }

    override fun onCreateFramePackParser(): FramePackParser<*, *> {
        return FrameEarphonePackParser()
    }

    /**
     * The tag is the canonical class name followed by "_eventTag_".
     */
    override fun keyEventTag(): String {
        return EarphoneService::class.java.canonicalName + "_eventTag_"
    }

    /**
     * 只接受连接模式为低功耗的设备
     */
    override fun filterBleScanDeviceType(): Int {
        return 2
    }

    /**
     * Creates the coordinator on the first call and returns the same one afterward, so even
     * cancelOTA or destroyOTA creates it if no OTA has run yet.
     */
    private fun getOrCreateOtaCoordinator(): EarphoneOtaCoordinator {
        if (otaCoordinator == null) otaCoordinator = EarphoneOtaCoordinator(this)
        return otaCoordinator!!
    }

    private fun getOrCreateRecordCoordinator(): EarphoneRecordCoordinator {
        if (recordCoordinator == null) recordCoordinator = EarphoneRecordCoordinator(this)
        return recordCoordinator!!
    }

    override fun setOtaMode(otaMode: Int) = getOrCreateOtaCoordinator().setOtaMode(otaMode)

    override fun cancelOTA() = getOrCreateOtaCoordinator().cancelOTA()

    override fun destroyOTA() = getOrCreateOtaCoordinator().destroyOTA()

    override fun pauseOTA() = getOrCreateOtaCoordinator().pauseOTA()

    override fun reStartOTA() = getOrCreateOtaCoordinator().reStartOTA()

    override fun resumeOTA() = getOrCreateOtaCoordinator().resumeOTA()

    override fun isTaskIsRunning(id: IBaseID): Boolean {
        return super.isTaskRunning(id)
    }

    /**
     * Only the GATT handle is checked, so an open SPP channel alone does not make this return
     * true.
     */
    override fun isConnected(context: Context, device: BluetoothDeviceCompat): Boolean {
        return getBluetoothGatt(context, device) != null
    }

    override fun callbackOperateResultSuccess(cmd: Byte, ser: Byte, data: Any?): Boolean {
        return _callbackOperateResultSuccess(cmd, ser, data)
    }

    /**
     * A null message is replaced by an empty string before the base failure callback runs.
     */
    override fun callbackOperateResultFail(cmd: Byte, ser: Byte, errCode: Int, errMsg: String?): Boolean {
        return _callbackOperateResultFail(cmd, ser, errCode, errMsg ?: "")
    }

    /**
     * A null callback is ignored, so nothing is attached to the running task.
     */
    override fun callbackOperateResulRunningCallback(id: IBaseID, callback: XFunc1<*>?) {
        callback?.also { _callbackOperateResulRunningCallback(id, it) }
    }

    override fun cancelCallbackOperateResulRunning(id: IBaseID): Boolean {
        return _cancelCallbackOperateResulRunning(id)
    }

    /**
     * The base class is disposed first, then OTA holders are cleared, then queued SPP sends are
     * failed and the transport is disconnected.
     */
    override fun onDispose() {
        super.onDispose()
        otaCoordinator?.clearHolders()
        disconnectSppCommandChannel()
    }

    /**
     * Creates the transport if needed and returns the connect result; lastError is logged
     * alongside so a false result can be diagnosed.
     */
    override fun ensureSppCommandChannelConnected(device: BluetoothDeviceCompat): Boolean {
        val transport = getOrCreateSppTransport()
        val connected = transport.connectBlocking(device.bluetoothDevice)
        logD("[EarCmdSPP] ensure connected ok=$connected mac=${device.deviceAddress} err=${transport.lastError}")
        return connected
    }

    override fun disconnectSppCommandChannel() {
        // Each queued send is failed first, so its callback gets the write-error code with the
        // DEVICE_UNCONNECTED message instead of waiting for its timeout. The transport object is
        // kept after disconnecting, so a later send reuses it.
        sppPhysicalSendQueue.clearPending { id ->
            failSppPhysicalSend(id, BluetoothOperateErrValue.DEVICE_UNCONNECTED.msg)
        }
        sppTransport?.disconnectBlocking()
    }

    /**
     * 单帧指令：默认 [EarphoneCommandTransport.BLE]；SPP 模式下物理发送经 [EarphoneSppPhysicalSendQueue] 串行。
     *
     * @param callback 与主调一致：[BluetoothOperateResult]  失败使用 [BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR] 等。
     */
    override fun sendEarphoneCommand(
        context: Context,
        device: BluetoothDeviceCompat,
        commandId: IBaseID,
        @androidx.annotation.Nullable info: BasePackInfo?,
        callback: XFunc1<BluetoothOperateResult<*>?>,
    ) {
        logD("=sendEarphoneCommand= $commandId")
        // In SPP mode the command never falls back to BLE. In AUTO mode, a false result from the
        // SPP attempt (connect failed or queue full) falls through to the BLE path without
        // reporting an error to the caller. In BLE mode it goes straight to GATT.
        when (commandTransportMode) {
            EarphoneCommandTransport.SPP -> {
                // A null info is replaced by an empty BasePackInfo on every path.
                this.sendEarphoneCommandViaSpp(device, commandId, info ?: BasePackInfo(), callback)
                return
            }
            EarphoneCommandTransport.AUTO -> {
                val viaSpp =
                    this.sendEarphoneCommandViaSpp(device, commandId, info ?: BasePackInfo(), callback, failFast = false)
                if (viaSpp) return
                logE("[EarCmd] SPP command send unavailable, fallback BLE cmd=$commandId mac=${device.deviceAddress}")
            }
            EarphoneCommandTransport.BLE -> Unit
        }
        // The cast only widens the callback type for the base sender; results still arrive as
        // BluetoothOperateResult.
        @Suppress("UNCHECKED_CAST")
        this.sendSingleFrameWithBleTransform(
            context,
            commandId,
            device,
            info ?: BasePackInfo(),
            Config.Service.UUID_EARPHONE,
            Config.Characteristic.UUID_EARPHONE_WRITE,
            Config.Characteristic.UUID_EARPHONE_NOTIFY,
            Config.Characteristic.NOTIFY_DESCRIPTORS,
            callback as XFunc1<Any>,
        )
    }

    /**
     * 通过已连接的 SPP 会话直接发送单帧指令；SPP 未连接时返回 false。
     */
    override fun sendEarphoneCommandViaSharedSpp(commandId: IBaseID, requestPayload: BasePackInfo): Boolean {
        // Unlike the other SPP paths, this never creates or connects the transport. It registers
        // no callback or timeout, bypasses the serial send queue, and returns the transport's own
        // send result.
        val transport = sppTransport ?: return false
        if (!transport.isConnected()) return false
        return transport.sendEarphoneCommand(commandId, requestPayload)
    }

    /**
     * @param failFast 为 false 时连接失败不打错；由外层决定是否 fallback BLE
     */
    private fun sendEarphoneCommandViaSpp(
        device: BluetoothDeviceCompat,
        commandId: IBaseID,
        payloadInfo: BasePackInfo,
        callback: XFunc1<BluetoothOperateResult<*>?>,
        failFast: Boolean = true,
    ): Boolean {
        // If the same command is already running, the caller's callback is attached to that task
        // instead of sending again. Returning true stops AUTO mode from also sending it over BLE.
        if (this.isTaskRunning(commandId)) {
            logD("last task is running then return. task#$commandId")
            this._callbackOperateResulRunningCallback(commandId, callback)
            return true
        }
        val transport = getOrCreateSppTransport()
        // Connects on demand. On failure the error callback fires only when failFast is set, and
        // false is returned either way so AUTO mode can fall back.
        if (!transport.isConnected()) {
            if (!transport.connectBlocking(device.bluetoothDevice)) {
                if (failFast) {
                    callback.call(
                        BluetoothOperateResult<Any>(
                            BluetoothOperateErrValue.DEVICE_UNCONNECTED.code,
                            transport.lastError ?: BluetoothOperateErrValue.DEVICE_UNCONNECTED.msg,
                        ),
                    )
                }
                return false
            }
        }
        // The callback and timeout are registered before the write is queued, so a reply that
        // arrives right after the physical send can find its callback.
        @Suppress("UNCHECKED_CAST")
        this.addCallback(commandId, callback as XFunc1<Any?>)
        this.startTimeout(commandId)
        // The send lambda looks up the transport again when the queue runs it. A failed physical
        // write is reported through failSppPhysicalSend with the transport's lastError at that
        // moment.
        if (!sppPhysicalSendQueue.enqueue(
                commandId = commandId,
                payloadInfo = payloadInfo,
                send = { id, payload ->
                    getOrCreateSppTransport().sendEarphoneCommand(id, payload)
                },
                onSendFailed = { id ->
                    failSppPhysicalSend(id, getOrCreateSppTransport().lastError)
                },
            )
        ) {
            // A rejected enqueue undoes the timeout and cancels the running registration. With
            // failFast the caller then gets ON_HANDLER_CHARACTERISTIC_WRITE_ERR with "spp send
            // queue full".
            this.cancelTimeout(commandId)
            this.cancelCallbackOperateResulRunning(commandId)
            if (failFast) {
                callback.call(
                    BluetoothOperateResult<Any>(
                        BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR.code,
                        "spp send queue full",
                    ),
                )
            }
            return false
        }
        return true
    }

    /**
     * Cancels the timeout, then fails the pending callback by the ID's cmd and ser bytes with the
     * write-error code; a null detail falls back to that error's default message.
     */
    private fun failSppPhysicalSend(id: IBaseID, detailMsg: String?) {
        this.cancelTimeout(id)
        this._callbackOperateResultFail(
            id.cmd_id,
            id.ser_id,
            BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR.code,
            detailMsg ?: BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR.msg,
        )
    }

    override fun setEarphoneCommandTransportMode(mode: EarphoneCommandTransport) {
        commandTransportMode = mode
    }

    /**
     * Double-checked creation: the volatile read skips the lock once a transport exists, and the
     * second read inside synchronized(this) stops two threads from each building one.
     */
    private fun getOrCreateSppTransport(): EarphoneCommandSppTransport {
        val existing = sppTransport
        if (existing != null) return existing
        synchronized(this) {
            val again = sppTransport
            if (again != null) return again
            val created = EarphoneCommandSppTransport(
                onBusinessFrame = { info -> onSppCommandFrameReceived(info) },
                onConnectionChanged = { connected, mac ->
                    logD("[EarCmdSPP] connection changed connected=$connected mac=$mac")
                    notifySppConnectionChanged(connected, mac)
                },
            )
            sppTransport = created
            return created
        }
    }

    private fun notifySppConnectionChanged(isConnected: Boolean, macAddress: String?) {
        // The observer list is copied under the lock, so observers run outside it and may add or
        // remove themselves. runCatching swallows an observer's exception, so the remaining
        // observers are still notified.
        val snapshot = synchronized(sppObserverLock) { sppConnectionObservers.toList() }
        snapshot.forEach { observer ->
            runCatching { observer.onEarphoneSppCommandChannelChanged(isConnected, macAddress) }
        }
    }

    /**
     * A frame with dataInfo completes its pending callback as a success; a frame without dataInfo
     * fails it with PARSER_FRAME_ERR.
     */
    private fun onSppCommandFrameReceived(pack: BusinessPackInfo) {
        val dataInfo = pack.dataInfo
        val delivered = if (dataInfo != null) {
            _callbackOperateResultSuccess(pack.cmd, pack.ser, dataInfo)
        } else {
            callbackOperateResultFail(
                pack.cmd,
                pack.ser,
                BluetoothOperateErrValue.PARSER_FRAME_ERR.code,
                BluetoothOperateErrValue.PARSER_FRAME_ERR.msg,
            )
        }
        // The and 0xFF mask prints a negative byte as two hex digits, e.g. ser -1 logs as "ff"
        // rather than "ffffffff".
        logD(
            "[EarCmdSPP] rx ser=0x${Integer.toHexString(pack.ser.toInt() and 0xFF)} " +
                "cmd=0x${Integer.toHexString(pack.cmd.toInt() and 0xFF)} dispatched=$delivered",
        )
        // When no pending callback accepted the frame, it is handed on as raw info.
        if (!delivered) {
            _callbackOperateResultRawInfo(pack)
        }
        // Only frames that carry data are wrapped in a FramePackInfo and passed to the instruction
        // handler.
        if (dataInfo != null) {
            val framePack = FramePackInfo()
            framePack.businessPackInfo = pack
            onHanderInstructionCmd(framePack)
        }
    }

    override fun addEarphoneSppConnectionObserver(observer: EarphoneSppConnectionObserver) {
        synchronized(sppObserverLock) { sppConnectionObservers.add(observer) }
    }

    override fun removeEarphoneSppConnectionObserver(observer: EarphoneSppConnectionObserver) {
        synchronized(sppObserverLock) { sppConnectionObservers.remove(observer) }
    }

    /**
     * Returns null when the transport has never been created.
     */
    override fun getSppCommandChannelMac(): String? = sppTransport?.connectedDeviceMac()

    override fun isSppCommandChannelConnected(): Boolean = sppTransport?.isConnected() == true

    /**
     * Creates the transport if needed, so a listener can be registered before any connection. The
     * returned function comes from the transport and is used to unregister.
     */
    override fun registerSppBusinessFrameListener(listener: (BusinessPackInfo) -> Unit): () -> Unit {
        return getOrCreateSppTransport().registerBusinessFrameListener(listener)
    }

    override fun cancelPendingEarphoneCommand(commandId: IBaseID): Boolean {
        return this.cancelCallbackOperateResulRunning(commandId)
    }

    override fun syncGetDeviceFirmwareInfo(context: Context, device: BluetoothDeviceCompat, listener: XFunc1<BluetoothOperateResult<EarphoneFirmwareEntity>>) =
        getOrCreateOtaCoordinator().syncGetDeviceFirmwareInfo(context, device, listener)

    override fun syncStartOTA(device: BluetoothDeviceCompat, otaFilePath: String, listener: IEarphoneOtaListener) =
        getOrCreateOtaCoordinator().syncStartOTA(device, otaFilePath, listener)

    /**
     * A null message is logged as an empty string.
     */
    override fun logD(msg: String?) {
        super.logD(msg.orEmpty())
    }

    override fun startRecord(device: BluetoothDeviceCompat, callback: XFunc1<BluetoothOperateResult<EarphoneRecordEntity>>) =
        getOrCreateRecordCoordinator().startRecord(device, callback)

    override fun endRecord() = getOrCreateRecordCoordinator().endRecord()

    /**
     * Every branch calls the callback exactly once with a non-null result. Null context or device
     * gives failure. A device that is not classic type passes through unchanged as success. A
     * classic MAC is mapped to its BLE MAC, and an empty mapping gives failure.
     */
    override fun transformBleMac(
        id: IBaseID,
        context: Context?,
        compat: BluetoothDeviceCompat?,
        callback: XFunc1<BluetoothOperateResult<BluetoothDeviceCompat>>,
    ) {
        if (context == null || compat == null) {
            logE("[EarBleMac] reason=context_or_device_null cmd=$id")
            callback.call(BluetoothOperateResult(false))
            return
        }
        if (!isClassicTypeDevice(context, compat)) {
            logD("[EarBleMac] 非经典设备跳过映射 cmd=$id mac=${compat.deviceAddress}")
            callback.call(BluetoothOperateResult(true, compat))
            return
        }
        val classicMac = compat.deviceAddress.orEmpty()
        val bleMac = BluetoothDataUtil.getEarphoneBleMacAddress(classicMac).orEmpty()
        logD(
            "[EarBleMac] 经典→BLE classic=$classicMac resolvedBle=${bleMac.ifEmpty { "(empty)" }} cmd=$id",
        )
        if (TextUtil.isEmpty(bleMac)) {
            logE("[EarBleMac] reason=ble_mac_unresolved classic=$classicMac cmd=$id")
            callback.call(BluetoothOperateResult(false))
            return
        }
        // The run branch only executes when getRemoteDevice returns null, because the also blocks
        // return the remote device itself. Otherwise the remote device, possibly carrying the
        // caller's gatt, is returned as success.
        getRemoteDevice(bleMac)?.also { remote ->
            applyCallerGattIfMatch(remote, compat)
        }?.also {
            callback.call(BluetoothOperateResult(true, it))
        } ?: run {
            logE("[EarBleMac] reason=remote_device_null classic=$classicMac bleMac=$bleMac cmd=$id")
            callback.call(BluetoothOperateResult(false))
        }
    }

    /**
     * Does nothing unless the caller already holds a gatt. Addresses are compared upper-cased, so
     * "aa:bb" matches "AA:BB". If they differ, the caller's address is mapped to a BLE MAC and
     * compared again, and only a match copies the gatt onto the target.
     */
    private fun applyCallerGattIfMatch(target: BluetoothDeviceCompat, source: BluetoothDeviceCompat) {
        if (source.gatt == null) return
        val sourceExact = source.deviceAddress?.uppercase()
        val targetExact = target.deviceAddress?.uppercase()
        if (!TextUtil.isEquals(sourceExact, targetExact)) {
            // 地址不一致时，再用调用方经典 MAC 映射出的 BLE MAC 比较
            val sourceBle = BluetoothDataUtil.getEarphoneBleMacAddress(source.deviceAddress.orEmpty())?.uppercase()
            if (!TextUtil.isEquals(targetExact, sourceBle)) return
        }
        target.gatt = source.gatt
        logD("transformBleMac: 复用 caller gatt 避免重复连接")
    }

    private fun sendSingleFrameWithBleTransform(
        context: Context,
        id: IBaseID,
        device: BluetoothDeviceCompat,
        payloadInfo: BasePackInfo,
        serviceUuid: String,
        characteristicUuid: String,
        characteristicNotifyUuid: String,
        characteristicNotifyDescriptorUuid: String,
        func: XFunc1<Any>?,
    ) {
        // The non-null assertion holds because transformBleMac always passes a result object. On a
        // failed mapping the caller gets EARPHONE_BLE_MAC_TRANSFORM_ERR; with a null func the
        // failure is only visible through what transformBleMac logs.
        transformBleMac(id, context, device) { p ->
            val result = p!!
            val resultObj = result.resultObj
            if (result.isSuccess && resultObj != null) {
                super.sendSingleFrame(
                    context,
                    id,
                    resultObj,
                    payloadInfo,
                    serviceUuid,
                    characteristicUuid,
                    characteristicNotifyUuid,
                    characteristicNotifyDescriptorUuid,
                    func,
                )
            } else if (func != null) {
                logE(
                    "[EarCmd] 耳机指令 BLE MAC 转换失败: cmd=$id inputMac=${device.deviceAddress} " +
                        "resolved=${resultObj?.deviceAddress ?: "-"} success=${result.isSuccess}",
                )
                val failResult = BluetoothOperateResult<Any>(false)
                val errValue = BluetoothOperateErrValue.EARPHONE_BLE_MAC_TRANSFORM_ERR
                failResult.errCode = errValue.code
                failResult.errMsg = errValue.msg
                func.call(failResult)
            }
        }
    }

    /**
     * Same flow as the single-frame sender, but it hands off to the base multi-frame sender and
     * reports a failed mapping as DEVICE_UNCONNECTED.
     */
    private fun sendMultiFrameWithBleTransform(
        context: Context,
        id: IBaseID,
        device: BluetoothDeviceCompat,
        payloadInfo: BaseFragmentPayloadPackInfo,
        serviceUuid: String,
        characteristicUuid: String,
        characteristicNotifyUuid: String,
        characteristicNotifyDescriptorUuid: String,
        func: XFunc1<Any>?,
    ) {
        transformBleMac(id, context, device) { p ->
            val result = p!!
            val resultObj = result.resultObj
            if (result.isSuccess && resultObj != null) {
                super.sendMultiFrame(
                    context,
                    id,
                    resultObj,
                    payloadInfo,
                    serviceUuid,
                    characteristicUuid,
                    characteristicNotifyUuid,
                    characteristicNotifyDescriptorUuid,
                    func,
                )
            } else if (func != null) {
                logE(
                    "[EarCmd] 多帧指令 MAC 转换失败，回调 DEVICE_UNCONNECTED: cmd=$id inputMac=${device.deviceAddress}",
                )
                val failResult = BluetoothOperateResult<Any>(false)
                val errValue = BluetoothOperateErrValue.DEVICE_UNCONNECTED
                failResult.errCode = errValue.code
                failResult.errMsg = errValue.msg
                func.call(failResult)
            }
        }
    }

    companion object {
        /**
         * Passed as maxSize to the SPP send queue. Once enqueue returns false at this limit, SPP
         * mode reports a write error and AUTO mode falls back to BLE.
         */
        private const val SPP_SEND_QUEUE_CAPACITY = 15
    }
}
