package com.galtavo.transaient.ui.device.set.set

import android.app.Application
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The headset settings job: the screen opens on the earbuds' state, and its switches write to the earbuds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeadsetSetActivityTest {
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
    private val page = Robolectric.buildActivity(HeadsetSetActivity::class.java)

    @After
    fun tearDown() {
        // Closed, so that no later test's events reach it.
        page.pause().stop().destroy()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
    }

    @Test
    fun theLowLatencySwitchSavesItsNewStateOnTheEarbudsAndShowsIt() {
        val activity = page.setup().get()
        val switch = activity.binding.switchSmartLowLatency
        assertTrue(!switch.selectImageView.isSelected)

        switch.performClick()
        waitFor { switch.selectImageView.isSelected }
        assertEquals(1, earbuds.lowLatency)
    }
}
