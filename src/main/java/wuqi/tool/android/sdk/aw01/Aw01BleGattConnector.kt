/*
 * Wraps the callback-driven syncBleConnectDevice in a suspend call. The listener's callbacks
 * resolve a cancellable continuation at most once, and a 20-second timeout bounds the wait. A
 * timeout is rethrown as IllegalStateException, and any other failure passes through unchanged.
 */
package wuqi.tool.android.sdk.aw01

import android.bluetooth.BluetoothGatt
import android.content.Context
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.listener.IBleBluetoothConnectListener
import com.dalsaria.aw01.services.bluetooth.service.IBaseBluetoothService
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 通过 GATT 连接设备，直到「描述符写入成功」为止。
 */
object Aw01BleGattConnector {

    /**
     * This limit covers the whole wait, from the connect request through service discovery to the
     * descriptor write, not just link setup.
     */
    private const val CONNECT_READY_TIMEOUT_MS = 20_000L

    /**
     * @param service 执行连接的蓝牙服务，默认使用 [Aw01EarphoneTransportCoordinator.commonBluetoothService]。
     * @return 描述符写入成功后的 GATT；失败时抛出异常，超时时抛出 [IllegalStateException]。
     */
    suspend fun connect(
        context: Context,
        device: BluetoothDeviceCompat,
        isAutoConnect: Boolean = false,
        service: IBaseBluetoothService = Aw01EarphoneTransportCoordinator.commonBluetoothService(),
    ): BluetoothGatt {
        // runCatching also catches cancellation, but every throwable other than the timeout is
        // rethrown as-is, so outer cancellation still propagates.
        return runCatching {
            withTimeout(CONNECT_READY_TIMEOUT_MS) {
                suspendCancellableCoroutine<BluetoothGatt> { cont ->
                    val completed = AtomicBoolean(false)
                    // The flag lets only the first outcome win. For example, a descriptor-write
                    // callback arriving after a discovery failure is dropped instead of resuming
                    // the continuation a second time.
                    fun succeed(gatt: BluetoothGatt) {
                        // isActive skips the resume once the timeout has already cancelled the
                        // continuation.
                        if (completed.compareAndSet(false, true) && cont.isActive) {
                            cont.resume(gatt)
                        }
                    }

                    fun fail(message: String) {
                        if (completed.compareAndSet(false, true) && cont.isActive) {
                            // An empty or whitespace-only library message is replaced so the
                            // exception always carries some text.
                            val msg = if (message.isBlank()) "BLE connect failed" else message
                            cont.resumeWithException(IllegalStateException(msg))
                        }
                    }

                    val app = context.applicationContext
                    service.syncBleConnectDevice(
                        app,
                        device,
                        isAutoConnect,
                        object : IBleBluetoothConnectListener {
                            override fun onAlreadyConnected(device: BluetoothDeviceCompat, bluetoothGatt: BluetoothGatt) {
                                // An existing link counts as ready at once, without waiting for a
                                // descriptor write.
                                succeed(bluetoothGatt)
                            }

                            override fun onConnectFail(operateDevice: BluetoothDeviceCompat, errMsg: String) {
                                fail(errMsg)
                            }

                            override fun onConnectSuccess(
                                operateDevice: BluetoothDeviceCompat,
                                bluetoothGatt: BluetoothGatt,
                            ) {
                                // Link setup alone is not readiness; completion waits for
                                // onDescriptorWrite or a failure.
                                Unit
                            }

                            override fun onConnectStart(device: BluetoothDeviceCompat) = Unit

                            override fun onDiscoverServices(
                                device: BluetoothDeviceCompat,
                                success: Boolean,
                                bluetoothGatt: BluetoothGatt,
                            ) {
                                // Only a failed discovery ends the wait; a successful one leaves
                                // it pending until the descriptor write.
                                if (!success) {
                                    fail("GATT service discovery failed")
                                }
                            }

                            override fun onDescriptorWrite(
                                device: BluetoothDeviceCompat,
                                success: Boolean,
                                bluetoothGatt: BluetoothGatt,
                            ) {
                                if (success) {
                                    succeed(bluetoothGatt)
                                } else {
                                    fail("GATT descriptor write failed")
                                }
                            }
                        },
                    )
                }
            }
        }.getOrElse { throwable ->
            if (throwable is TimeoutCancellationException) {
                // withTimeout signals expiry with TimeoutCancellationException, which is mapped
                // here so callers see an ordinary failure rather than a cancellation.
                throw IllegalStateException("BLE connect timeout waiting descriptor ready")
            }
            throw throwable
        }
    }
}
