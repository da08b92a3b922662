/*
 * Waits after bonding for a classic Bluetooth connection to the given device, and returns whether
 * it is connected. The receiver stays registered for the whole wait and is unregistered in the
 * finally block on every exit path. The channel is only used to wake the poll early; whatever
 * value it delivers is ignored.
 */
package app.ble.connect

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.SystemClock
import android.util.Log
import app.player.BluetoothUiHelper
import androidx.core.content.ContextCompat
import com.galtavo.entity.devices.DevicesInfoBean
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/** 注册链路广播后，在 8 秒窗口内轮询经典蓝牙链路是否就绪，结束时注销广播。 */
internal suspend fun awaitClassicLinkAfterBond(
    application: Application,
    receiver: BroadcastReceiver,
    filter: IntentFilter,
    device: BluetoothDevice,
    coordinator: DevicePairingController,
    deviceInfo: DevicesInfoBean,
    flow: Channel<Boolean>
): Boolean {
    return try {
        ContextCompat.registerReceiver(application, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        delay(200)
        // The deadline uses the monotonic elapsed clock, so wall-clock changes cannot shorten or
        // stretch the 8000 ms window.
        val deadline = SystemClock.elapsedRealtime() + 8000L
        while (SystemClock.elapsedRealtime() < deadline) {
            if (BluetoothUiHelper.isDeviceConnected(device)) {
                Log.d(
                    "BleConnectConnect",
                    "绑定后经典链路就绪: ${deviceInfo.name} (${device.address})"
                )
                return true
            }
            // 最多等待 250ms 的链路信号，再重新检测
            withTimeoutOrNull(250L) { flow.receive() }
        }
        // One last check after the window ends, so a link that came up during the final wait still
        // counts as success.
        BluetoothUiHelper.isDeviceConnected(device).also { ok ->
            if (ok) {
                Log.d(
                    "BleConnectConnect",
                    "绑定后经典链路就绪(窗口末次检测): ${deviceInfo.name} (${device.address})"
                )
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine actually stops, instead of being logged as an
        // error and answered with a connection check.
        throw e
    } catch (e: Exception) {
        Log.e("BleConnectConnect", "awaitClassicLinkAfterBond: ${e.message}", e)
        // On any other error, the result falls back to a single direct connection check rather
        // than a fixed false.
        BluetoothUiHelper.isDeviceConnected(device)
    } finally {
        // unregisterReceiver
        kotlin.runCatching { application.unregisterReceiver(receiver) }
    }
}
