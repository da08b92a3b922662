/*
 * Runs a charging-case firmware update over BLE. startOta first checks that an updater could be
 * created, that the firmware file exists and that no OTA task is already registered. It then
 * registers a placeholder callback under CabID.OTA with the Host and hands the file to
 * CabBleOtaUpdater. The updater's callbacks are relayed to the ICabOtaListener, and each terminal
 * callback (complete, disconnect, fail) clears the CabID.OTA entry so a later start is not refused
 * as running. The updater is created lazily from the first non-null Context and reused, and
 * cancelOTA stops it and clears the same entry.
 */
package com.dalsaria.aw01.services.bluetooth.core.cab

import android.content.Context
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.ext.cabota.CabBleOtaUpdater
import com.dalsaria.aw01.ext.cabota.CabOtaStatusValue
import com.dalsaria.aw01.ext.cabota.protocol.OnInnerCabOtaCallback
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue
import com.dalsaria.aw01.services.bluetooth.core.listener.ICabOtaListener
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import java.io.File

/** 充电盒 OTA 协调。 */
class CabOtaCoordinator(private val host: Host) {

    /** 注册到任务表的占位回调，不做任何处理。 */
    private val innerOtaCallback: XFunc1<Any> = XFunc1 { }

    /**
     * Created lazily by ensureOtaUpdater and kept for the coordinator's lifetime; it stays null
     * until some call supplies a non-null Context.
     */
    private var otaUpdater: CabBleOtaUpdater? = null

    /**
     * Supplies the context, the logging and the task table keyed by operation ID that keeps two
     * OTA runs from overlapping.
     */
    interface Host {
        fun getAppContext(): Context?

        fun logE(msg: String?)

        fun logD(message: String?)

        fun cancelCallbackOperateResulRunning(id: IBaseID): Boolean

        fun isTaskRunning(id: IBaseID): Boolean

        fun addCallback(id: IBaseID, run: XFunc1<*>?)

        fun callbackOperateResulRunningCallback(id: IBaseID, run: XFunc1<*>)
    }

    /**
     * The updater is created here only so that there is one to cancel; without an app context the
     * updater step is skipped, but the task entry below is still cleared.
     */
    fun cancelOTA() {
        host.getAppContext()?.let { ctx ->
            ensureOtaUpdater(ctx)
            otaUpdater?.cancelOta()
        }
        // Runs even when no context is available, so a stale CabID.OTA entry never blocks a later
        // startOta after cancellation.
        host.cancelCallbackOperateResulRunning(CabID.OTA)
    }

    fun startOta(
        context: Context?, bleDevice: BluetoothDeviceCompat, filePath: String,
        versionCode: Int, listener: ICabOtaListener?,
    ) {
        host.logE("=_syncStartOTA=")

        // A null context leaves otaUpdater as it was, so an updater built on an earlier call,
        // including one from cancelOTA, is still used.
        ensureOtaUpdater(context)
        // A missing updater means no non-null Context was ever given; this case is reported with
        // the same file-not-found code as the missing-file check below.
        val up = otaUpdater ?: run {
            listener?.onOtaInterrupt(
                bleDevice,
                BluetoothOperateErrValue.DEVICE_OTA_FILE_NOT_FOUND.code,
                BluetoothOperateErrValue.DEVICE_OTA_FILE_NOT_FOUND.msg
            )
            return
        }

        val otaFile = File(filePath)
        if (!otaFile.exists()) {
            host.logE("ota file is invalid then return <path> $filePath")
            listener?.onOtaInterrupt(
                bleDevice,
                BluetoothOperateErrValue.DEVICE_OTA_FILE_NOT_FOUND.code,
                BluetoothOperateErrValue.DEVICE_OTA_FILE_NOT_FOUND.msg
            )
            return
        }

        val operateId = CabID.OTA
        // A second start while CabID.OTA is registered does not restart the upload; it only tells
        // this listener that an OTA is running and then returns.
        if (host.isTaskRunning(operateId)) {
            host.logD("task is running then return . task#$operateId")
            host.callbackOperateResulRunningCallback(operateId, innerOtaCallback)
            listener?.onOtaIsRunning(bleDevice)
            listener?.onOtaProcessInfo(bleDevice, "#cab ota [ota task is running].")
            return
        }

        // Registered before the upload begins, so any start that arrives during the upload sees
        // the task as running.
        host.addCallback(operateId, innerOtaCallback)

        up.startOta(
            bleDevice.bluetoothDevice,
            otaFile,
            versionCode,
            object : OnInnerCabOtaCallback {
                override fun onOtaProgress(otaProgress: Float) {
                    host.logD("cab ota progress $otaProgress")
                    listener?.onOtaProgress(bleDevice, otaProgress)
                    listener?.onOtaProcessInfo(
                        bleDevice, "#cab ota [upload ota file] @percent=$otaProgress"
                    )
                }

                override fun onFirmwareVersion(
                    firmwareVersion: Int,
                    formatVersionStr: String
                ) {
                    host.logD("cab ota onFirmwareVersion $firmwareVersion|$formatVersionStr")
                    listener?.onGetFirmWareVersion(
                        bleDevice, firmwareVersion, formatVersionStr
                    )
                    listener?.onOtaProcessInfo(
                        bleDevice, "#cab ota [get firmware version] @ver=$formatVersionStr"
                    )
                }

                override fun onOtaStart() {
                    listener?.onOtaStart(bleDevice)
                    listener?.onOtaProcessInfo(bleDevice, "#cab ota [begin start].")
                }

                override fun onOtaComplete() {
                    host.logD("=cab ota success=")
                    // Clearing the entry on every terminal callback is what lets a later startOta
                    // get past the running check.
                    host.cancelCallbackOperateResulRunning(CabID.OTA)
                    listener?.onOtaSuccess(bleDevice)
                    listener?.onOtaProcessInfo(bleDevice, "#cab ota [complete].")
                }

                // A disconnect reaches the listener through onOtaInterrupt with the
                // ERR_UNCONNECTED code, not through onOtaFail.
                override fun onDeviceDisconnected() {
                    host.logD("cab ota device disconnected..")
                    host.cancelCallbackOperateResulRunning(CabID.OTA)
                    listener?.onOtaInterrupt(
                        bleDevice, CabOtaStatusValue.ERR_UNCONNECTED.code,
                        CabOtaStatusValue.ERR_UNCONNECTED.getDesc()
                    )
                }

                override fun onOtaFail(errStatus: CabOtaStatusValue) {
                    host.logD("=cab ota onOtaFail=$errStatus")
                    host.cancelCallbackOperateResulRunning(CabID.OTA)
                    listener?.onOtaInterrupt(bleDevice, errStatus.code, errStatus.getDesc())
                    listener?.onOtaProcessInfo(
                        bleDevice,
                        "#cab ota [interrupt]  @errCode=${errStatus.code} @errMsg=${errStatus.getDesc()}"
                    )
                }

                // Retries only produce a process-info message, and the task entry stays
                // registered.
                override fun onOtaRetry(retry: Int) {
                    listener?.onOtaProcessInfo(bleDevice, "#cab ota [retry] @current retry:$retry")
                }
            }
        )
    }

    /**
     * Keeps at most one updater: a null context or an existing updater makes this a no-op.
     */
    private fun ensureOtaUpdater(context: Context?) {
        if (context == null) return
        if (otaUpdater != null) return
        otaUpdater = CabBleOtaUpdater(context)
    }
}
