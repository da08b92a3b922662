package com.galtavo.transaient

import android.app.Application
import app.device.adaptation.AdaptationManager
import app.device.adaptation.ConnectionType
import app.device.adaptation.EarphoneTransportDecision
import app.permission.PermissionRequester
import app.tws.BleController
import com.blankj.utilcode.util.Utils
import com.clj.fastble.BleManager
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.AbsFramePackBluetoothService
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue.TIMEOUT
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.atmosphere.headset.EarphoneTransportRouter
import com.zenderex.atmosphere.headset.EmptyDeviceManager
import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.syncAw01BluetoothDeviceLinkFrom
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import earbuds.EarbudsStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import transport.DecisionSource
import wuqi.tool.android.sdk.WuQiSdk

/** The earbuds' device manager: it opens the earbuds' command channel and reads their state from them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeadsetDeviceManagerTest {
    private val earbuds = connectEarbuds()

    @After
    fun tearDown() = disconnectEarbuds(earbuds)

    @Test
    fun theManagerConnectsToTheEarbudsAndReadsTheirBatteryAndFirmware() {
        assertTrue(IDeviceManager.get().getTwsInfo().earphoneSppConnected)
        val info = readEarphoneInfo() as EarphoneDeviceInfoPackInfo
        assertEquals(80, info.leftVolume)
        assertEquals(75, info.rightVolume)
        assertEquals(182, info.firmwareVer)
        assertTrue(earbuds.received.contains(EarphoneID.GET_DEVICE_INFO.ser_id to EarphoneID.GET_DEVICE_INFO.cmd_id))
    }

    @Test
    fun aDroppedCommandChannelIsOpenedAgainAndTheEarbudsAnswerOnIt() {
        val channel = BluetoothServiceManager.getInstance().earphoneService
        val receivers = Thread.getAllStackTraces().keys.filter { it.name.startsWith("spp-command-rx-") }
        channel.disconnectSppCommandChannel()
        earbuds.leftBattery = 55
        assertTrue(BleController.ensureSppCommandChannel(earbuds.address))
        // The dropped channel's receiver ends without taking the reopened channel down with it.
        receivers.forEach { it.join(5_000) }
        assertTrue(channel.isSppCommandChannelConnected())
        assertEquals(55, (readEarphoneInfo() as EarphoneDeviceInfoPackInfo).leftVolume)
    }

    companion object {
        private var keptAdapterEnabled = false

        /**
         * The earbuds as the app meets them: the device manager that App registers, with its Bluetooth stack
         * started, the phone's classic link to the stand-in earbuds (as the device list reports it), SPP as
         * their command transport, and the command channel opened by BleController.
         */
        fun connectEarbuds(): EarbudsStandIn {
            val app = RuntimeEnvironment.getApplication()
            Utils.init(app)
            ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(app, "")
            ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
            // The app's interface answers the permission checks as IAppInterfaceImpl does (through
            // PermissionRequester), as App registers it; these tests run without App.
            val permissions = PermissionRequester()
            TheRouter.addServiceProvider(IAppInterface::class.java, object : IAppInterface by IAppInterface.get() {
                override fun hasBlePermission() = permissions.hasBlePermission()
                override fun hasBleScanPermission() = permissions.hasBleScanPermission()
            })
            endUnansweredCommands()
            // The earbuds' record channel goes through the WuQi SDK, which App initialises too.
            WuQiSdk.init(app)
            // The TWS manager keeps the adapter of the test that first used it: the earbuds are paired there too. Its
            // state is read before the stand-in switches this test's adapter on, which is the kept one when this test is
            // the first to use it: read after, the adapter would be left on for every later test.
            val kept = BleController.bleController.bluetoothAdapter
            keptAdapterEnabled = kept.isEnabled
            val earbuds = EarbudsStandIn(app)
            shadowOf(kept).setEnabled(true)
            shadowOf(kept).setBondedDevices(setOf(earbuds.device))
            val manager = HeadsetDeviceManager()
            TheRouter.addServiceProvider(IDeviceManager::class.java, manager)
            manager.init()
            BleController.updateCurrentBtDevice(DevicesInfoBean().apply {
                bluetoothDevice = earbuds.device
                mac = earbuds.address
                name = earbuds.name
            })
            AdaptationManager.update(
                BleController.getTwsState(),
                EarphoneTransportDecision(ConnectionType.SPP, DecisionSource.USER_CHOICE, true, 0L)
            )
            assertTrue(BleController.ensureSppCommandChannel(earbuds.address))
            // The model change rebuilds the earbuds' channels in the background: the link is up and has
            // stayed up for a while before the test talks to the earbuds.
            var steady = 0
            val end = System.currentTimeMillis() + 60_000
            while (steady < 15 && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                ShadowLooper.idleMainLooper()
                steady = if (IDeviceManager.get().isEarphoneConnected()) steady + 1 else 0
                // A rebuild that dropped the channel is followed by opening it again, as a reconnect would.
                if (!BleController.getTwsState().earphoneSppConnected) BleController.ensureSppCommandChannel(earbuds.address)
            }
            val tws = IDeviceManager.get().getTwsInfo()
            assertTrue("no steady link: command link ${tws.hasEarphoneCommandLink()}, SPP ${tws.earphoneSppConnected}, " +
                "transport ${AdaptationManager.getEffectiveTransport()}, classic device ${tws.btDevice}, channel " +
                "${BluetoothServiceManager.getInstance().earphoneService.isSppCommandChannelConnected()}", steady >= 15)
            // What the app sent while the channel was rebuilt went with the old channel: it ends as its timeout
            // would, and the app's reads that waited on it end with it.
            endUnansweredCommands()
            repeat(5) {
                Thread.sleep(20)
                ShadowLooper.idleMainLooper()
            }
            // Newly connected earbuds are read live, not from what the app (its Bluetooth stack outlives a
            // test, while Robolectric's clock starts again) kept from earlier earbuds.
            HeadsetServices.general.markForceLiveEarphoneInfoRead()
            return earbuds
        }

        /**
         * Their charging case too: the earbuds' device info names the case, the app connects its BLE link and
         * subscribes its answers, and the case takes commands.
         */
        fun connectCase(earbuds: EarbudsStandIn) {
            // The app counts the earbuds' command channel ready once it opened it (after the readiness warm-up).
            waitFor { BleTraceLogger.isEarphoneCommandReady(earbuds.address) }
            readEarphoneInfo()
            waitFor { IDeviceManager.get().isCabConnectedAndCmdPass() }
        }

        /**
         * The earbuds' own BLE link too, which the app opens as its BLE transport does (over SPP its link layer leaves
         * it shut), and their command channel counted ready.
         */
        fun connectEarbudsBle(earbuds: EarbudsStandIn) {
            BleController.tempEarphoneBleMac = earbuds.ble.address
            BleController.reportConnectionEvent(0, "earbuds_ble", earbuds.ble.address)
            waitFor { BleController.getTwsState().isEarphoneBleTransportConnected() }
            markCommandReady(earbuds)
        }

        /**
         * Their BLE link once a page that uses it is up, opened again until it stays up: the rebuild of their channels
         * that a sign-in brings closes it.
         */
        fun keepEarbudsBleUp(earbuds: EarbudsStandIn) {
            var steady = 0
            val end = System.currentTimeMillis() + 60_000
            while (steady < 30 && System.currentTimeMillis() < end) {
                val up = BleController.getTwsState().isEarphoneBleTransportConnected() &&
                    BleTraceLogger.isEarphoneCommandReady(earbuds.address)
                if (!up) connectEarbudsBle(earbuds)
                steady = if (up) steady + 1 else 0
                Thread.sleep(100) // the looper no faster than real time, as in waitFor
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            }
            assertTrue(steady >= 30)
        }

        private fun markCommandReady(earbuds: EarbudsStandIn) {
            // Any reconnect hold on them lifted, they count ready as the opening of their SPP command channel counts
            // them (its notify and service steps with it); the stand-in earbuds take commands over SPP only.
            BleTraceLogger.clearReconnectHold("earphone", earbuds.address)
            BleTraceLogger.markEarphoneSppCommandReady(earbuds.address)
            waitFor { BleTraceLogger.isEarphoneCommandReady(earbuds.address) } // after the readiness warm-up
        }

        /**
         * Reads the earbuds' info as the app does, off the main thread while the main looper runs: the app's
         * command timeouts, and some of the reads that a read may share, run on it.
         */
        fun readEarphoneInfo(): Any? {
            val read = CoroutineScope(Dispatchers.IO).async { IDeviceManager.get().getEarphoneStateInfo() }
            waitFor { read.isCompleted }
            return runBlocking { read.await() }
        }

        /**
         * Commands that no earbuds answered end as their timeouts would end them. A timeout waits on the main looper,
         * whose queue Robolectric drops as each test ends, and a command left waiting holds every later one of its
         * kind (the app shares one read of the earbuds' info among its callers) for the rest of the run.
         */
        private fun endUnansweredCommands() {
            val services = BluetoothServiceManager.getInstance()
            val commands = EarphoneID.values().map { services.earphoneService to it } + CabID.values().map { services.cabService to it }
            commands.forEach { (service, id) ->
                (service as AbsFramePackBluetoothService)._callbackOperateResultFail(id.cmd_id, id.ser_id, TIMEOUT.code, TIMEOUT.msg)
            }
        }

        /** Later tests find the manager that answers when no earbuds are bound. */
        fun disconnectEarbuds(earbuds: EarbudsStandIn) {
            EarphoneTransportRouter.teardownCrossDeviceChannels("earbuds_gone")
            earbuds.stop()
            endUnansweredCommands()
            // The phone forgets the earbuds, so that no background rebuild reopens their channel in a later test.
            val state = BleController.requireState()
            state.disconnectBt()
            state.disconnectCaseBle()
            // Their BLE identity too, and the command link the app's earbuds commands take: left there, a later test's
            // page (with no earbuds) sends its commands to them and waits out each one's timeout.
            state.clearEarphoneIdentity()
            syncAw01BluetoothDeviceLinkFrom(state)
            BleManager.getInstance().disconnectAllDevice()
            BleTraceLogger.setNotifyReady("earphone", earbuds.address, false)
            BleTraceLogger.setNotifyReady("case", earbuds.caseAddress, false)
            BleTraceLogger.clearCaseConnectTriggered()
            // The app's periodic retry of a partly connected set (every 3 s) ends with them: left running, it would
            // refresh the links of the next test's earbuds while they connect.
            BleController.retryScheduler.stopRetry()
            // The adapter that the TWS manager keeps is left as the test found it.
            val kept = BleController.bleController.bluetoothAdapter
            shadowOf(kept).setBondedDevices(emptySet())
            shadowOf(kept).setEnabled(keptAdapterEnabled)
            TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterface.get())
            TheRouter.addServiceProvider(IDeviceManager::class.java, EmptyDeviceManager())
            IDeviceManager.get()
            // What the app posted to the main thread on the way lands now: Robolectric drops the main looper's queue as
            // the test ends, and a LiveData whose post was dropped takes no later post.
            ShadowLooper.idleMainLooper()
        }
    }
}
