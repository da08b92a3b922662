/*
 * Relays over-the-air firmware update events from the Bluetooth layer to whichever listener is
 * registered for the current device. Each public callback posts work to the UI thread through
 * ThreadSecheme. On that thread, dispatch looks up the listener by the host's current device key.
 * deviceCompat then wraps the current device with the app context. If the key is empty, no
 * listener is found, or the context or device is null, the event is dropped without notice. The
 * firmware callback also parses its string arguments into an EarphoneFirmwareEntity before
 * notifying.
 */
package com.dalsaria.aw01.services.bluetooth.core.earphone

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.holder.BluetoothCallbackHolder
import com.dalsaria.aw01.services.bluetooth.core.listener.IEarphoneOtaListener
import com.dalsaria.aw01.services.bluetooth.core.textparser.BaseTextParser
import com.dalsaria.aw01.services.bluetooth.core.textparser.earphone.OtaFirmwareParser
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme

/**
 * Forwards earphone OTA callbacks on the UI thread to the listener registered
 * for the current device.
 */
class EarphoneOtaCallbackBridge(
    private val host: Host,
    private val otaCallbackHolder: BluetoothCallbackHolder<String, IEarphoneOtaListener>,
) {

    /**
     * The host is queried on every event rather than once, so the key, context and device reflect
     * whatever is current when the UI task runs.
     */
    interface Host {
        fun logD(msg: String?)
        fun findCurrentDeviceKey(): String
        val appContext: Context?
        fun findCurrentDevice(): BluetoothDevice?
    }

    /**
     * Returns null when either the context or the device is missing, and callers treat null as a
     * reason to skip the event.
     */
    private fun deviceCompat(): BluetoothDeviceCompat? {
        val context = host.appContext
        val device = host.findCurrentDevice()
        return if (context != null && device != null) BluetoothDeviceCompat(device, context) else null
    }

    /**
     * The key is read inside the UI task, so a device change between posting and running redirects
     * the event to the new device's listener.
     */
    private fun dispatch(action: (IEarphoneOtaListener) -> Unit) {
        val key = host.findCurrentDeviceKey()
        if (TextUtil.isEmpty(key)) return
        otaCallbackHolder.getRules(key)?.let(action)
    }

    // ── OTA state notifications ──
    fun callbackOtaRunning() {
        ThreadSecheme.runUITask {
            dispatch {
                val device = this.deviceCompat() ?: return@dispatch
                it.onOtaIsRunning(device)
            }
        }
    }

    fun callbackOtaStart() {
        ThreadSecheme.runUITask {
            dispatch {
                val device = this.deviceCompat() ?: return@dispatch
                it.onOtaStart(device)
            }
        }
    }

    fun callbackOtaPause(code: Int, msg: String?) {
        // A null message becomes an empty string before posting, so listeners always receive a
        // non-null message.
        val e = msg ?: ""
        ThreadSecheme.runUITask {
            dispatch {
                val device = this.deviceCompat() ?: return@dispatch
                it.onOtaPause(device, code, e)
            }
        }
    }

    fun callbackOtaSuccess() {
        ThreadSecheme.runUITask {
            dispatch {
                val device = this.deviceCompat() ?: return@dispatch
                it.onOtaSuccess(device)
            }
        }
    }

    fun callbackOtaInterrupt(errCode: Int, errMsg: String?) {
        val e = errMsg ?: ""
        ThreadSecheme.runUITask {
            dispatch {
                val device = this.deviceCompat() ?: return@dispatch
                it.onOtaInterrupt(device, errCode, e)
            }
        }
    }

    fun callbackOtaProcessInfo(info: String?, percent: Float?) {
        val i = info ?: ""
        ThreadSecheme.runUITask {
            dispatch {
                val device = this.deviceCompat() ?: return@dispatch
                // Info is always delivered first; progress follows only when a percent is
                // supplied. For example, percent = null yields just onOtaProcessInfo.
                it.onOtaProcessInfo(device, i)
                if (percent != null) it.onOtaProgress(device, percent)
            }
        }
    }

    // ── OTA firmware callback ──
    fun callbackOtaFirmWare(args: Array<out String>?) {
        // This logs on every call, before the arguments are checked.
        host.logD("=_callbackOtaFirmWare= size:")
        // Fewer than three arguments, or null, means nothing is posted.
        if (args == null || args.size < 3) return
        ThreadSecheme.runUITask {
            dispatch { listener: IEarphoneOtaListener ->
                try {
                    // Each event uses a fresh parser. A null parse result or a missing device ends
                    // quietly, and any exception thrown while parsing or notifying is swallowed.
                    val parser: BaseTextParser<EarphoneFirmwareEntity> = OtaFirmwareParser()
                    val firmware = parser.onParser(*args) ?: return@dispatch
                    val device = deviceCompat() ?: return@dispatch
                    listener.onGetFirmWareVersion(device, firmware)
                } catch (e: Exception) {
                    // Parse failures are ignored.
                }
            }
        }
    }
}
