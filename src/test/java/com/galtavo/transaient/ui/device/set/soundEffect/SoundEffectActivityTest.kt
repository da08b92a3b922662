package com.galtavo.transaient.ui.device.set.soundEffect

import android.app.Application
import android.view.View
import android.widget.EditText
import app.router.RouteRegistry
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.App
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startApp
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.galtavo.transaient.ui.device.set.equalizer.view.VerticalSeekBar
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.galtavo.transaient.ui.dialog.EditInfoDialog
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore
import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog
import dialog.DialogManager
import earbuds.EarbudsStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    private lateinit var earbuds: EarbudsStandIn

    @Before
    fun setUp() {
        RouteRegistry.registerRoutes()
        DialogManager.setFactory(null, BaseLoadingDialogFactory()) // the loading dialog that App sets
    }

    private val pages = OpenedPages()

    @After
    fun tearDown() {
        pages.closeAll()
        if (::earbuds.isInitialized) HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
    }

    @Test
    fun theSoundEffectRowOpensThePageAndTheTappedEffectIsAppliedOnTheEarbuds() {
        earbuds = HeadsetDeviceManagerTest.connectEarbuds()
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
     * From the app's start, with the earbuds connected: their own effect is listed with its name; its row's long press
     * opens its menu, whose Edit opens the equalizer on it: it shows the effect's gains, and a preset tapped in its
     * panel and saved reaches the earbuds.
     */
    @Test
    @Config(application = App::class)
    fun aCustomEffectsMenuOpensTheEqualizerAndItsSavedGainsReachTheEarbuds() {
        val page = openSoundEffectsFromTheAppsStart {
            customEqNames[0] = "Mine"
            byteArrayOf(0, 0, 1, 2, 3, 4, 5, 6, -6, -1).copyInto(customEqGains[0])
        }
        waitFor { page.binding.llCustomEffects.childCount == 1 }
        val custom = page.binding.llCustomEffects.getChildAt(0)
        assertEquals("Mine", (custom.tag as EarphoneEQEntityInfoVm).displayTitle())

        tapInMenu(custom, R.id.dialog_note_operate_export_ll)
        val intent = waitForStarted({ shadowOf(page).nextStartedActivityForResult?.intent }) {
            it.component?.className == EqualizerActivity::class.java.name
        }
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

    /** The menu's Rename gives the earbuds' effect the name typed, and its Delete, confirmed, drops it from them and the page. */
    @Test
    @Config(application = App::class)
    fun aCustomEffectIsRenamedAndDeletedFromItsMenu() {
        val page = openSoundEffectsFromTheAppsStart { customEqNames[0] = "Mine" }
        val custom = { page.binding.llCustomEffects.getChildAt(0)?.tag as? EarphoneEQEntityInfoVm }
        waitFor { custom()?.displayTitle() == "Mine" }

        tapInMenu(page.binding.llCustomEffects.getChildAt(0), R.id.dialog_note_operate_name_ll)
        val rename = ShadowDialog.getLatestDialog() as EditInfoDialog
        rename.findViewById<EditText>(R.id.dialog_rename_input)!!.setText("Bass")
        rename.findViewById<View>(R.id.dialog_rename_confirm_btn)!!.performClick()
        waitFor { earbuds.customEqNames[0] == "Bass" && custom()?.displayTitle() == "Bass" }
        waitFor { !ShadowDialog.getLatestDialog().isShowing } // the loading dialog

        tapInMenu(page.binding.llCustomEffects.getChildAt(0), R.id.dialog_note_operate_delete_ll)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm_btn)!!.performClick()
        waitFor { earbuds.customEqNames[0] == null && page.binding.llCustomEffects.childCount == 0 }
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
    }

    /**
     * The app's start opens the main screen, then the earbuds (as [effects] sets them) connect; the sound effects open
     * by their route.
     */
    private fun openSoundEffectsFromTheAppsStart(effects: EarbudsStandIn.() -> Unit): SoundEffectActivity {
        val main = pages.startApp().get()
        earbuds = HeadsetDeviceManagerTest.connectEarbuds().apply(effects)
        // The earbuds' effects are read live, not taken from what the app (its Bluetooth stack outlives a test) kept
        // of earlier earbuds'.
        EarphoneEqSnapshotStore.forceRefreshOnceSupportedSoundEffects()
        ServiceHub.router.startLauncher(main, "transaient://com.dalsaria.earphone/headset_soundEffect")
        return pages.launch(Robolectric.buildActivity(SoundEffectActivity::class.java,
            waitForStarted({ shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }) {
                it.component?.className == SoundEffectActivity::class.java.name
            }))
    }

    /** Long-presses [row] and taps the entry [id] of the menu that opens, once the menu shows it. */
    private fun tapInMenu(row: View, id: Int) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        assertTrue(row.performLongClick())
        val entry = (ShadowDialog.getLatestDialog() as SoundEffectOperateDialog).findViewById<View>(id)!!
        waitFor { entry.isShown }
        entry.performClick()
    }
}
