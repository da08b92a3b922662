package com.galtavo.transaient.ui.device.set.soundEffect

import android.app.Application
import app.router.RouteRegistry
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import dialog.DialogManager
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

/** The sound effect job: the page opens from the headset settings, lists the earbuds' effects and applies the one tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SoundEffectActivityTest {

    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()

    @Before
    fun setUp() {
        RouteRegistry.registerRoutes()
        DialogManager.setFactory(null, BaseLoadingDialogFactory()) // the loading dialog that App sets
    }

    private val pages = OpenedPages()

    @After
    fun tearDown() {
        pages.closeAll()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
    }

    @Test
    fun theSoundEffectRowOpensThePageAndTheTappedEffectIsAppliedOnTheEarbuds() {
        val headset = pages.launch(Robolectric.buildActivity(HeadsetSetActivity::class.java))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        headset.binding.itemAudioMode.performClick()
        val started = waitForStarted({ shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(headset).nextStartedActivity }) {
            it.component?.className == SoundEffectActivity::class.java.name
        }

        val page = pages.launch(Robolectric.buildActivity(SoundEffectActivity::class.java, started))
        val presets = page.binding.llPresetEffects
        // the rows and the dividers between them
        waitFor { presets.childCount > 2 }
        val row = (0 until presets.childCount).map { presets.getChildAt(it) }
            .first { (it.tag as? EarphoneEQEntityInfoVm)?.isSelect() == false }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        row.performClick()

        // the earbuds keep the tapped effect
        val tapped = (row.tag as EarphoneEQEntityInfoVm).model.value
        waitFor { earbuds.eq == tapped }
        assertEquals(tapped, earbuds.eq)
    }
}
