/*
 * Acts on the device item at position i of the binder's adapter. Type 0 unbonds and forgets the
 * device, clearing its cached BLE addresses, its stored record and its list row. Any other type
 * just returns the item. The binder is cast on each use, so it must be a BleBeanItemViewBinder.
 */
package ble

import android.text.TextUtils
import app.device.adaptation.AdaptationManager
import app.devicelist.DeviceItem
import app.tws.BleController
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.EarphoneTransportRouter

class BleBeanRemoveAction(private val i: Int, private val type: Int, private val binder: Any): () -> Any {
    override fun invoke(): Any {
        if(type == 0){
            // i must be a valid position, because the non-null cast rejects the null that
            // getOrNull gives otherwise.
            val item = (binder as BleBeanItemViewBinder).adapter.items.getOrNull(i) as DeviceItem
            val deviceInfo = item.deviceInfo
            val mac = deviceInfo.mac
            deviceInfo.bluetoothDevice?.let { d ->
                try {
                    // removeBond is called through reflection, and any failure is only printed, so
                    // the removal goes on.
                    val m = d.javaClass.getMethod("removeBond")
                    m(d)

                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            var caseBleMac : String? = null
            var earphoneBleMac : String? = null
            BleController.run {
                val twsState2 = getTwsState()
                // The earphone and case BLE addresses are passed only when the TWS state's classic
                // address matches this device's mac, and are null otherwise.
                earphoneBleMac = twsState2.earphoneBleMac.takeIf {
                    TextUtils.equals(twsState2.btMac, mac)
                }
                caseBleMac = twsState2.caseBleMac.takeIf {
                    TextUtils.equals(twsState2.btMac, mac)
                }
            }
            // A null mac throws here, after unbonding but before caches, records and the row are
            // touched.
            ServiceHub.cacheInterface.removeDeviceBleCachesByBtMac(mac!!, earphoneBleMac, caseBleMac)
            AdaptationManager.refresh()
            EarphoneTransportRouter.lastTeardownReason = null
            ServiceHub.general.deleteDevices(deviceInfo)
            (binder as BleBeanItemViewBinder).run {
                // The item is removed before notifying, so the adapter's count matches the removal
                // it reports.
                adapter.items.removeAt(i)
                adapter.notifyItemRemoved(i)
                onEditClick()
            }
            return Unit
        }
        else{
            // Non-zero types only read the item and remove nothing.
            return (binder as BleBeanItemViewBinder).adapter.items[i] as DeviceItem
        }
    }
}
