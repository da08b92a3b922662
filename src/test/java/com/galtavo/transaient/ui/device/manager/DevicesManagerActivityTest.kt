package com.galtavo.transaient.ui.device.manager

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.Observer
import app.permission.PermissionRequester
import app.tws.BleController
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.galtavo.transaient.HeadsetDeviceManager
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.ui.device.manager.fragment.LinkFragment
import com.galtavo.transaient.ui.device.manager.fragment.OpenBleFragment
import com.galtavo.transaient.ui.device.manager.fragment.PermissionFragment
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.entity.devices.TwsDeviceState
import backend.BackendStandIn
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import dialog.DialogManager
import earbuds.EarbudsStandIn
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
    @Config(application = Application::class)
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
    @Config(application = Application::class)
    fun withTheEarbudsConnectedTheSearchMovesOnToTheLinkPage() {
        val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        val pages = OpenedPages()
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            val activity = pages.launch(Robolectric.buildActivity(DevicesManagerActivity::class.java))
            // The search keeps the earbuds' link and moves on to the link page.
            waitFor { (shownFragment(activity) as? LinkFragment)?.lastBtMac == earbuds.address }
        } finally {
            pages.closeAll()
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        }
    }

    /**
     * Earbuds that the phone has not paired: the search finds them, pairs them and, once they connect, moves on to
     * the link page, which names them.
     */
    @Test
    @Config(application = Application::class)
    fun newEarbudsAreFoundPairedAndShownOnTheLinkPage() {
        val app = RuntimeEnvironment.getApplication()
        // As App sets them up (the permission answers as IAppInterfaceImpl gives them, the loading dialog, the earbuds'
        // device manager); these tests run without App.
        val permissions = PermissionRequester()
        TheRouter.addServiceProvider(IAppInterface::class.java, object : IAppInterface by IAppInterface.get() {
            override fun hasBlePermission() = permissions.hasBlePermission()
            override fun hasBleScanPermission() = permissions.hasBleScanPermission()
        })
        DialogManager.setFactory(null, BaseLoadingDialogFactory())
        // The Bluetooth service listens for the phone's broadcasts in the test that first started it; the search
        // starts it again in this one.
        BluetoothServiceManager.getInstance().earphoneService.onDispose()
        val manager = HeadsetDeviceManager()
        TheRouter.addServiceProvider(IDeviceManager::class.java, manager)
        manager.init()
        val kept = BleController.bleController.bluetoothAdapter
        val wasEnabled = kept.isEnabled
        shadowOf(kept).setEnabled(true)
        // The earbuds are in range, neither paired nor connected; the phone pairs them when asked.
        val earbuds = EarbudsStandIn(app, connected = false)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet())
        shadowOf(kept).setBondedDevices(emptySet())
        shadowOf(earbuds.device).setBondState(BluetoothDevice.BOND_NONE)
        shadowOf(earbuds.device).setCreatedBond(true)
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION
        )
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val pages = OpenedPages()
        try {
            val activity = pages.launch(Robolectric.buildActivity(DevicesManagerActivity::class.java))
            waitFor { BluetoothAdapter.getDefaultAdapter().isDiscovering }
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, earbuds.device))
            waitFor { BleController.pairingController.seenDevices.contains(earbuds.address) }
            shadowOf(earbuds.device).setBondState(BluetoothDevice.BOND_BONDED)
            shadowOf(kept).setBondedDevices(setOf(earbuds.device))
            app.sendBroadcast(
                Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, earbuds.device)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
            )
            shadowOf(earbuds.device).setConnected(true)
            waitFor { (shownFragment(activity) as? LinkFragment)?.lastBtMac == earbuds.address }
            val title = (shownFragment(activity) as LinkFragment).binding.fragmentDevicesManagerLinkTitle.text
            assertTrue(title.toString(), title.contains(earbuds.name))
        } finally {
            pages.closeAll()
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
            shadowOf(kept).setEnabled(wasEnabled)
        }
    }

    /**
     * With the earbuds connected, the signed-in user opens the device manager: its search adopts them and the link page
     * shows the battery levels that the earbuds report over their command channel.
     */
    @Test
    fun theLinkPageShowsTheBatteryLevelsTheEarbudsReport() {
        val app = RuntimeEnvironment.getApplication()
        val backend = BackendStandIn()
        startBackendForApp(backend)
        signInUserForApp(backend, "13800000048")
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION
        )
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // The app's Bluetooth receiver listens in the application of the test that first used the controller: here it
        // listens in this one, as the app's start registers it.
        if (BleController.bleController.context !== app) {
            BleController.bleController.registered = false
            BleController.bleController.receiver = null
            BleController.registerBluetoothReceiver(app)
        }
        val earbuds = EarbudsStandIn(app).apply { leftBattery = 64; rightBattery = 57 }
        val kept = BleController.bleController.bluetoothAdapter
        shadowOf(kept).setEnabled(true)
        shadowOf(kept).setBondedDevices(setOf(earbuds.device))
        val pages = OpenedPages()
        try {
            // The user opens the device manager once the app has the earbuds (their command channel open): opened
            // while the app still takes them, the search's reset tears down what the app is opening.
            waitFor { BleController.getTwsState().earphoneSppConnected }
            TheRouter.build("transaient://com.dalsaria.earphone/devices_manager").navigation(app)
            val activity = pages.launch(Robolectric.buildActivity(DevicesManagerActivity::class.java,
                waitForStarted({ shadowOf(app).nextStartedActivity }) { it.component?.className == DevicesManagerActivity::class.java.name }))
            waitFor { (shownFragment(activity) as? LinkFragment)?.lastBtMac == earbuds.address }
            val link = (shownFragment(activity) as LinkFragment).binding
            waitFor { link.layoutBleConnectQuantityLeft.levelProgress.progress == 64 && link.layoutBleConnectQuantityRight.levelProgress.progress == 57 }
            assertTrue(link.layoutBleConnectQuantityLeft.isShown)

            // The user leaves the device manager and opens it again: the connected earbuds stay connected.
            pages.closeAll()
            var dropped = false
            val watch = Observer<TwsDeviceState> { if (!it.isBtConnected) dropped = true }
            BleController.twsStateLiveData.observeForever(watch)
            TheRouter.build("transaient://com.dalsaria.earphone/devices_manager").navigation(app)
            val again = pages.launch(Robolectric.buildActivity(DevicesManagerActivity::class.java,
                waitForStarted({ shadowOf(app).nextStartedActivity }) { it.component?.className == DevicesManagerActivity::class.java.name }))
            waitFor { (shownFragment(again) as? LinkFragment)?.lastBtMac == earbuds.address }
            val relink = (shownFragment(again) as LinkFragment).binding
            waitFor { relink.layoutBleConnectQuantityLeft.levelProgress.progress == 64 }
            BleController.twsStateLiveData.removeObserver(watch)
            assertFalse(dropped)
        } finally {
            pages.closeAll()
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
            backend.stop()
        }
    }
}
