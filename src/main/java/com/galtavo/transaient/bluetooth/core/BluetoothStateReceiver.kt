/*
 * Turns system Bluetooth and wired-headset broadcasts into calls on the shared BleController.
 * Adapter on and off go to connectionListener.onScanStateChanged. Headset, A2DP and ACL connect or
 * disconnect events pass the intent's device to onBleConnected or onBleDisconnected. Alias changes
 * go to onDeviceRemoved, and any other action triggers connectionListener.update(). The receiver
 * keeps no state of its own, and which actions arrive depends on the IntentFilter it is registered
 * with.
 */
package com.galtavo.transaient.bluetooth.core

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.util.Log
import app.ble.BleController
import bluetooth3.BluetoothUtils
import app.player.BluetoothUiHelper

/**
 * 蓝牙, 耳机的变化
 */
class BluetoothStateReceiver(private val controller: BleController) : BroadcastReceiver() {
    /**
     * The untyped getParcelableExtra(String) used below is deprecated from API 33, hence the
     * DEPRECATION suppression.
     */
    @Suppress("DEPRECATION", "BLOCKING_CALL_IN_NONBLOCKING_CONTEXT")
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("BleController", "onReceive: " + intent.action)
        // A null action matches no constant branch and falls through to else, so it still triggers
        // update().
        val action = intent.action
        when (action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // The default ERROR matches neither branch. Intermediate states such as turning on
                // or turning off are also ignored, so only the final ON or OFF is reported.
                val blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (blueState) {
                    BluetoothAdapter.STATE_ON -> {
                        // 处理蓝牙已开启的逻辑
                        Log.e("BleController", "onBluetoothEnabled 处理蓝牙已开启的逻辑")
                        controller.connectionListener.onScanStateChanged(true)
                    }

                    BluetoothAdapter.STATE_OFF -> {
                        // 处理蓝牙已关闭的逻辑
                        Log.e("BleController", "onBluetoothDisabled 处理蓝牙已关闭的逻辑")
                        controller.connectionListener.onScanStateChanged(false)
                    }
                }
            }

            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                // Defaulting to DISCONNECTED means an intent without the state extra is handled as
                // a disconnect.
                val connectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED)
                val previousState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, 0)
                // The device can be null when the extra is absent, and it is passed to the
                // controller as-is.
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                // CONNECTING and DISCONNECTING states match no branch and are dropped.
                when (connectionState) {
                    BluetoothHeadset.STATE_DISCONNECTED -> {
                        // 处理蓝牙耳机已断开连接的逻辑
                        controller.onBleDisconnected(device)
                    }

                    BluetoothHeadset.STATE_CONNECTED -> {
                        // 处理蓝牙耳机已连接的逻辑
                        controller.onBleConnected(device)
                    }
                }
            }

            AudioManager.ACTION_HEADSET_PLUG -> {
                // These are the extras of ACTION_HEADSET_PLUG: state 0 means unplugged and 1 means
                // plugged. The default -1 matches neither branch.
                val deviceName = intent.getStringExtra("name") ?: ""
                // Any non-zero microphone value counts as having a microphone, for example 1 gives
                // true.
                val hasMicrophone = intent.getIntExtra("microphone", 0) != 0
                val audioState = intent.getIntExtra("state", -1)
                when (audioState) {
                    0 -> {
                        // 处理有线耳机拔出的逻辑
                        Log.e("BleController", "onHeadsetUnplugged 有线耳机拔出")
                    }

                    1 -> {
                        // 处理有线耳机插入的逻辑
                        Log.e("BleController", "onHeadsetPlugged 有线耳机插入 $deviceName $hasMicrophone")
                    }
                }

            }

            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                // Any exception thrown while reading or classifying the device is caught and the
                // event is dropped.
                try {
                    val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
                    // isClassic is null when the device is null, so a null device is not filtered
                    // out and reaches onBleConnected(null). A classic device gives true and
                    // returns here; classic devices reach the controller only through the headset
                    // and A2DP branches.
                    val isClassic = bluetoothDevice?.let {
                        BluetoothUtils.isClassicDevice(it)
                    }
                    // 如果是经典蓝牙，直接返回
                    if (isClassic == true) return
                    controller.onBleConnected(bluetoothDevice)
                } catch (_: Exception) {
                }
            }

            // Unlike the connect branch, there is no classic-device check here, so every ACL
            // disconnect reaches onBleDisconnected.
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                try {
                    val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
                    controller.onBleDisconnected(bluetoothDevice)
                } catch (_: Exception) {
                }
            }

            BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                // A missing state extra defaults to DISCONNECTED and is therefore reported as a
                // disconnect.
                val connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)
                val preState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED)
                val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
                when (connectionState) {
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        controller.onBleDisconnected(bluetoothDevice)
                    }

                    BluetoothProfile.STATE_CONNECTED -> {
                        controller.onBleConnected(bluetoothDevice)
                    }
                }
            }

            // The changed device is converted with BluetoothUiHelper and handed to
            // onDeviceRemoved. A null device skips the call.
            BluetoothDevice.ACTION_ALIAS_CHANGED -> {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                device?.let {
                    controller.connectionListener.onDeviceRemoved(BluetoothUiHelper.toDevicesInfoBean(it))
                }
            }

            else -> {
                // Reached for every registered action not listed above, including a null action.
                controller.connectionListener.update()
            }
        }
    }

}
