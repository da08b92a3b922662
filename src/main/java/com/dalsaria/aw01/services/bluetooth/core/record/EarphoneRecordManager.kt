/*
 * Owns one RecordContext, wires a RecordUIListener into it that forwards connection events to the
 * IEarphoneRecordHost, and starts, connects or ends recording on request. Setters on the context
 * are found by name through reflection, trying candidate names in order. ensureContext must run
 * before any use; startRecord and endRecord call it themselves.
 */
package com.dalsaria.aw01.services.bluetooth.core.record

import android.content.Context
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import listener.RecordUIListener
import org.dalsaria.android.sdk.context.RecordContext
import java.lang.reflect.Method
import java.util.ArrayDeque

/**
 * 录音管理：与 RecordUIListener + RecordContext 交互。
 */
class EarphoneRecordManager(
    appContext: Context,
    private val host: IEarphoneRecordHost
) {
    /**
     * Keeps the application context rather than the one passed in.
     */
    private val appContext: Context = appContext.applicationContext

    /**
     * Created once by ensureContext and never reset here.
     */
    var recordContext: RecordContext? = null
        private set

    // 按顺序查找第一个存在的单参数方法并调用
    private fun invokeFirst(target: Any, methodNames: List<String>, arg: Any?) {
        // A null arg skips the call entirely; otherwise only the first name that has a
        // one-parameter method is invoked, and later names are not tried.
        if (arg == null) return
        for (name in methodNames) {
            val m = target.javaClass.methods.firstOrNull { it.name == name && it.parameterTypes.size == 1 }
            if (m != null) {
                invokeMethod(m, target, arg)
                return
            }
        }
    }

    private fun invokeMethod(method: Method, target: Any, arg: Any) {
        // Errors from access or the call are swallowed, so a failed setter leaves the context
        // unchanged without notice.
        try {
            method.isAccessible = true
            method.invoke(target, arg)
        } catch (_: Throwable) {
        }
    }

    fun ensureContext() {
        if (recordContext != null) return
        val ctx = RecordContext()
        recordContext = ctx

        val listener = object : RecordUIListener {
            override fun showConnectFail() {
                host.onRecordConnectFail()
            }

            override fun showConnectSuccess() {
                // The host is told first, then recording starts, so a connect begun by startRecord
                // ends in recording.
                host.onRecordConnectSuccess()
                if (recordContext != null) recordContext!!.startRecord()
            }

            fun showConnecting() {
            }

            override fun showDisConnected() {
                host.onRecordDisconnected()
            }

            override fun showOpenBlueToothDevice() {
                host.onRecordBluetoothNotOpen()
            }

            override fun startConnect() {
            }

            override fun updateUI(what: Int, obj: Any?) {
                host.onRecordUpdate(what, obj)
            }
        }

        invokeFirst(
            ctx,
            listOf("setRecordUIListener", "setRecordUIListener"),
            listener
        )
    }

    fun startRecord(device: BluetoothDeviceCompat) {
        ensureContext()
        if (recordContext == null) return

        val d = device.bluetoothDevice
        invokeFirst(
            recordContext!!,
            listOf("setBluetoothDeviceFromUI", "setBluetoothDeviceFromUi", "setBluetoothDevice"),
            d
        )

        // Connected records now; connecting does nothing and waits for showConnectSuccess;
        // otherwise a connect is started.
        if (host.isRecordConnected()) {
            recordContext!!.startRecord()
        } else if (!host.isRecordConnecting()) {
            recordContext!!.connect()
        }
    }

    fun endRecord(): Array<ArrayDeque<String>> {
        ensureContext()
        // A null result gives an empty array.
        return recordContext?.endRecord()?.let { it as? Array<ArrayDeque<String>> } ?: emptyArray()
    }
}
