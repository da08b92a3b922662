package command

import android.bluetooth.BluetoothDevice
import app.player.BluetoothUiHelper
import app.tws.BleController
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener
import com.galtavo.entity.devices.DevicesInfoBean

/**
 * The device SDK's connect and disconnect notices: the TWS state is posted again so its observers
 * re-run even when the state itself did not change, and the command channel is synced.
 */
class BleCommandHandler : IBluetoothGlobalConnectChangedListener {
    override fun onBluetoothConnect(device: BluetoothDeviceCompat?) {
        BleController.twsStateLiveData.setOrPostValue(BleController.requireState())
        BleController.channelSync.sync("sdk_connect")
    }

    override fun onBluetoothDisconnect(device: BluetoothDeviceCompat?) {
        BleController.twsStateLiveData.setOrPostValue(BleController.requireState())
        BleController.channelSync.sync("sdk_disconnect")
    }

    companion object {
        @JvmStatic
        fun toDevicesInfoBean(device: BluetoothDevice): DevicesInfoBean = BluetoothUiHelper.toDevicesInfoBean(device)
    }
}
