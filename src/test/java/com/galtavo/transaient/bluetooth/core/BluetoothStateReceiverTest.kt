/*
 * Checks that the device list reacts to Bluetooth adapter state broadcasts. The test sets up the
 * cache, the general database and an app interface whose BLE permission check goes through
 * PermissionRequester. It then grants the permissions, turns the adapter on and clears the
 * manager's registration, all before the page is built. TURNING_OFF leaves the page open, while
 * OFF finishes it. At the end it puts back the interface provider and the adapter's earlier state.
 */
package com.galtavo.transaient.bluetooth.core

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import app.permission.PermissionRequester
import app.tws.BleController
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.device.list.DeviceListActivity
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The adapter's state broadcasts reach the device list through the receiver that the TWS manager registers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BluetoothStateReceiverTest {

    @Test
    fun switchingBluetoothOffClosesTheDeviceListButTurningOffDoesNot() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(app, "")
        // The cache interface wraps the accessor, so the accessor is set first.
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        ServiceHub.general.init(app)
        // The app's interface answers the permission checks through PermissionRequester, as DeviceListActivityTest does.
        val permissions = PermissionRequester()
        // Every member but hasBlePermission forwards to the provider that get returns at this
        // moment, which is also restored at the end.
        TheRouter.addServiceProvider(IAppInterface::class.java, object : IAppInterface by IAppInterface.get() {
            override fun hasBlePermission() = permissions.hasBlePermission()
        })
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BleController.bleController.bluetoothAdapter
        // Kept so the adapter's state can be put back afterwards.
        val wasEnabled = adapter.isEnabled
        shadowOf(adapter).setEnabled(true)
        // The receiver is registered once a process; this test's new application needs it again.
        BleController.bleController.registered = false
        BleController.bleController.receiver = null

        val page = Robolectric.buildActivity(DeviceListActivity::class.java).setup()
        fun adapterState(state: Int) {
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
            // Runs the queued broadcast delivery on the main looper before the assertions read the
            // page.
            shadowOf(Looper.getMainLooper()).idle()
        }
        adapterState(BluetoothAdapter.STATE_TURNING_OFF)
        assertFalse(page.get().isFinishing)
        adapterState(BluetoothAdapter.STATE_OFF)
        assertTrue(page.get().isFinishing)

        page.pause().stop().destroy()
        TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterface.get())
        shadowOf(adapter).setEnabled(wasEnabled)
    }
}
