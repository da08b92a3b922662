/*
 * Bridges record requests to an EarphoneRecordManager and turns its connection events into success
 * or failure results for the RECORD id through the Host. startRecord and endRecord each create the
 * manager lazily first, so neither needs a separate setup call. Connection state lives in
 * BluetoothMode and is read and written by reflection, so isConnected, isConnecting and every
 * status write go through one helper.
 */
package com.dalsaria.aw01.services.bluetooth.core.record

import android.content.Context
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneRecordEntity
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import org.dalsaria.android.core.communication.BluetoothMode

/**
 * 录音链路协调器：封装 EarphoneRecordManager 的创建/转发，以及通信连接状态写入。
 */
class EarphoneRecordCoordinator(private val host: Host) : IEarphoneRecordHost {

    /**
     * Stays null while the host has no app context; every use goes through ?. so the calls then do
     * nothing.
     */
    private var recordManager: EarphoneRecordManager? = null

    /**
     * Returns early without a context; otherwise builds the manager once, with this coordinator as
     * its host, and makes sure its RecordContext exists.
     */
    private fun ensureRecordManager() {
        val ctx = host.getAppContext() ?: return
        if (recordManager == null) {
            recordManager = EarphoneRecordManager(ctx, this)
        }
        recordManager!!.ensureContext()
    }

    // 通过反射读写 BluetoothMode 的通信连接状态，读取失败时按 2 处理
    private fun invokeBluetoothModeStatus(methodName: String, arg: Int? = null): Int {
        // With no arg, it calls the no-parameter getter and returns its Int; a missing method, a
        // non-Int result or any throw yields 2, which isConnecting counts as connecting. With an
        // arg, it calls the one-parameter setter and returns the arg whether or not a method was
        // found.
        return try {
            if (arg == null) {
                val m = BluetoothMode::class.java.methods.firstOrNull { it.name == methodName && it.parameterTypes.isEmpty() }
                val v = m?.invoke(null)
                (v as? Int) ?: 2
            } else {
                val m = BluetoothMode::class.java.methods.firstOrNull { it.name == methodName && it.parameterTypes.size == 1 }
                m?.invoke(null, arg)
                arg
            }
        } catch (_: Throwable) {
            arg ?: 2
        }
    }

    fun setCommunicationConnectStatus(status: Int) {
        invokeBluetoothModeStatus("setCommunicationConnectStatus", status)
    }

    fun getConnectState(): Int = invokeBluetoothModeStatus("getCommunicationConnectStatus")

    // 3：已连接；2、1：连接中
    fun isConnected(): Boolean = getConnectState() == 3

    /**
     * Reads the status up to twice; a value of 2 matches on the first read.
     */
    fun isConnecting(): Boolean = getConnectState() == 2 || getConnectState() == 1

    fun startRecord(
        device: BluetoothDeviceCompat?,
        callback: XFunc1<BluetoothOperateResult<EarphoneRecordEntity>>?
    ) {
        ensureRecordManager()

        val id = EarphoneID.RECORD
        // The callback is registered before the device and running checks, so the DEVICE_IS_NULL
        // failure and the running reply both come after registration.
        host.addCallback(id, callback)
        if (device == null) {
            host.callbackOperateResultFail(id.cmd_id, id.ser_id, BluetoothOperateErrValue.DEVICE_IS_NULL.code, BluetoothOperateErrValue.DEVICE_IS_NULL.msg)
            return
        }

        // A RECORD task already in progress gets the running reply and nothing is started.
        if (host.isTaskRunning(id)) {
            host.logD("last task is running then return . task#$id")
            host.callbackOperateResulRunningCallback(id, callback)
            return
        }

        // When already connected, the status is written as 3 again before the manager is called,
        // and the manager then records at once instead of connecting.
        if (isConnected()) {
            host.logD("=start record.1=")
            setCommunicationConnectStatus(3)
        }

        recordManager?.startRecord(device)
    }

    fun endRecord() {
        ensureRecordManager()
        // No manager or no data gives an empty array, which is used only for the size log.
        val recordData = recordManager?.endRecord() ?: emptyArray()
        host.logD("data size:" + recordData.size)

        // The success result carries empty left and right data for the RECORD id.
        val entity = EarphoneRecordEntity()
        entity.leftRawOpusRecordData = ""
        entity.rightRowOpusRecordData = ""
        val id = EarphoneID.RECORD
        host.callbackOperateResultSuccess(id.cmd_id, id.ser_id, entity)
    }

    override fun isRecordConnected(): Boolean = isConnected()

    override fun isRecordConnecting(): Boolean = isConnecting()

    override fun onRecordConnectFail() {
        val id = EarphoneID.RECORD
        val value = BluetoothOperateErrValue.DEVICE_UNCONNECTED
        host.callbackOperateResultFail(id.cmd_id, id.ser_id, value.code, value.msg)
    }

    /**
     * Status becomes 3 before the manager's listener calls startRecord, so later isConnected
     * checks see connected.
     */
    override fun onRecordConnectSuccess() {
        host.logD("==connect success==")
        setCommunicationConnectStatus(3)
    }

    override fun onRecordBluetoothNotOpen() {
        val id = EarphoneID.RECORD
        val value = BluetoothOperateErrValue.BLUETOOTH__NOT_ENABLE_OR_OPEN
        host.callbackOperateResultFail(id.cmd_id, id.ser_id, value.code, value.msg)
    }

    override fun onRecordDisconnected() {
        val id = EarphoneID.RECORD
        val value = BluetoothOperateErrValue.DEVICE_UNCONNECTED
        host.callbackOperateResultFail(id.cmd_id, id.ser_id, value.code, value.msg)
    }

    override fun onRecordUpdate(what: Int, obj: Any?) {
        // Only logs; a null obj is logged as empty text.
        host.logD("==updateUI==$what|${obj?.toString() ?: ""}")
    }

    interface Host {
        fun getAppContext(): Context?
        fun addCallback(id: IBaseID, callback: XFunc1<*>?)
        fun callbackOperateResulRunningCallback(id: IBaseID, callback: XFunc1<*>?)
        fun callbackOperateResultFail(cmdID: Byte, serID: Byte, errCode: Int, errInfo: String?): Boolean
        fun callbackOperateResultSuccess(cmdID: Byte, serID: Byte, data: Any?): Boolean
        fun isTaskRunning(id: IBaseID): Boolean
        fun logD(msg: String?)
    }
}
