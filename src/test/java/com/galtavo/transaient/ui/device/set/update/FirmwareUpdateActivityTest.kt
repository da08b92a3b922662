package com.galtavo.transaient.ui.device.set.update

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import app.router.RouteRegistry
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.zenderex.atmosphere.headset.EmptyDeviceManager
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The firmware job: the page opens from the headset settings' device management, shows the earbuds' firmware, and leaving it stops the upgrade on the earbuds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwareUpdateActivityTest {

    /** Connected earbuds on firmware 1.2.3, keeping the upgrades they are told to cancel. */
    private class ConnectedEarbuds : EmptyDeviceManager() {
        val cancelled = ArrayList<Int>()
        override fun isEarphoneConnected(): Boolean = true
        override suspend fun getDeviceInfo(isEarphone: Boolean): HeadsetDeviceInfo =
            HeadsetDeviceInfo().apply { earphoneVersionCode = 123 }

        override fun cancelOta(index: Int) {
            cancelled.add(index)
        }
    }

    private val earbuds = ConnectedEarbuds()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        RouteRegistry.registerRoutes()
        TheRouter.addServiceProvider(IDeviceManager::class.java, earbuds)
    }

    /** The pages this test opens, closed after it so that no later test's events reach them. */
    private val opened = ArrayList<ActivityController<*>>()

    private fun <T : android.app.Activity> launch(controller: ActivityController<T>): T {
        opened.add(controller)
        return controller.setup().get()
    }

    @After
    fun tearDown() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        TheRouter.addServiceProvider(IDeviceManager::class.java, EmptyDeviceManager())
        IDeviceManager.get()
    }

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /** Clicks the row and returns the screen that it starts. */
    private fun open(from: Activity, row: View): Intent? {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        row.performClick()
        var started: Intent? = null
        waitFor {
            started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: shadowOf(from).nextStartedActivity
            started != null
        }
        return started
    }

    @Test
    fun theFirmwareRowShowsTheEarbudsVersionAndLeavingCancelsTheUpgrade() {
        val headset = launch(Robolectric.buildActivity(HeadsetSetActivity::class.java))
        val toEquipment = open(headset, headset.binding.itemDeviceManagement)
        assertEquals(EquipmentManagementActivity::class.java.name, toEquipment?.component?.className)
        val equipment = launch(Robolectric.buildActivity(EquipmentManagementActivity::class.java, toEquipment))
        val toFirmware = open(equipment, equipment.binding.setItemFirmwareEarphone)
        assertEquals(FirmwareUpdateActivity::class.java.name, toFirmware?.component?.className)

        val page = launch(Robolectric.buildActivity(FirmwareUpdateActivity::class.java, toFirmware))
        val version = page.binding.tvCurrentVersionValue
        waitFor { version.text.endsWith("V1.2.3") }
        assertEquals(true, version.text.endsWith("V1.2.3"))

        val before = earbuds.cancelled.size
        page.finish()
        assertEquals(setOf(2), earbuds.cancelled.drop(before).toSet())
    }
}
