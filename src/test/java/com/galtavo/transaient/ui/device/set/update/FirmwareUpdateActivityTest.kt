package com.galtavo.transaient.ui.device.set.update

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.download.DownloadManager
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.general.UpdateBean
import com.galtavo.string.R
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.galtavo.transaient.ui.dialog.ConfirmDialog
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import kotlinx.coroutines.job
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
import org.robolectric.shadows.ShadowDialog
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
        DownloadManager.activeTasks.keys.forEach { DownloadManager.cancel(it as String) }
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

    /** Opens the firmware page from the headset settings' device management, as the user does. */
    private fun openFirmwarePage(): FirmwareUpdateActivity {
        val headset = pages.launch(Robolectric.buildActivity(HeadsetSetActivity::class.java))
        val toEquipment = open(headset, headset.binding.itemDeviceManagement, EquipmentManagementActivity::class.java)
        val equipment = pages.launch(Robolectric.buildActivity(EquipmentManagementActivity::class.java, toEquipment))
        val toFirmware = open(equipment, equipment.binding.setItemFirmwareEarphone, FirmwareUpdateActivity::class.java)
        return pages.launch(Robolectric.buildActivity(FirmwareUpdateActivity::class.java, toFirmware))
    }

    @Test
    fun theFirmwareRowShowsTheEarbudsVersionAndTheNewerFirmwareOnOffer() {
        backend.publishFirmware(2, MODEL, 190, ByteArray(4096) { it.toByte() })
        val page = openFirmwarePage()
        // the stand-in earbuds run firmware 182
        waitFor { page.binding.tvCurrentVersionValue.text.endsWith("V1.8.2") }
        waitFor { page.binding.btnCheckUpdate.tag is UpdateBean }
        assertEquals("1.9.0", (page.binding.btnCheckUpdate.tag as UpdateBean).vname)
    }

    /**
     * The upgrade of the firmware on offer downloads it and starts; the earbuds stand-in answers no OTA frame (the
     * OTA SDK's frame heads are empty), so the page's resends run out and, once that is acknowledged, it shows
     * the failure page.
     */
    @Test
    fun anUpgradeTheEarbudsNeverAnswerEndsOnTheFailurePage() {
        DownloadManager.initDownloadDir(RuntimeEnvironment.getApplication()) // the image's folder, as App's start sets it
        backend.publishFirmware(2, MODEL, 190, ByteArray(4096) { it.toByte() })
        val page = openFirmwarePage()
        // the update check has ended: it shows the version page once more after the button takes the update
        waitFor { page.binding.btnCheckUpdate.tag is UpdateBean && page.lifecycleScope.coroutineContext.job.children.none() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        page.binding.btnCheckUpdate.performClick()

        val status = { page.findViewById<TextView>(R.id.firmware_update_result_layout_status_title)?.text?.toString() }
        waitFor { status() == page.getString(R.string.start_upgrade_34dc13) }
        val resend = { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.takeIf { it.isShowing } }
        waitFor { resend()?.binding?.tvDialogConfirmSubtitle?.text?.toString() == page.getString(R.string.reSendDes) }
        resend()!!.binding.dialogConfirmBtn.performClick()
        val title = { page.findViewById<TextView>(R.id.layout_firmware_update_result_title)?.text?.toString() }
        waitFor { title() == page.getString(R.string.upgrade_failed_4ae2f0) }
    }

    /** An upgrade whose firmware download fails (the phone went offline) ends on the failure page. */
    @Test
    fun anUpgradeWhoseDownloadFailsEndsOnTheFailurePage() {
        backend.publishFirmware(2, MODEL, 190, ByteArray(4096) { it.toByte() })
        val page = openFirmwarePage()
        waitFor { page.binding.btnCheckUpdate.tag is UpdateBean && page.lifecycleScope.coroutineContext.job.children.none() }
        val connectivity = page.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        page.binding.btnCheckUpdate.performClick()

        val title = { page.findViewById<TextView>(R.id.layout_firmware_update_result_title)?.text?.toString() }
        waitFor { title() == page.getString(R.string.upgrade_failed_4ae2f0) }
    }

    private companion object {
        const val MODEL = "DB-EPCO1-B1"
    }
}
