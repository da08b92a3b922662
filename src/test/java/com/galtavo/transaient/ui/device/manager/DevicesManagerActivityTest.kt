package com.galtavo.transaient.ui.device.manager

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import app.tws.BleController
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.device.manager.fragment.LinkFragment
import com.galtavo.transaient.ui.device.manager.fragment.OpenBleFragment
import com.galtavo.transaient.ui.device.manager.fragment.PermissionFragment
import com.galtavo.transaient.waitFor
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
        // The screen asks the adapter that the TWS manager keeps (that of the first test that used it); later tests
        // find it as this one found it.
        val adapter = BleController.bleController.bluetoothAdapter
        val wasEnabled = adapter.isEnabled
        shadowOf(adapter).setEnabled(false)
        try {
            val activity = Robolectric.buildActivity(DevicesManagerActivity::class.java).setup().get()
            val openBle = shownFragment(activity) as OpenBleFragment
            assertFalse(openBle.binding.fragmentDevicesManagerOpenBleBtn.isEnabled)

            activity.sendBroadcast(
                Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)
            )
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(openBle.binding.fragmentDevicesManagerOpenBleBtn.isEnabled)
            assertTrue(openBle.binding.fragmentDevicesManagerOpenBleBtn2.isSelected)
        } finally {
            shadowOf(adapter).setEnabled(wasEnabled)
        }
    }

    /** With the earbuds connected, the search page moves on to the link page, which shows those earbuds. */
    @Test
    fun withTheEarbudsConnectedTheSearchMovesOnToTheLinkPage() {
        val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        val pages = OpenedPages()
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            val activity = pages.launch(Robolectric.buildActivity(DevicesManagerActivity::class.java))
            // The search drops the earbuds' link and adopts them again from the system's list; the link page
            // reloads once they are back.
            waitFor { (shownFragment(activity) as? LinkFragment)?.lastBtMac == earbuds.address }
        } finally {
            pages.closeAll()
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        }
    }
}
