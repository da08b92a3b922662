/*
 * Runs the equalizer screen with no earbuds connected, passing an EQ entity built in the test as
 * the "data" extra. setUp gives ServiceHub its cache and sets the loading dialog factory that the
 * save step shows. The first test checks how a ten-value gain list maps onto the screen's bars,
 * that a preset applied through EqualizerCallback replaces them, and that a refused save still
 * leaves the bars' gains on the screen's entity. The second test opens the sound effect panel and
 * closes it by dragging its bar down.
 */
package com.galtavo.transaient.ui.device.set.equalizer

import android.app.Application
import android.content.Intent
import app.equalizer.EqualizerCallback
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity.EarphoneEQEntityInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.waitFor
import dialog.DialogManager
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.device.set.equalizer.view.VerticalSeekBar
import com.galtavo.transaient.view.dragDownAndLetGo
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The equalizer job: the screen shows the earbuds' custom gains, a chosen preset sets the bars, and
 * saving hands the bars' gains to the device manager (the empty one, without earbuds, refuses them).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EqualizerActivityTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        // The loading dialog that App sets up.
        DialogManager.setFactory(null, BaseLoadingDialogFactory())
    }

    /**
     * Reads each child of the container in order as a VerticalSeekBar; any other child type would
     * make the cast fail.
     */
    private fun bars(activity: EqualizerActivity) =
        (0 until activity.binding.seekBarContainer.childCount).map {
            (activity.binding.seekBarContainer.getChildAt(it) as VerticalSeekBar).progress
        }

    @Test
    fun aChosenPresetIsSetOnTheBarsAndSaved() {
        val custom = EarphoneEQEntityInfo().apply {
            name = "Custom"
            gainList = listOf(0, 0, 1, 2, 3, 4, 5, 6, 250, 255)
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), EqualizerActivity::class.java)
            .putExtra("data", EarphoneEQEntityInfoVm(custom).apply { changeName("Mine") })
        val activity = Robolectric.buildActivity(EqualizerActivity::class.java, intent).setup().get()
        // The bars start at 0 and take the gains only after setup, so the test waits for any
        // non-zero bar.
        waitFor { bars(activity).any { it != 0 } }
        // The first two of the ten gains are not shown, and 250 and 255 appear as -6 and -1, which
        // is each value minus 256.
        assertEquals(listOf(1, 2, 3, 4, 5, 6, -6, -1), bars(activity))

        val preset = EarphoneEQEntityInfo().apply { presetList = listOf(0, 0, 3, 3, 1, 0, -1, -2, -2, 9) }
        EqualizerCallback(1, activity).invoke(EarphoneEQEntityInfoVm(preset))
        // The preset's last eight values set the bars, except that its final 9 shows as 6.
        assertEquals(listOf(3, 3, 1, 0, -1, -2, -2, 6), bars(activity))

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.activityEqualizerSaveTv.performClick()
        // Saving shows a loading dialog until the device manager answers.
        val saving = ShadowDialog.getLatestDialog()
        // The dialog was taken right after the click, so it is the one the save opened.
        waitFor { !saving.isShowing }
        assertFalse(saving.isShowing)
        // The entity's list is the two leading zeros kept from the preset, followed by the eight
        // bar values.
        assertEquals(listOf(0, 0, 3, 3, 1, 0, -1, -2, -2, 6), activity.earphoneInfo!!.model.gainList)
        // The refused save keeps the screen open (a saved one closes it with result 100).
        assertFalse(activity.isFinishing)
        assertEquals(-1, activity.resultCode)
    }

    @Test
    fun theSoundEffectPanelClosesWhenItsBarIsDraggedDown() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EqualizerActivity::class.java)
            .putExtra("data", EarphoneEQEntityInfoVm(EarphoneEQEntityInfo()))
        val activity = Robolectric.buildActivity(EqualizerActivity::class.java, intent).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.activityEqualizerLeftLl.performClick()
        val panel = ShadowDialog.getLatestDialog() as SoundEffectDialog
        assertTrue(panel.isShowing)

        // There is no waiting here: the panel must already be dismissed when the drag helper
        // returns.
        panel.binding.layoutSeekBarView.seekBarView.dragDownAndLetGo()
        assertFalse(panel.isShowing)
    }
}
