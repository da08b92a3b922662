/*
 * Composite BleListener that forwards each callback to every registered listener through dispatch.
 * Because the list is a CopyOnWriteArrayList, each dispatch walks a snapshot, so listeners can be
 * added or removed even inside a callback. An exception from one listener is printed and the
 * remaining listeners are still called.
 */
package com.galtavo.transaient.funs.ble

import com.galtavo.entity.devices.DevicesInfoBean
import java.util.concurrent.CopyOnWriteArrayList

class BleListeners : BleListener {

    private val mBleListeners = CopyOnWriteArrayList<BleListener>()

    override fun addDevices(d: DevicesInfoBean) = dispatch(BleListener::addDevices, d)

    override fun disDevices(d: DevicesInfoBean) = dispatch(BleListener::disDevices, d)

    /**
     * update takes no argument, so Unit is passed as a placeholder event to reuse dispatch.
     */
    override fun update() = dispatch({ listener, _: Unit -> listener.update() }, Unit)

    override fun bleStateChange(state: Boolean) = dispatch(BleListener::bleStateChange, state)

    override fun changeDeviceAlisa(device: DevicesInfoBean) =
        dispatch(BleListener::changeDeviceAlisa, device)

    /**
     * The two arguments are packed into a Pair because dispatch carries a single event value.
     */
    override fun batteryLevelChanged(device: DevicesInfoBean, powerLevel: Int) {
        dispatch(
            { listener, pair: Pair<DevicesInfoBean, Int> ->
                listener.batteryLevelChanged(pair.first, pair.second)
            },
            device to powerLevel
        )
    }

    private inline fun <T> dispatch(action: (BleListener, T) -> Unit, event: T) {
        mBleListeners.forEach {
            try {
                action.invoke(it, event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Null is ignored; adding the same listener twice makes it receive every event twice, and one
     * remove call takes out only one copy.
     */
    fun addListener(listener: BleListener?) {
        listener?.let(mBleListeners::add)
    }

    fun removeListener(listener: BleListener?) {
        listener?.let(mBleListeners::remove)
    }
}
