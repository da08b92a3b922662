/*
 * Builds framed packets from payload objects, writes them to a GATT characteristic, and routes
 * incoming notifications back to waiting callers or to one instruction subscriber. Each send
 * registers a callback and timeout per id in a FramePackOperateResultDispatcher before writing.
 * Notifications are parsed by the subclass-supplied FramePackParser and matched by cmd/ser to
 * dispatchSuccess or dispatchFail. Frames no task claims go to raw-info listeners, and those
 * carrying data also go to the subscriber. Write and read callbacks can resolve or fail pending
 * tasks, and every received notification with bytes is reported to the wire tap, parsed or not.
 */
package com.dalsaria.aw01.services.bluetooth.core

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context

import androidx.annotation.RequiresPermission

import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.dispatcher.FramePackOperateResultDispatcher
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.FramePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BaseFragmentPayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.DeviceFidValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame.FramePackParser

abstract class AbsFramePackBluetoothService : CommonBluetoothService() {
    /**
     * The single instruction subscriber, written in setInstructionResultCallback and read in
     * onHanderInstructionCmd, both under this object's monitor; the getter reads it without that
     * lock.
     */
    private var instructionResultCallback: XFunc1<BluetoothInstructionResult<BasePackInfo>>? = null
    private val operateResultDispatcher = FramePackOperateResultDispatcher()
    /**
     * Any value of zero or below, including the initial -1, makes startTimeout fall back to
     * TASK_DELAY_TIMEOUT.
     */
    private var timeOut: Long = -1
    /**
     * onCreateFramePackParser runs while this abstract class is being constructed, before the
     * subclass's own property initializers, so an implementation must not depend on subclass
     * fields.
     */
    private var packParser: FramePackParser<*, *>? = onCreateFramePackParser()
    abstract fun onCreateFramePackParser(): FramePackParser<*, *>

    fun getInstructionResultCallback(): XFunc1<BluetoothInstructionResult<BasePackInfo>>? {
        return instructionResultCallback
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    override fun onDispose() {
        // The superclass is disposed first; then pending task callbacks are dropped and the parser
        // is released.
        super.onDispose()
        operateResultDispatcher.clear()
        packParser?.onDispose()
    }

    fun setOperateTimeOut(timeOut: Long) {
        this.timeOut = timeOut
        // The value is kept locally for startTimeout's fallback and also handed to the dispatcher.
        operateResultDispatcher.setOperateTimeOut(timeOut)
    }

    fun startTimeout(id: IBaseID, timeOut: Long) {
        operateResultDispatcher.startTimeout(id, timeOut)
    }

    fun startTimeout(id: IBaseID) {
        // Example: with timeOut still -1 the task gets 10000 ms; after setOperateTimeOut(5000) it
        // gets 5000 ms.
        startTimeout(id, if (timeOut <= 0) TASK_DELAY_TIMEOUT else timeOut)
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    @Synchronized
    fun sendSingleFrame(
        context: Context,
        id: IBaseID,
        device: BluetoothDeviceCompat,
        payloadInfo: BasePackInfo,
        serviceUuid: String,
        characteristicUuid: String,
        characteristicNotifyUuid: String,
        characteristicNotifyDescriptorUUID: String,
        func: XFunc1<Any>?
    ) {
        // A second send for an id that is still pending sends nothing: the new callback is
        // attached to the running task, and no new timeout is started.
        if (isTaskRunning(id)) {
            logD("last task is running then return. task#$id")
            func?.run { _callbackOperateResulRunningCallback(id, this) }
            return
        }
        // Callback and timeout are registered before the frame is built, so if the parser is
        // absent the method returns with the task left to its timeout.
        func?.run { addCallback(id, this) }
        startTimeout(id)
        val data = packParser?.onCreateFramePackByPayloadInfo(id, payloadInfo) ?: return
        // The trailing null is the wire-tap info; notifyBleFrameWireTapTransmit below parses the
        // bytes itself when it receives null.
        writeCharacteristic(
            device,
            serviceUuid,
            characteristicUuid,
            characteristicNotifyUuid,
            characteristicNotifyDescriptorUUID,
            data,
            null
        )
    }

    /**
     * 发送组合包数据
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    @Synchronized
    fun sendMultiFrame(
        context: Context,
        id: IBaseID,
        device: BluetoothDeviceCompat,
        payloadInfo: BaseFragmentPayloadPackInfo,
        serviceUuid: String,
        characteristicUuid: String,
        characteristicNotifyUuid: String,
        characteristicNotifyDescriptorUUID: String,
        func: XFunc1<Any>?
    ) {
        if (isTaskRunning(id)) {
            logD("last task is running then return . task#$id")
            func?.run { _callbackOperateResulRunningCallback(id, this) }
            return
        }
        func?.run { addCallback(id, this) }
        // Fragments share one timeout three times the single-frame one: 30000 ms by default, or
        // 15000 ms after setOperateTimeOut(5000).
        startTimeout(
            id,
            3 * (if (timeOut <= 0) TASK_DELAY_TIMEOUT else timeOut)
        )
        // Each pass builds the frame for the payload's current fragment, writes it, waits 20 ms,
        // and stops once onIncrement reports no further fragment. The monitor is held the whole
        // time, so with 5 fragments the instruction callback and other sends are blocked for at
        // least about 100 ms.
        while (true) {
            val data = packParser?.onCreateFramePackByPayloadInfo(id, payloadInfo) ?: return
            writeCharacteristic(
                device,
                serviceUuid,
                characteristicUuid,
                characteristicNotifyUuid,
                characteristicNotifyDescriptorUUID,
                data,
                null
            )
            try {
                // An interrupted sleep is swallowed and the next fragment is sent at once.
                Thread.sleep(20)
            } catch (e: Exception) {
            }
            if (!payloadInfo.onIncrement()) break
        }
    }

    fun setInstructionResultCallback(
        context: Context,
        compat: BluetoothDeviceCompat?,
        instructionResultCallback: XFunc1<BluetoothInstructionResult<BasePackInfo>>?
    ) {
        synchronized(this) {
            // Replaces any earlier subscriber; passing null unsubscribes, after which
            // onHanderInstructionCmd logs and drops instructions.
            this.instructionResultCallback = instructionResultCallback
        }
    }

    fun cancelTimeout(id: IBaseID) {
        logD("cancelTimeout. #id=$id")
        operateResultDispatcher.cancelTimeout(id)
    }

    override fun onCharacteristicChange(
        device: BluetoothDevice,
        serviceUUID: String,
        characteristicUUID: String,
        data: ByteArray
    ) {
        super.onCharacteristicChange(device, serviceUUID, characteristicUUID, data)
        // Empty data returns before the try, so it is the one case that skips the wire-tap report
        // in finally.
        if (data.isEmpty()) return
        // Stays null whenever a filter rejects the frame, parsing fails or throws, so finally
        // reports the raw bytes without parse info.
        var parseOk: FramePackInfo? = null

        try {
            // Returns inside the try still run the finally block.
            val packParser = packParser ?: return
            if (!packParser.checkServiceUUID(serviceUUID)) {
                logE("onHandlerCharacteristicChange-> service is not for me.")
                return
            }
            if (!packParser.checkCharacteristicNotifyUUID(characteristicUUID)) {
                logE("onHandlerCharacteristicChange-> checkCharacteristic is not for me.")
                return
            }
            // The first byte is checked by the parser to decide whether the frame belongs to its
            // protocol.
            if (!packParser.isCommandForMe(data[0])) {
                logE("onHandlerCharacteristicChange-> command is not for me.")
                return
            }
            parseOk = packParser.onParser(data) ?: return
            // Only frames whose target FID is the phone are handled; others are logged and still
            // wire-tapped.
            if (parseOk.fidTarget == DeviceFidValue.phone.code) {
                val businessPackInfo = parseOk.businessPackInfo
                if (businessPackInfo != null) {
                    val dataInfo = businessPackInfo.dataInfo
                    val dispatch: Boolean
                    if (dataInfo != null) {
                        // True means a pending task with this cmd/ser took the data; false means
                        // nothing was waiting, which usually marks a device-initiated message.
                        dispatch = operateResultDispatcher.dispatchSuccess(
                            businessPackInfo.cmd, businessPackInfo.ser, dataInfo)
                        logD("dispatchSuccess cmd=0x${businessPackInfo.cmd.toInt().and(0xFF).toString(16)} ser=0x${businessPackInfo.ser.toInt().and(0xFF).toString(16)} dispatched=$dispatch")
                    } else {
                        // A business pack without data is reported to the waiting task as a frame
                        // parse error.
                        val parseError = BluetoothOperateErrValue.PARSER_FRAME_ERR;
                        dispatch = operateResultDispatcher.dispatchFail(
                            businessPackInfo.cmd,
                            businessPackInfo.ser,
                            parseError.code,
                            parseError.msg
                        )
                    }
                    logD("flag ? $dispatch")
                    // Frames no task claimed are offered to raw-info listeners whether or not they
                    // carry data.
                    if (!dispatch) {
                        operateResultDispatcher.dispatchRawInfo(businessPackInfo)
                    }
                    // Unclaimed frames with data go to the instruction subscriber; claimed ones go
                    // there only when they match one of the pairs below.
                    if (!dispatch) {
                        if (dataInfo != null) {
                            onHanderInstructionCmd(parseOk)
                        }
                    } else if (dataInfo != null) {
                        // 已被派发的结果中，以下指令仍需投递给指令订阅方
                        val earlyTodoListCmd =
                            businessPackInfo.cmd == CabID.TODO_LIST.cmd_id &&
                                businessPackInfo.ser == CabID.TODO_LIST.ser_id
                        val syncAppStateCab =
                            businessPackInfo.cmd == CabID.SYNC_APP_STATE.cmd_id &&
                                businessPackInfo.ser == CabID.SYNC_APP_STATE.ser_id
                        val openAiExternal =
                            businessPackInfo.cmd == CabID.NOTIFY_OPEN_AI.cmd_id &&
                                businessPackInfo.ser == CabID.NOTIFY_OPEN_AI.ser_id
                        val getAppState =
                            businessPackInfo.cmd == EarphoneID.GET_APP_STATE.cmd_id &&
                                businessPackInfo.ser == EarphoneID.GET_APP_STATE.ser_id

                        val getBFExt =
                            businessPackInfo.cmd == EarphoneID.GET_BF_EXT_00.cmd_id &&
                                    businessPackInfo.ser == EarphoneID.GET_BF_EXT_00.ser_id

                        // These five cmd/ser pairs are delivered twice: once to the waiting task
                        // and once to the subscriber.
                        if (earlyTodoListCmd || syncAppStateCab || openAiExternal
                            || getAppState || getBFExt
                        ) {
                            onHanderInstructionCmd(parseOk)
                        }
                    }
                }
            } else {
                logD("onHandlerCharacteristicChange-->fid target is not for phone")
                return
            }
        } catch (e: Exception) {
            // Parser and dispatcher exceptions are only logged, so one bad notification cannot
            // stop later ones.
            logD("err=$e")
        } finally {
            notifyBleFrameWireTapReceive(
                device.address,
                serviceUUID,
                characteristicUUID,
                data,
                parseOk
            )
        }
    }

    /**
     * Maps the frame's ser/cmd to an id via findCmdID (note the ser-then-cmd argument order) and
     * passes the subscriber a success result carrying that id and the data.
     */
    fun onHanderInstructionCmd(framePackInfo: FramePackInfo) {
        val businessPackInfo = framePackInfo.businessPackInfo ?: return
        val id = findCmdID(businessPackInfo.ser, businessPackInfo.cmd)
        val dataInfo = businessPackInfo.dataInfo
        if (dataInfo == null) {
            logE(
                "onHanderInstructionCmd: dataInfo=null ser=${businessPackInfo.ser.toInt()} cmd=${businessPackInfo.cmd.toInt()} id=$id",
            )
            return
        }
        // The subscriber is called while the monitor is held, so it cannot be swapped mid-call,
        // and any send it starts on another thread waits until it returns.
        synchronized(this) {
            val cb = instructionResultCallback
            if (cb == null) {
                logE(
                    "onHanderInstructionCmd: instructionResultCallback=null (未 register 或已 unregister) id=$id"
                )
                return
            }
            logD("=onHanderInstructionCmd= callback.. id=$id")
            val obj = BluetoothInstructionResult<BasePackInfo>()
            obj.operateResult = BluetoothOperateResult(true, dataInfo)
            obj.cmd = id
            cb.run { call(obj) }
        }
    }

    /**
     * A looser filter than the receive path, with no characteristic or FID check; any failure
     * yields null so the transmit wire tap still gets the bytes.
     */
    private fun parseFramePackForWireTap(serviceUUID: String, data: ByteArray): FramePackInfo? {
        if (data.isEmpty()) return null
        return try {
            val parser = packParser ?: return null
            if (!parser.checkServiceUUID(serviceUUID)) return null
            if (!parser.isCommandForMe(data[0])) return null
            parser.onParser(data)
        } catch (_: Exception) {
            null
        }
    }

    override fun notifyBleFrameWireTapTransmit(
        device: BluetoothDeviceCompat,
        serviceUUID: String,
        characteristicUUID: String,
        data: ByteArray,
        info: FramePackInfo?,
    ) {
        // Parsing happens only when the caller supplied no info, as both send methods do.
        super.notifyBleFrameWireTapTransmit(
            device,
            serviceUUID,
            characteristicUUID,
            data,
            info ?: parseFramePackForWireTap(serviceUUID, data),
        )
    }

    /**
     * 读指令回调
     */
    override fun onCharacteristicRead(
        device: BluetoothDevice,
        serviceUUID: String,
        characteristicUUID: String,
        data: ByteArray,
        state: Boolean
    ) {
        super.onCharacteristicRead(device, serviceUUID, characteristicUUID, data, state)
        logD("onHandlerCharacteristicRead--> state=$state")
        // Empty data and foreign service, characteristic or command bytes are dropped before
        // parsing.
        if (data.isEmpty()) return
        val parser = packParser ?: return
        if (!parser.checkServiceUUID(serviceUUID)) {
            logE("onHandlerCharacteristicRead-> service is not for me.")
            return
        }
        if (!parser.checkCharacteristicReadUUID(characteristicUUID)) {
            logE("onHandlerCharacteristicRead-> checkCharacteristic is not for me.")
            return
        }
        if (!parser.isCommandForMe(data[0])) {
            logE("onHandlerCharacteristicRead-> command is not for me.")
            return
        }
        try {
            // A read reply never completes a task with success here; if it parses to a business
            // pack, the matching task receives ON_HANDLER_CHARACTERISTIC_READ_ERR whatever state
            // says.
            val framePackInfo = parser.onParser(data)
            val businessPackInfo = framePackInfo.businessPackInfo
            if (businessPackInfo != null) {
                var readError =
                    BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_READ_ERR;
                operateResultDispatcher.dispatchFail(
                    businessPackInfo.cmd,
                    businessPackInfo.ser,
                    readError.code,
                    readError.msg
                )

            }
        } catch (e: Exception) {
            logD("onHandlerCharacteristicRead err$e")
        }
    }

    /**
     * 写指令回调
     */
    override fun onCharacteristicWrite(
        device: BluetoothDevice,
        serviceUUID: String,
        characteristicUUID: String,
        data: ByteArray,
        state: Boolean
    ) {
        super.onCharacteristicWrite(device, serviceUUID, characteristicUUID, data, state)
        logD("onHandlerCharacteristicWrite--> state=$state")
        // Same filtering as the read callback, but against the write characteristic UUID.
        if (data.isEmpty()) return
        val parser = packParser ?: return
        if (!parser.checkServiceUUID(serviceUUID)) {
            logE("onHandlerCharacteristicWrite-> service is not for me.")
            return
        }
        if (!parser.checkCharacteristicWriteUUID(characteristicUUID)) {
            logE("onHandlerCharacteristicWrite-> checkCharacteristic is not for me.")
            return
        }
        if (!parser.isCommandForMe(data[0])) {
            logE("onHandlerCharacteristicWrite-> command is not for me.")
            return
        }
        try {
            val framePackInfo = parser.onParser(data)
            val businessPackInfo = framePackInfo.businessPackInfo
            if (businessPackInfo != null) {
                if (state) {
                    // After a successful write only TEST_CONNECT ids are completed here, with the
                    // written frame's own data; every other id stays pending until its
                    // notification arrives.
                    val id = findCmdID(businessPackInfo.ser, businessPackInfo.cmd)
                    if (id === EarphoneID.TEST_CONNECT || id === CabID.TEST_CONNECT) {
                        operateResultDispatcher.dispatchSuccess(
                            businessPackInfo.cmd,
                            businessPackInfo.ser,
                            businessPackInfo.dataInfo
                        )
                    }
                } else {
                    // A failed write fails the matching pending task at once instead of letting it
                    // wait for its timeout.
                    var writeError =
                        BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR;
                    operateResultDispatcher.dispatchFail(
                        businessPackInfo.cmd,
                        businessPackInfo.ser,
                        writeError.code,
                        writeError.msg
                    )
                }
            }
        } catch (e: Exception) {
            logD(" onHandlerCharacteristicWrite err$e")
        }
    }

    /**
     * 获取由业务指令转换的id
     */
    abstract fun findCmdID(ser: Byte, cmd: Byte): IBaseID

    abstract fun isConnected(context: Context, bt: BluetoothDeviceCompat): Boolean

    fun pendingOperateTaskLabels(): List<String> = operateResultDispatcher.pendingTaskLabels()
    fun hasAnyPendingOperateTask(): Boolean = operateResultDispatcher.hasAnyPendingTask()

    fun isTaskRunning(id: IBaseID): Boolean {
        return operateResultDispatcher.isTaskRunning(id)
    }

    /**
     * Used by both send methods when the id is already pending: the callback joins the running
     * task without a new write or timeout.
     */
    fun _callbackOperateResulRunningCallback(
        id: IBaseID,
        callback: XFunc1<*>
    ) {
        addCallback(id, callback)
    }

    /**
     * These hooks let code outside the notification path resolve tasks; each returns the
     * dispatcher's result, the same flag onCharacteristicChange treats as claimed.
     */
    fun _callbackOperateResultFail(cmd: Byte, serID: Byte, errCode: Int, errMsg: String): Boolean {
        return operateResultDispatcher.dispatchFail(cmd, serID, errCode, errMsg)
    }

    fun _callbackOperateResultSuccess(
        cmd: Byte,
        serID: Byte,
        itemInfo: Any?
    ): Boolean {
        return operateResultDispatcher.dispatchSuccess(cmd, serID, itemInfo)
    }

    fun _callbackOperateResultRawInfo(info: BusinessPackInfo): Boolean {
        return operateResultDispatcher.dispatchRawInfo(info)
    }

    /**
     * Returns the dispatcher's answer for dropping the running task for this id.
     */
    fun _cancelCallbackOperateResulRunning(id: IBaseID): Boolean {
        return operateResultDispatcher.cancelRunning(id)
    }

    /**
     * A null callback is ignored. Otherwise it is cast unchecked to a result callback and stored by id.
     */
    open fun addCallback(id: IBaseID, func: XFunc1<*>?) {
        if (func == null) return
        operateResultDispatcher.addCallback(id, func as XFunc1<BluetoothOperateResult<*>?>)
    }

    companion object {
        /**
         * Fallback per-task timeout in milliseconds; sendMultiFrame triples it.
         */
        private const val TASK_DELAY_TIMEOUT = 10 * 1000L // 10s
    }
}
