package com.galtavo.transaient.ui.device.list

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import app.devicelist.DeviceItem
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.waitForStarted
import app.permission.PermissionRequester
import app.tws.BleController
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.mmkv.CacheAccessorImpl
import earbuds.EarbudsStandIn
import backend.BackendStandIn
import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startBackendForApp
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device-list job: the earbuds paired with the phone are offered in the list of available devices. */
@RunWith(RobolectricTestRunner::class)
class DeviceListActivityTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        ServiceHub.general.init(Utils.getApp())
        // The app's interface answers the permission checks as IAppInterfaceImpl does (through
        // PermissionRequester); that class is still left out of the build.
        val permissions = PermissionRequester()
        TheRouter.addServiceProvider(IAppInterface::class.java, object : IAppInterface by IAppInterface.get() {
            override fun hasBlePermission() = permissions.hasBlePermission()
            override fun hasBleScanPermission() = permissions.hasBleScanPermission()
        })
        keptAdapter = BleController.bleController.bluetoothAdapter
        keptAdapterEnabled = keptAdapter.isEnabled
    }

    // Read after setUp: the TWS manager's first use reads the cache that setUp sets (it failed when this test ran first).
    private lateinit var keptAdapter: BluetoothAdapter
    private var keptAdapterEnabled = false

    @After
    fun tearDown() {
        TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterface.get())
        shadowOf(keptAdapter).setEnabled(keptAdapterEnabled)
    }

    @Test
    @Config(application = Application::class)
    fun thePairedEarbudsAreListedAsAvailable() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN
        )
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The TWS manager keeps the adapter of the test that first used it.
        shadowOf(adapter).setEnabled(true)
        shadowOf(keptAdapter).setEnabled(true)
        val earbuds = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(earbuds).setName("Nimbus Air 1")
        shadowOf(earbuds).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
        shadowOf(adapter).setBondedDevices(setOf(earbuds))

        val activity = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()
        waitFor { activity.availableAdapter.items.isNotEmpty() }
        assertEquals(1, activity.availableAdapter.items.size)
        assertEquals("00:11:22:33:44:55", (activity.availableAdapter.items[0] as DeviceItem).deviceInfo.mac)
        assertTrue(activity.binding.rvAvailableDevices.isShown)
        assertTrue(activity.connectedAdapter.items.isEmpty())
    }

    /**
     * With the device list open, the paired earbuds connect (taken out of their case): the list moves them to the
     * connected ones, where the signed-in user finds them again when the list is reopened.
     */
    @Test
    fun earbudsThatConnectAreListedAsConnected() {
        val app = RuntimeEnvironment.getApplication()
        val backend = BackendStandIn()
        startBackendForApp(backend)
        signInUserForApp(backend, "13800000049")
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val earbuds = EarbudsStandIn(app, connected = false)
        shadowOf(keptAdapter).setEnabled(true)
        shadowOf(keptAdapter).setBondedDevices(setOf(earbuds.device))
        // The app's Bluetooth receiver was registered in the application of the test that first used the controller.
        BleController.bleController.registered = false
        BleController.bleController.receiver = null
        TheRouter.build("transaient://com.dalsaria.earphone/device_list").navigation(app)
        val pages = OpenedPages()
        try {
            val list = pages.launch(Robolectric.buildActivity(DeviceListActivity::class.java,
                waitForStarted({ shadowOf(app).nextStartedActivity }) { it.component?.className == DeviceListActivity::class.java.name }))
            waitFor { list.availableAdapter.items.isNotEmpty() }
            assertTrue(list.connectedAdapter.items.isEmpty())
            earbuds.connect()
            waitFor { list.connectedAdapter.items.isNotEmpty() }
            assertEquals(earbuds.address, (list.connectedAdapter.items[0] as DeviceItem).deviceInfo.mac)
            assertTrue(list.availableAdapter.items.isEmpty())
            assertTrue(list.binding.rvConnectedDevices.isShown)

            // The app takes them as the user's earbuds (their command channel opens); the list, reopened, shows them connected.
            waitFor { BleController.getTwsState().earphoneSppConnected }
            pages.closeAll()
            TheRouter.build("transaient://com.dalsaria.earphone/device_list").navigation(app)
            val reopened = pages.launch(Robolectric.buildActivity(DeviceListActivity::class.java,
                waitForStarted({ shadowOf(app).nextStartedActivity }) { it.component?.className == DeviceListActivity::class.java.name }))
            waitFor { reopened.connectedAdapter.items.isNotEmpty() }
            assertEquals(earbuds.address, (reopened.connectedAdapter.items[0] as DeviceItem).deviceInfo.mac)
            assertTrue(reopened.availableAdapter.items.isEmpty())
            assertTrue(reopened.binding.rvConnectedDevices.isShown)
        } finally {
            pages.closeAll()
            earbuds.stop()
            // The app hears them drop and lets them go: held, they stay the connected earbuds of every later test.
            waitFor { !BleController.getTwsState().isBtConnected }
            shadowOf(keptAdapter).setBondedDevices(emptySet())
            backend.stop()
        }
    }
}
