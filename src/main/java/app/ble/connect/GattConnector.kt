/*
 * Picks and runs a BLE connection path for a MAC, and scans for one device by MAC; the host must
 * be a BleConnectManager. connect sends MACs whose resolved role type is 3 through connectGatt and
 * all others through fastBleConnect, both on the main dispatcher. scanForDevice keeps a single
 * active scan: each valid call cancels the previous scan and its deferred, numbers the new scan,
 * and clears scanJob only if it still points at its own deferred. cancelConnectAndScan cancels the
 * pending scan wait and the FastBle scan.
 */
package app.ble.connect

import android.text.TextUtils
import android.util.Log
import app.ble.BleConnectManager
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.clj.fastble.scan.BleScanRuleConfig
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Connects to and scans for BLE devices on behalf of its host.
 */
class GattConnector(val host: DeviceSeenEvent) {
    /**
     * Incremented once per started scan; the new value is passed to that scan's
     * BleScanResultCallback as its id.
     */
    private val scanCounter = AtomicInteger(0)
    /**
     * Deferred of the scan currently being awaited, or null; each new scan replaces it, and a
     * newer scan or cancelConnectAndScan cancels it.
     */
    private var scanJob: CompletableDeferred<List<BleDevice>>? = null

    suspend fun connect(temRoleType: Int, mac: String): Int {
        val bleConnectManager = host as BleConnectManager
        // Only a resolved role type of 3 takes this branch; every other value goes to
        // fastBleConnect.
        if (bleConnectManager.resolveRoleType(temRoleType, mac) == 3) {
            val tag = bleConnectManager.statusText
            Log.i("BleConnectConnect", "$tag 尝试连接(FastBle 仓)")
            if (BleManager.getInstance().isConnecting(mac)) {
                bleConnectManager.setConnectPhase(
                    temRoleType,
                    mac,
                    LoadingWithTitle.FASTBLE_CONNECTING
                )
                bleConnectManager.logEventExtras(
                    "gatt_connect", "skip", temRoleType, "connect", mac,
                    "reason" to "fastble_connecting"
                )
                Log.i("BleConnectConnect", "$tag 已经正在连接中............. $mac")
                // 2 means a connect for this MAC is already in progress, the same code
                // fastBleConnect returns.
                return 2
            }
            IDeviceManager.get().closeGattWhenConnectFail(mac)
            val deferred = CompletableDeferred<Any?>()
            return withContext(Dispatchers.Main) {
                connectGatt(tag, mac, this@GattConnector, temRoleType, deferred)
            }
        }
        return withContext(Dispatchers.Main) {
            fastBleConnect(this@GattConnector, mac, temRoleType)
        }
    }

    /** Scan for the MAC and return the first matched BleDevice. */
    suspend fun scanForDevice(temRoleType: Int, mac: String?): BleDevice? {
        val bleConnectManager = host as BleConnectManager
        Log.d("BleConnectConnect", "=startScan= temMac:$mac")
        if (mac == null || mac.isBlank()) {
            bleConnectManager.logEventExtras(
                "scan_start", "skip", temRoleType, "scan", mac, "reason" to "invalid_mac"
            )
            Log.d("BleConnectConnect", "=startScan= suspend:$mac is not a valid mac.")
            return null
        }
        // Accepts six colon- or dash-separated hex pairs such as AA:BB:CC:DD:EE:FF, or three
        // dot-separated groups of four hex digits such as aabb.ccdd.eeff; whitespace is trimmed
        // only for this check.
        if (!Regex("^(?:(?:[0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}|(?:[0-9A-Fa-f]{4}\\.){2}[0-9A-Fa-f]{4})$")
                .matches(mac.trim())
        ) {
            bleConnectManager.logEventExtras(
                "scan_start", "skip", temRoleType, "scan", mac, "reason" to "invalid_mac"
            )
            Log.d("BleConnectConnect", "=startScan= suspend:$mac is not a valid mac.")
            return null
        }
        try {
            BleManager.getInstance().cancelScan()
        } catch (t: Throwable) {
        }
        try {
            // Cancelling the older deferred makes its await throw, so that older caller logs a
            // scan_finish error and returns null.
            scanJob?.cancel(CancellationException("scan_superseded"))
        } catch (t: Throwable) {
        }
        val bleScanRuleConfig = BleScanRuleConfig.Builder()
            .setDeviceMac(mac)
            .setAutoConnect(false)
            .setScanTimeOut(12000L)
            .build()
        // The rule filters on this MAC, turns auto-connect off and sets a scan timeout of 12000
        // ms.
        BleManager.getInstance().initScanRule(bleScanRuleConfig)
        val scanId = scanCounter.incrementAndGet()
        val deferred = CompletableDeferred<List<BleDevice>>()
        scanJob = deferred
        val matchedDevice = AtomicReference<BleDevice?>(null)
        bleConnectManager.logEventExtras(
            "scan_start", "start", temRoleType, "scan", mac
        )
        val tag = bleConnectManager.statusText
        BleManager.getInstance().scan(
            BleScanResultCallback(
                scanId,
                this,
                temRoleType,
                mac,
                tag,
                matchedDevice,
                deferred
            )
        )
        val list = try {
            deferred.await()
        } catch (t: Throwable) {
            bleConnectManager.logEventWithError(
                "scan_finish",
                "error",
                temRoleType,
                "scan",
                mac,
                null,
                t
            )
            null
        } finally {
            // The identity check stops an older scan that finishes late from clearing the scanJob
            // of a newer one.
            val current = scanJob
            if (current === deferred) {
                scanJob = null
            }
        }
        if (list == null || list.isEmpty()) {
            return null
        }
        // The list is checked again with isSameMac and the first match is returned; no match gives
        // null.
        for (device in list) {
            if (isSameMac(device.mac, mac)) {
                return device
            }
        }
        return null
    }

    fun cancelConnectAndScan() {
        try {
            scanJob?.cancel(CancellationException("app_background"))
        } catch (t: Throwable) {
        }
        try {
            BleManager.getInstance().cancelScan()
        } catch (t: Throwable) {
        }
    }

    companion object {
        fun isSameMac(first: String?, second: String?): Boolean {
            // Both MACs must be non-blank; they match when they are equal as strings or when
            // dj.o_2.w0 returns true for them.
            return first != null && !first.isBlank() &&
                    second != null && !second.isBlank() &&
                    (TextUtils.equals(first, second) || dj.o_2.w0(first, second))
        }
    }
}
