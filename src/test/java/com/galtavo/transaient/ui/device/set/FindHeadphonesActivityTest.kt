package com.galtavo.transaient.ui.device.set

import android.app.Application
import com.galtavo.string.R
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The find-headphones job: the screen reads the earbuds' find state and shows each side that is ringing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FindHeadphonesActivityTest {
    /**
     * A field initialiser, so the earbuds are connected before setUp or any test method runs.
     */
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
    private val pages = OpenedPages()

    @After
    fun tearDown() {
        pages.closeAll()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
    }

    @Test
    fun bothSidesThatTheEarbudsReportFindingShowStop() {
        // Both flags are set before the screen is launched, so they are already in place when it
        // first asks the earbuds.
        earbuds.leftFind = 1
        earbuds.rightFind = 1
        val activity = pages.launch(Robolectric.buildActivity(FindHeadphonesActivity::class.java))
        val stop = RuntimeEnvironment.getApplication().getString(R.string.stop)
        waitFor { activity.binding.tvRightTitle.text == stop }
        assertTrue(activity.leftFinding && activity.rightFinding)
        assertEquals(stop, activity.binding.tvLeftTitle.text.toString())
        assertEquals(stop, activity.binding.tvRightTitle.text.toString())
        assertTrue(activity.binding.layoutLeftEarphone.isSelected)
    }
}
