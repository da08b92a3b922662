/*
 * Supplies a fixed value per mode: true for 0, Unit for 1, false for 2, and a new BleListAdapter
 * for 3, 4 or any other mode.
 */
package app.devicelist

import com.galtavo.transaient.ui.device.list.adapter.BleListAdapter

internal class DeviceListFactoryLambda(private val mode: Int) : () -> Any {

    /**
     * The five shared instances cover modes 0 to 4; INSTANCE_3 and INSTANCE_4 each build a fresh
     * adapter on every invoke.
     */
    companion object {
        @JvmField
        val INSTANCE_0 = DeviceListFactoryLambda(0)

        @JvmField
        val INSTANCE_1 = DeviceListFactoryLambda(1)

        @JvmField
        val INSTANCE_2 = DeviceListFactoryLambda(2)

        @JvmField
        val INSTANCE_3 = DeviceListFactoryLambda(3)

        @JvmField
        val INSTANCE_4 = DeviceListFactoryLambda(4)
    }

    override fun invoke(): Any {
        return when (mode) {
            0 -> true
            1 -> {}
            2 -> false
            else -> BleListAdapter()
        }
    }
}
