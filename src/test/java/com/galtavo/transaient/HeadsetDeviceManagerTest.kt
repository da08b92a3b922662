package com.galtavo.transaient

import android.app.Application
import app.device.adaptation.AdaptationManager
import app.device.adaptation.ConnectionType
import app.device.adaptation.EarphoneTransportDecision
import app.tws.BleController
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.atmosphere.headset.EarphoneTransportRouter
import com.zenderex.atmosphere.headset.EmptyDeviceManager
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import earbuds.EarbudsStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import transport.DecisionSource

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
        val info = runBlocking { IDeviceManager.get().getEarphoneStateInfo() } as EarphoneDeviceInfoPackInfo
        assertEquals(80, info.leftVolume)
        assertEquals(75, info.rightVolume)
        assertEquals(182, info.firmwareVer)
        assertTrue(earbuds.received.contains(EarphoneID.GET_DEVICE_INFO.ser_id to EarphoneID.GET_DEVICE_INFO.cmd_id))
    }

    companion object {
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
            val earbuds = EarbudsStandIn(app)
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
            EarphoneTransportRouter.applyPreference(ConnectionType.SPP, "earbuds_connected")
            assertTrue(BleController.ensureSppCommandChannel(earbuds.address))
            return earbuds
        }

        /** Later tests find the manager that answers when no earbuds are bound. */
        fun disconnectEarbuds(earbuds: EarbudsStandIn) {
            EarphoneTransportRouter.teardownCrossDeviceChannels("earbuds_gone")
            earbuds.stop()
            TheRouter.addServiceProvider(IDeviceManager::class.java, EmptyDeviceManager())
            IDeviceManager.get()
        }
    }
}
