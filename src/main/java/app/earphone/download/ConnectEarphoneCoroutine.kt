/*
 * Connects the SPP command channel to the earphone whose MAC is typed in the text field, or to the
 * stored TWS MAC when the field is blank. The MAC is normalized, then the Bluetooth adapter is
 * checked, then the result of earphoneService.ensureSppCommandChannelConnected is logged. Every
 * log line is posted on the main dispatcher. Each early return skips the connection attempt.
 */
package app.earphone.download

import android.bluetooth.BluetoothManager
import app.tws.BleController
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal suspend fun EarphoneRecordDownloadDemoActivity.connectEarphoneCoroutine() {

    // BleController's btMac is read only when the trimmed field text is empty, and null field text
    // counts as empty.
    var rawMac = binding.etBtMac.text?.toString()?.trim().orEmpty().ifEmpty {
        BleController.getTwsState().btMac?.trim().orEmpty()
    }

    // A bare 12-character MAC gets colons inserted every two characters.
    val normalizedMac: String? = if (rawMac.isEmpty()) {
        null
    } else {
        val colonForm = rawMac.replace("-", ":").uppercase(Locale.US)
        val sanitized = colonForm.filter { it.isLetterOrDigit() || it == ':' }
        // For example "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6". The input "aa-bb-cc-dd-ee-ff"
        // already holds colons after the dash replacement, so it takes the else branch and becomes
        // "AA:BB:CC:DD:EE:FF".
        if (sanitized.length == 12 && !sanitized.contains(':')) {
            sanitized.chunked(2).joinToString(":")
        } else {
            rawMac.replace("-", ":").uppercase(Locale.US)
        }
    }

    if (normalizedMac.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            appendLog("未检测到绑定耳机 MAC，请先配对后再排查链路")
        }
        return
    }

    val adapter = (getSystemService(android.content.Context.BLUETOOTH_SERVICE) as? BluetoothManager)
        ?.adapter
    if (adapter == null || !adapter.isEnabled) {
        withContext(Dispatchers.Main) {
            appendLog("蓝牙未开启，无法连接 SPP 链路")
        }
        return
    }

    // Android's getRemoteDevice throws IllegalArgumentException for a string that is not a valid
    // address, and nothing in this function catches it.
    val remoteDevice = adapter.getRemoteDevice(normalizedMac)
    val connected = earphoneService.ensureSppCommandChannelConnected(
        BluetoothDeviceCompat(remoteDevice, Utils.getApp())
    )
    withContext(Dispatchers.Main) {
        appendLog("SPP 链路连接结果：$connected")
    }
}
