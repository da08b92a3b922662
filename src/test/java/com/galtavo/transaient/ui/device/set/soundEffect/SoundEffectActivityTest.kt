package com.galtavo.transaient.ui.device.set.soundEffect

import android.app.Application
import android.content.Intent
import android.view.View
import app.router.RouteRegistry
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.galtavo.transaient.ui.device.set.equalizer.view.VerticalSeekBar
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore
import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog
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
import org.robolectric.shadows.ShadowDialog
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

    /**
     * The earbuds' own effect is listed with its name. No code opens its menu (SoundEffectOperateDialog, left out:
     * nothing in the first commit creates it, nor a row of the user's effects), so the page cannot open the equalizer;
     * it is opened here with the intent that the menu's entry builds, on the listed effect: it shows the effect's gains,
     * and a preset tapped in its panel and saved reaches the earbuds.
     */
    @Test
    fun aCustomEffectIsListedAndTheEqualizerOpenedOnItSavesToTheEarbuds() {
        earbuds.customEqNames[0] = "Mine"
        byteArrayOf(0, 0, 1, 2, 3, 4, 5, 6, -6, -1).copyInto(earbuds.customEqGains[0])
        // These earbuds' effects are read live, not taken from what the app (its Bluetooth stack outlives a test) kept
        // of earlier earbuds'.
        EarphoneEqSnapshotStore.forceRefreshOnceSupportedSoundEffects()
        val page = pages.launch(Robolectric.buildActivity(SoundEffectActivity::class.java))
        waitFor { page.binding.llCustomEffects.childCount == 1 }
        val custom = page.binding.llCustomEffects.getChildAt(0).tag as EarphoneEQEntityInfoVm
        assertEquals("Mine", custom.displayTitle())

        // SoundEffectOperateClickListener's intent (its menu is not reachable from the page)
        val intent = Intent(page, EqualizerActivity::class.java).putExtra("data", custom).putExtra("isReset", false)
        val equalizer = pages.launch(Robolectric.buildActivity(EqualizerActivity::class.java, intent))
        val bars = { (0 until 8).map { (equalizer.binding.seekBarContainer.getChildAt(it) as VerticalSeekBar).progress } }
        waitFor { bars() == listOf(1, 2, 3, 4, 5, 6, -6, -1) }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        equalizer.binding.activityEqualizerLeftLl.performClick()
        val panel = ShadowDialog.getLatestDialog() as SoundEffectDialog
        val rows = panel.binding.llTouchLockContainer
        val gainsOf = { row: View -> (panel.adapter.items[rows.getChildAdapterPosition(row)] as EarphoneEQEntityInfoVm).getPresetGainList() }
        waitFor { rows.childCount > 0 }
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { gainsOf(it).any { gain -> gain != 0 } }
        val saved = gainsOf(row).map { it.coerceIn(-6, 6) }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        row.performClick()
        waitFor { bars() == saved.drop(2) }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        equalizer.binding.activityEqualizerSaveTv.performClick()
        waitFor { equalizer.isFinishing }
        assertEquals(saved, earbuds.customEqGains[0].map { it.toInt() })
        assertEquals("Mine", earbuds.customEqNames[0])
    }
}
