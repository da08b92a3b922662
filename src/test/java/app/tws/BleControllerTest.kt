/*
 * Checks how BleController builds and clears the earbuds' connection state from a classic device,
 * the earphone BLE link and the case BLE link. setUp puts cache services on ServiceHub, then calls
 * disConnect and idles the main looper, so each test starts from a cleared state in the shared
 * controller. The helpers bean and connectBle build device info and report a BLE connection with a
 * Robolectric GATT. The tests cover recognising devices by saved MACs, switching classic devices,
 * link events, link policy decisions through decideLink and applyLinkDecision, and marking bonded
 * earbuds as the audio output.
 */
package app.tws

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import app.permission.PermissionRequester
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.util.ReflectionHelpers
import link.BleLinkEvent
import app.beauty.decideLink
import app.tws2.LinkCause
import app.tws2.TwsLinkPolicyContext

/**
 * The TWS manager builds the earbuds' set (classic device, earphone BLE, case BLE) from the
 * devices that connect, and tears it down again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BleControllerTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The cache accessor and interface must be set before disConnect or saveBleData use
        // ServiceHub's cache.
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        // BleController keeps its state between tests, so it is cleared here, and the idle lets
        // the posted state update land.
        BleController.disConnect()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The BluetoothDevice comes from the default adapter for the same MAC, so bean values are
     * comparable with adapter devices.
     */
    private fun bean(mac: String) = DevicesInfoBean().apply {
        setMac(mac)
        setName("Nimbus Air 1")
        setBluetoothDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac))
    }

    private fun connectBle(mac: String) {
        val device = bean(mac)
        BleController.onBleDeviceConnected(device, ShadowBluetoothGatt.newInstance(device.bluetoothDevice))
        // Connection results are posted to the main thread; idling makes them visible to
        // getTwsState.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theConnectedDevicesFormTheSetAndUnpairingClearsIt() {
        val btMac = "00:11:22:33:44:55"
        // The earphone BLE MAC is derived from the classic MAC, and both are saved with the case
        // MAC under the classic device.
        val earphoneMac = BluetoothDataUtil.getEarphoneBleMacAddress(btMac)
        val caseMac = "00:11:22:33:44:99"
        ServiceHub.getCacheInterface().saveBleData(btMac, earphoneMac, caseMac, "Nimbus Air 1")

        BleController.updateCurrentBtDevice(bean(btMac))
        // The earphone BLE is known from the classic MAC before it connects.
        assertEquals(earphoneMac, BleController.getTwsState().earphoneBleMac)
        assertFalse(BleController.getTwsState().isEarphoneBleTransportConnected())

        // The expected earphone MAC is set before connecting, so the connection can be taken as
        // the earphone's.
        BleController.tempEarphoneBleMac = earphoneMac
        connectBle(earphoneMac)
        // The case is recognised by the MACs saved for this classic device.
        connectBle(caseMac)
        // A device that is neither is left alone.
        connectBle("00:11:22:33:44:AA")

        val state = BleController.getTwsState()
        assertEquals(btMac, state.btMac)
        assertTrue(state.isEarphoneBleTransportConnected())
        assertEquals(caseMac, state.caseBleMac)
        assertTrue(state.isCompleteTwsDevice())

        BleController.disConnect()
        shadowOf(Looper.getMainLooper()).idle()
        // After disConnect and an idle, no link of the set counts as connected.
        assertFalse(BleController.getTwsState().isAnyConnected())
    }

    @Test
    fun aCaseOfAnotherClassicDeviceIsDroppedWhenTheClassicDeviceChanges() {
        val firstBt = "00:11:22:33:44:55"
        val secondBt = "00:11:22:33:66:55"
        // Each classic device has its own saved case MAC, so only the first device's case matches
        // the first classic device.
        ServiceHub.getCacheInterface().saveBleData(firstBt, "", "00:11:22:33:44:99", "one")
        ServiceHub.getCacheInterface().saveBleData(secondBt, "", "00:11:22:33:66:99", "two")
        BleController.updateCurrentBtDevice(bean(firstBt))
        connectBle("00:11:22:33:44:99")
        assertTrue(BleController.getTwsState().isCaseBleTransportConnected())

        // Switching the classic device keeps the new MAC and drops the case connection that
        // belonged to the old one.
        BleController.updateCurrentBtDevice(bean(secondBt))

        assertEquals(secondBt, BleController.getTwsState().btMac)
        assertFalse(BleController.getTwsState().isCaseBleTransportConnected())
    }

    @Test
    fun aClassicDeviceSeenByTheLinkLayerBecomesTheCurrentDevice() {
        val btMac = "00:11:22:33:77:55"
        // The event is posted, not handled inline, so the test polls for the result.
        BleController.postLinkEvent(BleLinkEvent.PeripheralSeen(bean(btMac)))

        // The event goes through the bus, the state machine and the processor on background
        // threads; the state is posted to the main thread.
        waitFor { BleController.getTwsState().btMac == btMac }
        // The state machine also keeps the seen device as its pending target.
        assertEquals(btMac, BleController.linkStateMachine?.pendingTarget?.mac)
    }

    @Test
    fun anEmptyClassicListWaitsOutTheWindowWhileBleIsUpThenDropsTheClassicAndEarphoneLinks() {
        val btMac = "00:11:22:33:44:55"
        val earphoneMac = BluetoothDataUtil.getEarphoneBleMacAddress(btMac)
        ServiceHub.getCacheInterface().saveBleData(btMac, earphoneMac, "", "Nimbus Air 1")
        BleController.updateCurrentBtDevice(bean(btMac))
        BleController.tempEarphoneBleMac = earphoneMac
        connectBle(earphoneMac)
        val state = BleController.getTwsState()

        // With the third argument at 1200 against 3000 in the fourth, the same cause only gives a
        // TRANSIENT teardown.
        val early = decideLink(TwsLinkPolicyContext(LinkCause.CLASSIC_LIST_EMPTY, true, 1200L, 3000L, state, null))
        assertEquals(TeardownScope.TRANSIENT, early.scope)

        val cause = LinkCause.CLASSIC_LIST_EMPTY
        // Once the third argument reaches the fourth, 3000 against 3000, the decision becomes
        // ACTIVE.
        val late = decideLink(TwsLinkPolicyContext(cause, true, 3000L, 3000L, state, null))
        // Only the late decision is applied; the early one is just inspected.
        BleController.linkController.applyLinkDecision(late, cause)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(TeardownScope.ACTIVE, late.scope)
        // Applying the ACTIVE decision clears the classic device and drops the earphone BLE link.
        assertEquals(null, BleController.getTwsState().btDevice)
        assertFalse(BleController.getTwsState().isEarphoneBleTransportConnected())
    }

    @Test
    fun theBondedEarbudsPlayingTheAudioAreMarkedAsTheAudioOutput() {
        val app = RuntimeEnvironment.getApplication()
        val permissions = PermissionRequester()
        // The app interface keeps the current provider's behaviour except hasBlePermission, which
        // here comes from PermissionRequester, so the grant below counts.
        TheRouter.addServiceProvider(IAppInterface::class.java, object : IAppInterface by IAppInterface.get() {
            override fun hasBlePermission() = permissions.hasBlePermission()
        })
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BleController.bleController.bluetoothAdapter
        // The adapter's bonded set is saved so that it can be put back in finally.
        val bonded = adapter.bondedDevices
        val (first, second) = listOf("00:11:22:33:44:55", "00:11:22:33:66:55").map { mac ->
            adapter.getRemoteDevice(mac).also {
                shadowOf(it).setName("Nimbus Air 1")
                shadowOf(it).setConnected(true)
                // Both devices are bonded, connected, named alike and of headphone class, so only
                // the audio route tells them apart.
                shadowOf(it).setBluetoothClass(BluetoothClass(BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES))
            }
        }
        shadowOf(adapter).setBondedDevices(setOf(first, second))
        // The second pair plays the media over A2DP.
        val audio = app.getSystemService(AudioManager::class.java)!!
        audio.isBluetoothA2dpOn = true
        // A2DP being on and the audio output feature being present let the audio output devices be
        // read.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, true)
        val a2dp = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build()
        // The A2DP output's port address is set to the second device's MAC, which is how the
        // output is tied to one pair.
        ReflectionHelpers.setField(a2dp.port, "mAddress", second.address)
        shadowOf(audio).setOutputDevices(listOf(a2dp))
        try {
            // Exactly one pending device, the second, is marked as audio output.
            assertEquals(listOf(second.address), BleController.getPendingQueue().filter { it.isAudioOut }.map { it.mac })
        } finally {
            // The adapter's bonded devices are restored even when the assertion fails, since later
            // tests use the same adapter.
            shadowOf(adapter).setBondedDevices(bonded)
        }
    }
}
