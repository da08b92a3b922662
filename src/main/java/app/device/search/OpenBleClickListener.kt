/*
 * Handles a click on the open-Bluetooth page: with state 0 it toggles the adapter, turning it on
 * when BleController reports it off (falling back to the system enable request) and off otherwise;
 * any other state moves the host activity to the search page.
 */
package app.device.search

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.device.manager.DevicesManagerActivity
import com.galtavo.transaient.ui.device.manager.fragment.OpenBleFragment
import app.tws.BleController

// 蓝牙开关点击监听器（状态非 0：前往搜索页）
@SuppressLint("MissingPermission")
class OpenBleClickListener(private val fragment: OpenBleFragment, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (state) {
            0 -> {
                Log.e("openBle", "openBle")
                if (!BleController.isBluetoothEnabled()) {
                    // 尝试自动开启蓝牙
                    val bluetoothAdapter = BleController.bleController.bluetoothAdapter
                    // If the adapter is already on, switching on counts as succeeded and no
                    // request is made.
                    val openBluetooth = if (!bluetoothAdapter.isEnabled) bluetoothAdapter.enable() else true
                    if (!openBluetooth) {
                        // 自动开启失败，请求系统开启蓝牙
                        fragment.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1000)
                    }
                    Log.e("openBle", "openBle openBluetooth=$openBluetooth")
                } else {
                    // 尝试自动关闭蓝牙
                    val bluetoothAdapter = BleController.bleController.bluetoothAdapter
                    val closeBluetooth = if (bluetoothAdapter.isEnabled) bluetoothAdapter.disable() else true
                    Log.e("openBle", "openBle closeBluetooth=$closeBluetooth")
                }
            }
            else -> {
                // 切换到搜索页
                val listener = fragment.activity as DevicesManagerActivity
                listener.navigateTo("search")
            }
        }
    }
}
