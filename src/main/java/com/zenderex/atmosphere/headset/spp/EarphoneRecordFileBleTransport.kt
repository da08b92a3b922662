/*
 * Sends one earphone command over BLE and blocks the calling thread until the reply callback fires
 * or the timeout passes, turning the asynchronous callback into a return value. Each call checks
 * readiness first, then builds its own one-count latch and atomic holders that carry the result
 * from the callback thread to the waiting one.
 */
package com.zenderex.atmosphere.headset.spp

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * BLE 指令侧：通过 [BluetoothServiceManager.getEarphoneService] 发包并用 [sendEarphoneCommand] 回调同步等待。
 */
class EarphoneRecordFileBleTransport(
    private val twsProvider: () -> TwsDeviceState,
) {
    /**
     * Returns false when BLE is not connected or no device info can be built, and logs which check
     * failed.
     */
    fun ensureBleReady(): Boolean {
        val tws = twsProvider()
        if (!tws.isEarphoneBleConnected()) {
            Log.w(TAG, "earphone BLE not connected")
            return false
        }
        if (tws.toEarphoneDeviceInfoBeanOrNull() == null) {
            Log.w(TAG, "earphone BLE device null")
            return false
        }
        return true
    }

    /**
     * 同步等待 [pick] 从应答中提取结果；失败或超时返回 null。勿在主线程调用。
     */
    fun <T> sendAndAwaitBlocking(
        id: EarphoneID,
        payload: BasePackInfo?,
        timeoutMs: Long = DEFAULT_TIMEOUT_MS,
        pick: (BasePackInfo) -> T?,
    ): T? {
        if (!ensureBleReady()) return null
        val context = Utils.getApp()
        // The state is read again here, so a device lost since the readiness check still ends in
        // null.
        val device = twsProvider().toEarphoneDeviceInfoBeanOrNull() ?: return null
        val service = BluetoothServiceManager.getInstance().earphoneService
        val latch = CountDownLatch(1)
        val out = AtomicReference<T?>(null)
        val ok = AtomicReference(false)
        service.sendEarphoneCommand(context, device, id, payload) { p: BluetoothOperateResult<*>? ->
            val r = p!!
            ok.set(r.isSuccess)
            // A success whose result is not a BasePackInfo, or whose pick returns null, leaves out
            // holding null, so the caller gets the same null as on failure.
            if (r.isSuccess) {
                (r.resultObj as? BasePackInfo)?.let { out.set(pick(it)) }
            }
            // Counting down only after both holders are set lets the waiting thread read them as
            // soon as await returns.
            latch.countDown()
        }
        if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
            // A callback that arrives after this point only writes into holders that are no longer
            // read.
            service.cancelPendingEarphoneCommand(id)
            Log.w(TAG, "BLE await timeout id=$id")
            return null
        }
        if (!ok.get()) {
            Log.w(TAG, "BLE operate failed id=$id")
            return null
        }
        return out.get()
    }

    companion object {
        private const val TAG = "EarFileBle"
        const val DEFAULT_TIMEOUT_MS: Long = 8_000L
    }
}
