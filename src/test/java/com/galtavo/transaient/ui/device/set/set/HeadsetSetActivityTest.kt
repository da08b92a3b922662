package com.galtavo.transaient.ui.device.set.set

import android.app.Application
import android.widget.TextView
import backend.BackendStandIn
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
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
import org.robolectric.shadows.ShadowSystemClock
import dialog.DialogManager
import java.time.Duration

/**
 * The headset settings job: the screen opens on the earbuds' state, its switches write to the earbuds, and its sound
 * experience row lists the experiences that the back end offers.
 */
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

    @Test
    fun theSoundExperienceRowListsTheBackEndsExperiences() {
        val activity = openSoundExperiences()
        assertEquals(listOf("Concert hall", "Forest rain"), activity.soundEffectDialog!!.soundList.map { it.title })
        activity.soundEffectDialog!!.dismiss()
    }

    /** With a larger system font the experiences' titles keep their size in points, not that size scaled again as sp. */
    @Test
    fun theSoundExperiencesTitlesKeepTheirPointSize() {
        RuntimeEnvironment.setFontScale(2f)
        val activity = openSoundExperiences()
        val list = activity.soundEffectDialog!!.recyclerView!!
        waitFor { list.childCount > 0 }
        assertEquals(AdaptScreenUtils.pt2Px(24f).toFloat(), list.getChildAt(0).findViewWithTag<TextView>("titleTv").textSize)
        activity.soundEffectDialog!!.dismiss()
    }

    /** Opens the page and taps its sound experience row; gives the page once the experiences' dialog shows. */
    private fun openSoundExperiences(): HeadsetSetActivity {
        startBackendForApp(BackendStandIn())
        DialogManager.setFactory(null, BaseLoadingDialogFactory()) // the loading dialog that App sets
        val activity = page.setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.itemSoundExperience.performClick()
        waitFor { activity.soundEffectDialog?.isShowing == true }
        return activity
    }
}
