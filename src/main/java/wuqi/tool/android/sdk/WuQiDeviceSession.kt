/*
 * Wraps an IDevice so callers can connect it, register the SPP audio play handler on it and hand
 * that handler to a RecordApi. The binding methods differ in how long they wait: bind registers
 * once and binds at once, bindWhenReady keeps re-registering until device.ready turns true, and
 * refreshSppBindingAndAwait rebuilds the RFCOMM link of an SPPDevice and then waits. In every path
 * the handler is obtained first and setAudioHandler is called last, only on success.
 */
package wuqi.tool.android.sdk

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.delay
import kotlin.reflect.KClass
import wuqi.tool.android.all.bluetooth.device.IDataHandler
import wuqi.tool.android.all.bluetooth.device.IDevice
import wuqi.tool.android.all.bluetooth.device.SPPDevice
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.all.protocol.audio.SPPAudioPlayHandler

/**
 * 设备会话：封装 [IDevice] 的连接，以及音频 PlayHandler 的注册与绑定。
 */
class WuQiDeviceSession(
    val device: IDevice,
) {

    /**
     * The value is passed to createDevice but does not change which device is built there.
     */
    enum class Transport {
        SPP,
        GATT_BLE,
        GATT_CLASSIC,
    }

    fun connect() {
        device.connect()
    }

    fun disconnect() {
        device.disConnect()
    }

    /** 重建 RFCOMM 后仅注册 PlayHandler（不 connect，不 setAudioHandler）；非 SPP 设备直接注册。 */
    fun refreshSppRfcommForReuse(): AudioPlayHandler? {
        val clazz = audioHandlerKClass()
        val spp = device as? SPPDevice
        // A device that is not an SPPDevice falls back to plain registration, so no link is
        // rebuilt for it.
        if (spp == null) {
            return registerAudioPlayHandler()
        }
        // A handler of any other type becomes null, which refreshSppBindingAndAwait treats as
        // failure.
        val handler = spp.refreshRfcommForReuse(clazz) as? AudioPlayHandler
        return handler
    }

    /** 重建 RFCOMM 并 [awaitReady]，就绪后再 [RecordApi.setAudioHandler]。 */
    suspend fun refreshSppBindingAndAwait(recordApi: RecordApi, timeoutMs: Long = 30_000): Boolean {
        val handler = refreshSppRfcommForReuse() ?: return false
        // On timeout false is returned and setAudioHandler is never called.
        if (!awaitReady(timeoutMs)) return false
        recordApi.setAudioHandler(handler)
        return true
    }

    /** 在设备上注册音频 PlayHandler；类型不符时返回 null。 */
    fun registerAudioPlayHandler(): AudioPlayHandler? {
        val clazz = audioHandlerKClass()
        return device.registerHandler(clazz) as? AudioPlayHandler
    }

    /**
     * Registers once and binds without checking device.ready.
     */
    fun bind(recordApi: RecordApi): Boolean {
        val handler = registerAudioPlayHandler() ?: return false
        recordApi.setAudioHandler(handler)
        return true
    }

    /**
     * Polls device.ready every 50 ms until the wall-clock deadline. For example, timeoutMs 120
     * checks at about 0, 50 and 100 ms. A zero or negative timeout returns false without reading
     * ready.
     */
    suspend fun awaitReady(timeoutMs: Long = 30_000): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (device.ready) return true
            delay(50L)
        }
        return false
    }

    /** 反复注册 PlayHandler 直至设备就绪（不 disconnect 链路；不调用 setAudioHandler）。 */
    suspend fun registerAudioPlayHandlerAndAwaitReady(timeoutMs: Long = 30_000): AudioPlayHandler? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            val handler = registerAudioPlayHandler()
            if (handler != null) {
                // The floor of 1 ms keeps awaitReady's timeout positive when the shared deadline
                // has already passed.
                val left = (end - System.currentTimeMillis()).coerceAtLeast(1L)
                if (awaitReady(left)) return handler
            }
            // Runs after a null handler or a failed wait, so each 100 ms round registers the
            // handler again.
            delay(100L)
        }
        return null
    }

    /** [registerAudioPlayHandlerAndAwaitReady] 后再 [RecordApi.setAudioHandler]。 */
    suspend fun bindWhenReady(recordApi: RecordApi, timeoutMs: Long = 30_000): Boolean {
        val handler = registerAudioPlayHandlerAndAwaitReady(timeoutMs) ?: return false
        recordApi.setAudioHandler(handler)
        return true
    }

    /** 当前各类设备均使用 SPP 音频 PlayHandler。 */
    private fun audioHandlerKClass(): KClass<out IDataHandler> {
        return when {
            // Both branches return SPPAudioPlayHandler, so the device class does not change the
            // result.
            device::class == SPPDevice::class -> SPPAudioPlayHandler::class
            else -> SPPAudioPlayHandler::class
        }
    }

    companion object {
        /** 目前无论 [transport] 为何，均创建 [SPPDevice]。 */
        fun createDevice(
            bluetoothDevice: BluetoothDevice,
            transport: Transport,
        ): IDevice = SPPDevice(bluetoothDevice)
    }
}
