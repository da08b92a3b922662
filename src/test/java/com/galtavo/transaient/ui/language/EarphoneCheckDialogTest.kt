package com.galtavo.transaient.ui.language

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.audio2.AudioControl
import app.phonetic.PlayerProvider
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ui.dialog.ConfirmDialog
import com.zenderex.atmosphere.headset.EmptyDeviceManager
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The earbuds check that the phonetic screen opens: each bud plays a test sound at full volume; the
 * confirm button answers the caller and the music volume goes back to what it was.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EarphoneCheckDialogTest {
    /** The phonetic screen's part that the dialog uses: its player (silent here). */
    class PlayerActivity : FragmentActivity(), PlayerProvider {
        override fun getPlayer(): AudioControl = object : AudioControl {
            override fun release() {}
            override fun stopAsync() {}
            override fun start() {}
            override fun pause() {}
            override fun play(url: String) {}
            override fun resume() {}
            override fun feed(result: ByteArray) {}
        }
    }

    private var page: ActivityController<PlayerActivity>? = null

    @After
    fun tearDown() {
        page?.pause()?.stop()?.destroy()
    }

    private fun open(answers: MutableList<Boolean>, earbuds: IDeviceManager = EmptyDeviceManager()): EarphoneCheckDialog {
        Utils.init(RuntimeEnvironment.getApplication())
        // A phone with no earbuds: earlier tests' device manager would hand on their earbuds' last find state.
        TheRouter.addServiceProvider(IDeviceManager::class.java, earbuds)
        page = Robolectric.buildActivity(PlayerActivity::class.java).setup()
        val dialog = EarphoneCheckDialog(page!!.get(), "Continue") { answers.add(it) }
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        // The buttons drop a click within 200 ms of the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return dialog
    }

    @Test
    fun theConfirmButtonAnswersTheCallerAndRestoresTheVolume() {
        val audioManager = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0)
        val answers = mutableListOf<Boolean>()
        val dialog = open(answers)
        assertEquals("Continue", dialog.binding.dialogLanguageConfirmButton.text.toString())

        dialog.binding.dialogLanguageConfirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true), answers)
        assertFalse(dialog.isShowing)
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun withoutConnectedEarbudsABudPlaysNothing() {
        val dialog = open(mutableListOf())

        dialog.binding.layoutLeftEarphone.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // No volume warning: the check dialog is still the latest one, and the bud is not playing.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        assertFalse(dialog.binding.layoutLeftEarphone.isSelected)
    }

    /** With earbuds connected, a bud's test sound stops by itself after 15 seconds; a tap then plays it again, after the volume warning. */
    @Test
    fun aBudWhoseSoundTimedOutPlaysAgainOnTheNextTap() {
        val dialog = open(mutableListOf(), object : EmptyDeviceManager() {
            override fun isEarphoneConnected(): Boolean = true
        })
        val left = dialog.binding.layoutLeftEarphone
        left.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // past the warning's click throttle
        val warning = ShadowDialog.getLatestDialog() as ConfirmDialog
        warning.binding.dialogConfirmBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(left.isSelected)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertFalse(left.isSelected)

        left.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again is ConfirmDialog && again !== warning && again.isShowing)
    }
}
