package org.dalsaria.android.core.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import p9.BluetoothPermissionCallback
import p9.BluetoothStateListener
import x9.LogUtil

/**
 * Wraps a Context so that it can check the adapter, the GPS provider and whether Bluetooth is
 * enabled, and so that it can log adapter state changes through a receiver registered on that
 * context.
 */
class BluetoothUtil(val context: Context) {

    /**
     * Starts null and is never assigned in this class; while it is null, the check returns -1
     * before it tests anything else.
     */
    var bluetoothAdapter: BluetoothAdapter? = null
    private val TAG = BluetoothUtil::class.java.simpleName
    /**
     * 权限结果回调
     */
    var bluetoothPermission: BluetoothPermissionCallback?
        get() = null
        set(value) {}
    var changed: BluetoothStateListener?
        get() = null
        set(value) {}

    /**
     * 蓝牙权限检查
     *
     * @return 错误码
     */
    private fun checkBluetoothPermission(): Int {
        if (bluetoothAdapter == null) {
            return -1
        }
        // The error codes are tested in a fixed order: -1 for no adapter, -2 for the GPS provider
        // off, -3 for the adapter disabled, and 0 when every test passes. For example, an adapter
        // that is present but disabled, with GPS off, yields -2 and not -3.
        val isGPSOn = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!isGPSOn) {
            return -2
        }
        return if (!bluetoothAdapter!!.isEnabled) {
            -3
        } else {
            0
        }
    }

    /**
     * 实例此类时应调用start（）
     */
    fun start() {
        handleBluetoothPermission()
        registerStateChangedBroadcast()
    }

    fun handleBluetoothPermission() {
        checkBluetoothPermission()
    }

    /**
     * 监听蓝牙状态变化广播
     */
    fun registerStateChangedBroadcast() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Registers the single receiver held in the field, so unregisterReceiver must be called on
        // this same context to release it.
        context.registerReceiver(bluetoothStateChangedReceiver, intentFilter)
    }

    fun unregisterReceiver() {
        // Unregistering a receiver that is not registered throws, and any exception is swallowed
        // here, so this can be called before start or more than once.
        try {
            context.unregisterReceiver(bluetoothStateChangedReceiver)
        } catch (ignored: Exception) {
        }

    }

    /**
     * Created during construction, because property initializers run before start can be called.
     */
    private val bluetoothStateChangedReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                // The value is -1 when the extra is missing, which matches no branch below, so
                // nothing is logged.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                when (state) {
                    BluetoothAdapter.STATE_TURNING_ON -> {
                        LogUtil.logI(TAG, "bluetoothStateChangedReceiver onReceive---------蓝牙正在打开中")
                        changed
                    }

                    BluetoothAdapter.STATE_ON -> {
                        LogUtil.logI(TAG, "bluetoothStateChangedReceiver onReceive---------蓝牙已经打开")
                        changed
                    }

                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        LogUtil.logI(TAG, "bluetoothStateChangedReceiver onReceive---------蓝牙正在关闭中")
                        changed
                    }

                    BluetoothAdapter.STATE_OFF -> {
                        LogUtil.logI(TAG, "bluetoothStateChangedReceiver onReceive---------蓝牙已经关闭")
                        changed
                    }
                }

            }
        }
    }

    companion object
}
