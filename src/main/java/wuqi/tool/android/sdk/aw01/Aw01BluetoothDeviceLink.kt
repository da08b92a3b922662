/*
 * Holds the current earphone and CAB device slots and merges each incoming device into its slot.
 * Writers take a lock, readers read the volatile fields directly, and command readiness also
 * requires an earphone to be present.
 */
package wuqi.tool.android.sdk.aw01

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import java.util.Locale

/**
 * 维护当前耳机与 CAB BLE 设备，供 [Aw01EarphoneTarget]、[Aw01CabTarget] 组装目标使用。
 * [earphone] 不表示“可发厂商命令”；发令能力以 [isEarphoneCommandReady] 为准。
 */
object Aw01BluetoothDeviceLink {
    private val lock = Any()

    @Volatile
    private var earphone: BluetoothDeviceCompat? = null

    @Volatile
    private var cab: BluetoothDeviceCompat? = null

    @Volatile
    private var earphoneCommandReady: Boolean = false

    /**
     * 覆盖写入当前设备；传入 null 时清空对应槽位。
     * 同一地址只更新原有对象的 GATT，避免出现两份配置。
     */
    fun update(earphoneDevice: BluetoothDeviceCompat?, cabDevice: BluetoothDeviceCompat?) {
        // Readiness defaults to whether an earphone was passed. For example, update(null, cab)
        // clears the earphone slot and marks commands not ready.
        update(
            earphoneDevice = earphoneDevice,
            cabDevice = cabDevice,
            earphoneCommandReady = earphoneDevice != null,
        )
    }

    fun update(
        earphoneDevice: BluetoothDeviceCompat?,
        cabDevice: BluetoothDeviceCompat?,
        earphoneCommandReady: Boolean,
    ) {
        // Writers are serialized so both slots and the flag change together; reads take no lock.
        synchronized(lock) {
            earphone = mergeSlot(earphone, earphoneDevice)
            cab = mergeSlot(cab, cabDevice)
            this.earphoneCommandReady = earphoneCommandReady
        }
    }

    private fun mergeSlot(
        previous: BluetoothDeviceCompat?,
        incoming: BluetoothDeviceCompat?,
    ): BluetoothDeviceCompat? {
        if (incoming == null) return null
        if (previous == null) return incoming
        // Uppercasing with Locale.ROOT makes the match case-insensitive. A missing or empty
        // address on either side never matches, so the incoming object replaces the slot.
        val prevAddr = previous.deviceAddress?.uppercase(Locale.ROOT).orEmpty()
        val incomingAddr = incoming.deviceAddress?.uppercase(Locale.ROOT).orEmpty()
        if (prevAddr.isEmpty() || incomingAddr.isEmpty() || prevAddr != incomingAddr) {
            return incoming
        }
        // On a match the existing object is kept and only its gatt is taken over, so other holders
        // of that object see the new connection.
        previous.gatt = incoming.gatt
        return previous
    }

    fun cab(): BluetoothDeviceCompat? = cab

    fun earphone(): BluetoothDeviceCompat? = earphone

    fun isEarphoneCommandReady(): Boolean = earphoneCommandReady && earphone != null
}
