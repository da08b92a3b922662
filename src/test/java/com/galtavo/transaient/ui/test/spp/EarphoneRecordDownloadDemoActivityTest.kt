package com.galtavo.transaient.ui.test.spp

import android.app.Application
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelMode
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The earbuds' record download screen: with SPP as the earbuds' command transport, the list button sends the
 * record file list query over their SPP channel, and the files the left bud keeps show in the log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EarphoneRecordDownloadDemoActivityTest {
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()

    @After
    fun tearDown() = HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)

    @Test
    fun theListButtonQueriesTheEarbudsOverSppAndLogsTheirFiles() {
        Robolectric.buildActivity(EarphoneRecordDownloadDemoActivity::class.java).setup().use { controller ->
            val binding = controller.get().binding
            assertEquals(EarphoneRecordFileChannelMode.ALL_SPP, EarphoneRecordFileChannelPolicy.mode)
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
            binding.btnCmdList.performClick()
            val listQuery = EarphoneID.RECORD_FILE_LIST.ser_id to EarphoneID.RECORD_FILE_LIST.cmd_id
            waitFor { earbuds.received.contains(listQuery) }
            waitFor { binding.tvLog.text.contains("LIVE LIST files=2") }
            assertTrue(binding.tvLog.text.contains("#1 name=0x2 size=96000"))
        }
    }
}
