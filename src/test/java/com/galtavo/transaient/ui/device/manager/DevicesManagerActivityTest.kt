package com.galtavo.transaient.ui.device.manager

import android.Manifest
import app.tws.BleController
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.device.manager.fragment.OpenBleFragment
import com.galtavo.transaient.ui.device.manager.fragment.PermissionFragment
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The device-manager job: the screen opens on the page the phone's state calls for (permissions
 * first, then Bluetooth) and follows Bluetooth being switched on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DevicesManagerActivityTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    // The TWS manager keeps the adapter of the test that first used it: the screen reads that one.
    private val keptAdapter get() = BleController.bleController.bluetoothAdapter
    private var keptAdapterEnabled: Boolean? = null

    @After
    fun tearDown() {
        keptAdapterEnabled?.let { shadowOf(keptAdapter).setEnabled(it) }
    }

    private fun shownFragment(activity: DevicesManagerActivity) =
        activity.supportFragmentManager.fragments.last { !it.isHidden }

    @Test
    fun withoutPermissionsItAsksForThemAndWithBluetoothOffItAsksToTurnItOn() {
        val withoutPermissions = Robolectric.buildActivity(DevicesManagerActivity::class.java).setup().get()
        assertTrue(shownFragment(withoutPermissions) is PermissionFragment)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        keptAdapterEnabled = keptAdapter.isEnabled
        shadowOf(keptAdapter).setEnabled(false)
        val activity = Robolectric.buildActivity(DevicesManagerActivity::class.java).setup().get()
        val openBle = shownFragment(activity) as OpenBleFragment
        assertFalse(openBle.binding.fragmentDevicesManagerOpenBleBtn.isEnabled)

        activity.sendBroadcast(
            Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(openBle.binding.fragmentDevicesManagerOpenBleBtn.isEnabled)
        assertTrue(openBle.binding.fragmentDevicesManagerOpenBleBtn2.isSelected)
    }
}
