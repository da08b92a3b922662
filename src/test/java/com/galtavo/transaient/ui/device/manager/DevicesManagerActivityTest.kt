package com.galtavo.transaient.ui.device.manager

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.awaitUploads
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import androidx.lifecycle.Observer
import app.tws.BleController
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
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
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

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
     * Earbuds that the phone has not paired: the signed-in user's search finds them, pairs them and, once they connect,
     * moves on to the link page, which names them and shows their levels; their settings pages then work on them.
     */
    @Test
    fun newEarbudsAreFoundPairedAndTheirPagesWork() {
        val app = RuntimeEnvironment.getApplication()
        val backend = signInWithBluetooth()
        // The Bluetooth service listens for the phone's broadcasts in the test that first started it; the search
        // starts it again in this one.
        BluetoothServiceManager.getInstance().earphoneService.onDispose()
        val kept = BleController.bleController.bluetoothAdapter
        shadowOf(kept).setEnabled(true)
        // The earbuds are in range, neither paired nor connected; the phone pairs them when asked.
        val earbuds = EarbudsStandIn(app, connected = false).apply { leftBattery = 64; rightBattery = 57 }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet())
        shadowOf(kept).setBondedDevices(emptySet())
        shadowOf(earbuds.device).setBondState(BluetoothDevice.BOND_NONE)
        shadowOf(earbuds.device).setCreatedBond(true)
        val pages = OpenedPages()
        val next = { shadowOf(app).nextStartedActivity }
        try {
            TheRouter.build("transaient://com.dalsaria.earphone/devices_manager").navigation(app)
            val activity = pages.launch(Robolectric.buildActivity(DevicesManagerActivity::class.java,
                waitForStarted(next) { it.component?.className == DevicesManagerActivity::class.java.name }))
            waitFor { BluetoothAdapter.getDefaultAdapter().isDiscovering }
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, earbuds.device))
            waitFor { BleController.pairingController.seenDevices.contains(earbuds.address) }
            shadowOf(earbuds.device).setBondState(BluetoothDevice.BOND_BONDED)
            shadowOf(kept).setBondedDevices(setOf(earbuds.device))
            app.sendBroadcast(
                Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, earbuds.device)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
            )
            earbuds.connect()
            waitFor { (shownFragment(activity) as? LinkFragment)?.lastBtMac == earbuds.address }
            val link = (shownFragment(activity) as LinkFragment).binding
            assertTrue(link.fragmentDevicesManagerLinkTitle.text.toString(), link.fragmentDevicesManagerLinkTitle.text.contains(earbuds.name))
            waitFor { link.layoutBleConnectQuantityLeft.levelProgress.progress == 64 && link.layoutBleConnectQuantityRight.levelProgress.progress == 57 }

            // The headset settings: the case, which the app connects once the earbuds' command channel is ready, takes
            // commands (no warning on its row).
            TheRouter.build("transaient://com.dalsaria.earphone/headset_set").navigation(app)
            val headset = pages.launch(Robolectric.buildActivity(HeadsetSetActivity::class.java,
                waitForStarted(next) { it.component?.className == HeadsetSetActivity::class.java.name }))
            waitFor { IDeviceManager.get().isCabConnectedAndCmdPass() && !headset.binding.itemCab.cmdPassWarning }
            assertFalse(headset.binding.itemCab.findViewById<View>(R.id.icon_warning)!!.isShown)
            // Touch control, from its row: the left bud's gestures, read from the earbuds.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
            assertTrue(headset.binding.itemTouchControl.isShown && headset.binding.itemTouchControl.isEnabled)
            headset.binding.itemTouchControl.performClick()
            val touch = pages.launch(Robolectric.buildActivity(TouchControlActivity::class.java,
                waitForStarted({ next() ?: shadowOf(headset).nextStartedActivity }) { it.component?.className == TouchControlActivity::class.java.name }))
            waitFor { touch.binding.navigationList.childCount == 3 }
            // The earbuds' storage: the recordings that the left bud keeps, newest first with their length and size; it
            // downloads and is saved as a note; the right bud's is deleted from it.
            TheRouter.build("transaient://com.dalsaria.earphone/earphone_storage").navigation(app)
            val storage = pages.launch(Robolectric.buildActivity(EarphoneStorageActivity::class.java,
                waitForStarted(next) { it.component?.className == EarphoneStorageActivity::class.java.name }))
            val list = storage.binding.rvRecordings
            waitFor { list.adapter?.itemCount == 2 }
            val first = { list.measure(1080, 1920); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(0)?.itemView }
            assertEquals("00:00:48 · 93KB", first()!!.findViewById<TextView>(R.id.tv_info)!!.text.toString())
            // each row is as tall as its texts: the two recordings show at once, one under the other
            val second = list.findViewHolderForAdapterPosition(1)!!.itemView
            assertTrue(second.top >= first()!!.bottom && second.bottom <= list.height)
            first()!!.findViewById<View>(R.id.iv_action)!!.performClick()
            lateinit var note: NoteInfo
            waitFor {
                ServiceHub.getNote().queryAllNote(NoteTabType.ALLNoteTabType)
                    .firstOrNull { it.noteScene == SceneType.OfflineLiveRecording }?.also { note = it } != null
            }
            assertArrayEquals(earbuds.recordingBytes(0, 2L), File(note.filePath).readBytes())
            storage.binding.tabRight.performClick()
            waitFor { list.adapter?.itemCount == 1 && first()?.findViewById<TextView>(R.id.tv_info)?.text?.startsWith("00:00:32") == true }
            storage.binding.tvToolbarRight.performClick()
            waitFor { first()?.findViewById<View>(R.id.view_select)?.visibility == View.VISIBLE }
            first()!!.performClick()
            waitFor { storage.binding.tvToolbarTitle.text.toString() == "1 selected" }
            storage.binding.btnEditDelete.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm_btn)!!.performClick()
            waitFor { earbuds.recordings[1]!!.isEmpty() }
            awaitUploads()
        } finally {
            pages.closeAll()
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
            backend.stop()
        }
    }

    /**
     * A signed-in user, with the Bluetooth permissions granted and location on; the app's Bluetooth receiver listens in
     * the application of the test that first used the controller: here it listens in this one, as the app's start
     * registers it.
     */
    private fun signInWithBluetooth(): BackendStandIn {
        val app = RuntimeEnvironment.getApplication()
        val backend = BackendStandIn()
        startBackendForApp(backend)
        signInUserForApp(backend, "13800000048")
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION
        )
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        if (BleController.bleController.context !== app) {
            BleController.bleController.registered = false
            BleController.bleController.receiver = null
            BleController.registerBluetoothReceiver(app)
        }
        return backend
    }

    /**
     * With the earbuds connected, the signed-in user opens the device manager: its search adopts them and the link page
     * shows the battery levels that the earbuds report over their command channel.
     */
    @Test
    fun theLinkPageShowsTheBatteryLevelsTheEarbudsReport() {
        val app = RuntimeEnvironment.getApplication()
        val backend = signInWithBluetooth()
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
