package com.galtavo.transaient.ui.device.set.update

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.general.UpdateBean
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The firmware job: the page opens from the headset settings' device management, shows the earbuds' firmware,
 * and the back end's update check offers the newer firmware published for their model.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwareUpdateActivityTest {
    private val backend = BackendStandIn()
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()

    @Before
    fun setUp() {
        val url = backend.start()
        ServiceHub.webInterface.applyRemoteDomain(url, url)
        ServiceHub.http.init()
        RouteRegistry.registerRoutes()
        ServiceHub.getCacheInterface().saveCabModel(MODEL) // the model that the case last reported
    }

    private val pages = OpenedPages()

    @After
    fun tearDown() {
        pages.closeAll()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        backend.stop()
    }

    /** Clicks the row and returns the start of [screen] among the pages started. */
    private fun open(from: Activity, row: View, screen: Class<*>): Intent {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        row.performClick()
        return waitForStarted({ shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(from).nextStartedActivity }) {
            it.component?.className == screen.name
        }
    }

    @Test
    fun theFirmwareRowShowsTheEarbudsVersionAndTheNewerFirmwareOnOffer() {
        backend.publishFirmware(2, MODEL, 190, ByteArray(4096) { it.toByte() })
        val headset = pages.launch(Robolectric.buildActivity(HeadsetSetActivity::class.java))
        val toEquipment = open(headset, headset.binding.itemDeviceManagement, EquipmentManagementActivity::class.java)
        val equipment = pages.launch(Robolectric.buildActivity(EquipmentManagementActivity::class.java, toEquipment))
        val toFirmware = open(equipment, equipment.binding.setItemFirmwareEarphone, FirmwareUpdateActivity::class.java)

        val page = pages.launch(Robolectric.buildActivity(FirmwareUpdateActivity::class.java, toFirmware))
        // the stand-in earbuds run firmware 182
        waitFor { page.binding.tvCurrentVersionValue.text.endsWith("V1.8.2") }
        waitFor { page.binding.btnCheckUpdate.tag is UpdateBean }
        assertEquals("1.9.0", (page.binding.btnCheckUpdate.tag as UpdateBean).vname)
    }

    private companion object {
        const val MODEL = "DB-EPCO1-B1"
    }
}
