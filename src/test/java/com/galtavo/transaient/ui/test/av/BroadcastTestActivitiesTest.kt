/*
 * Exercises the factory broadcast test screens with ConnectedEarbuds registered in TheRouter as
 * the IDeviceManager provider and a current device set on BleController's TWS state. Two screens
 * go through startsTheSessionOnTheEarbuds. It connects earbuds through HeadsetDeviceManagerTest,
 * taps the screen's start button and waits for both the earbuds' app state and the screen's status
 * line before running that case's own checks. The audio-video screen talks to ConnectedEarbuds
 * directly, and its calls and pcm lists record what it was asked to do. tearDown clears the
 * current device and registers a fresh EmptyDeviceManager, so this provider does not carry over to
 * later tests.
 */
package com.galtavo.transaient.ui.test.av

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import app.tws.BleController
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.test.CallRecordingActivity
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.headset.EmptyDeviceManager
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The factory test screens: each enters its translation session on the earbuds (the stand-in's, or for audio-video translation a fake) and sends its audio. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BroadcastTestActivitiesTest {

    /** Earbuds that are connected and keep what the audio-video screen sends them. */
    private class ConnectedEarbuds : EmptyDeviceManager() {
        /**
         * Names of the session calls in the order they arrive; the Yspfy case checks the last two.
         */
        val calls = ArrayList<String>()
        /**
         * Size in bytes of each PCM chunk played to the headset, one entry per call.
         */
        val pcm = ArrayList<Int>()
        /**
         * Always reports connected, so a screen that checks the link before starting goes on.
         */
        override fun isEarphoneConnectedAndCmdPass(): Boolean = true
        override suspend fun enterAudioVideoTranslationModeAndStartCapture(): Result<Unit> =
            Result.success(Unit).also { calls.add("enterAudioVideo") }
        override suspend fun startRecording(): Result<Unit> = Result.success(Unit).also { calls.add("startRecording") }
        override fun playYspfyTtsPcmToHeadset(pcm: ByteArray) {
            this.pcm.add(pcm.size)
        }
    }

    /**
     * JUnit 4 makes a new test object for each case, so each case starts with empty calls and pcm
     * lists.
     */
    private val earbuds = ConnectedEarbuds()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        TheRouter.addServiceProvider(IDeviceManager::class.java, earbuds)
        BleController.getTwsState().setCurrentBtDevice(DevicesInfoBean().apply { mac = "AA:BB:CC:DD:EE:10"; name = "earbuds" })
    }

    @After
    fun tearDown() {
        BleController.getTwsState().btDevice = null
        TheRouter.addServiceProvider(IDeviceManager::class.java, EmptyDeviceManager())
        IDeviceManager.get()
    }

    private fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Taps [screen]'s start on the stand-in earbuds: they enter their call translation mode (app state 7) and the screen's session is ready. */
    private fun <T : android.app.Activity> startsTheSessionOnTheEarbuds(screen: Class<T>, start: (T) -> View, status: (T) -> CharSequence, then: (T) -> Unit) {
        // Connected before the screen is built; the finally block disconnects it even when an
        // assertion or wait fails.
        val standIn = HeadsetDeviceManagerTest.connectEarbuds()
        val page = Robolectric.buildActivity(screen).setup()
        try {
            val button = start(page.get())
            // Checking visibility and enabled state first makes a hidden or disabled button fail
            // here, rather than as a wait that never ends.
            assertTrue(button.isShown && button.isEnabled)
            tap(button)
            waitFor { standIn.appState == 7 && status(page.get()).startsWith("状态：会话已就绪") }
            then(page.get())
        } finally {
            // Destroys the screen and runs its queued teardown on the main looper before the
            // earbuds are disconnected.
            page.destroy()
            ShadowLooper.idleMainLooper()
            HeadsetDeviceManagerTest.disconnectEarbuds(standIn)
        }
    }

    @Test
    fun theFactoryOpusScreenEntersTheTranslationSession() = startsTheSessionOnTheEarbuds(
        FactoryOpusBroadcastTestActivity::class.java, { it.binding.btnFactoryOpusStartSession }, { it.binding.tvStatus.text }) {
        assertTrue(!it.binding.btnFactoryOpusStartSession.isEnabled)
    }

    @Test
    fun theThfyScreenEntersTheSessionAndSendsTheAssetsPcm() = startsTheSessionOnTheEarbuds(
        ThfyAssetsPcmBroadcastTestActivity::class.java, { it.binding.btnThfyAssetsPcmStartSession }, { it.binding.tvStatus.text }) {
        val send = it.binding.btnThfyAssetsPcmSendData
        assertTrue(send.isShown && send.isEnabled)
        tap(send)
        // The status must report 32000 bytes sent for the assets PCM in one round.
        waitFor { it.binding.tvStatus.text.contains("本轮传数完成 bytes=32000") }
    }

    @Test
    fun theYspfyScreenEntersAudioVideoTranslationAndSendsThePcm() {
        val activity = Robolectric.buildActivity(YspfyAssetsPcmBroadcastTestActivity::class.java).setup().get()
        tap(activity.binding.btnYspfyAssetsPcmStartSession)
        waitFor { activity.sessionActive }
        // takeLast(2) also checks order: enterAudioVideo must come directly before startRecording.
        assertEquals(listOf("enterAudioVideo", "startRecording"), earbuds.calls.takeLast(2))
        assertTrue(activity.sessionActive)
        tap(activity.binding.btnYspfyAssetsPcmSendData)
        waitFor { activity.binding.tvYspfyAssetsPcmStatus.text.contains("本轮传数完成") }
        // The 32000 bytes must reach the headset in exactly ten playYspfyTtsPcmToHeadset calls.
        // Only the count and the total are fixed, not the size of each chunk.
        assertEquals(10, earbuds.pcm.size)
        assertEquals(32000, earbuds.pcm.sum())
    }

    @Test
    fun theCallRecordingScreenOpensTheSoundRecorder() {
        val activity = Robolectric.buildActivity(CallRecordingActivity::class.java).setup().get()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        // findMenu searches depth first for the first LinearLayout with exactly two children whose
        // first child is a Button, so the menu can sit at any depth.
        val menu = findMenu(content)!!
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        menu.getChildAt(0).performClick()
        // The recorder is started for a result, so the intent is read from the for-result queue.
        val started: Intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("android.provider.MediaStore.RECORD_SOUND", started.action)
    }

    private fun findMenu(group: android.view.ViewGroup): LinearLayout? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is LinearLayout && child.childCount == 2 && child.getChildAt(0) is android.widget.Button) return child
            if (child is android.view.ViewGroup) findMenu(child)?.let { return it }
        }
        return null
    }
}
