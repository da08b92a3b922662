package com.galtavo.transaient.ui.test.av

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import app.tws.BleController
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.test.CallRecordingActivity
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

/** The factory test screens: each enters its translation session on the earbuds and sends its audio. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BroadcastTestActivitiesTest {

    /** Earbuds that are connected and keep what the screens send them. */
    private class ConnectedEarbuds : EmptyDeviceManager() {
        val calls = ArrayList<String>()
        val pcm = ArrayList<Int>()
        override fun isEarphoneConnectedAndCmdPass(): Boolean = true
        override suspend fun enterWelnoVelModeAndStartCapture(): Result<Unit> = Result.success(Unit).also { calls.add("enterWelnoVel") }
        override suspend fun exitCallTranslateMode(): Result<Unit> = Result.success(Unit).also { calls.add("exitCallTranslate") }
        override suspend fun enterAudioVideoTranslationModeAndStartCapture(): Result<Unit> =
            Result.success(Unit).also { calls.add("enterAudioVideo") }
        override suspend fun startRecording(): Result<Unit> = Result.success(Unit).also { calls.add("startRecording") }
        override fun playThfyTtsPcmToHeadset(pcm: ByteArray, audioDirection: String, pcmInputIsInterleavedStereoS16le: Boolean): Result<Unit> {
            this.pcm.add(pcm.size)
            return Result.success(Unit)
        }
        override fun playYspfyTtsPcmToHeadset(pcm: ByteArray) {
            this.pcm.add(pcm.size)
        }
    }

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

    @Test
    fun theFactoryOpusScreenEntersTheTranslationSession() {
        val activity = Robolectric.buildActivity(FactoryOpusBroadcastTestActivity::class.java).setup().get()
        tap(activity.binding.btnFactoryOpusStartSession)
        waitFor { earbuds.calls.contains("enterWelnoVel") }
        assertEquals(listOf("exitCallTranslate", "enterWelnoVel"), earbuds.calls.takeLast(2))
        assertTrue(activity.binding.tvStatus.text.startsWith("状态：会话已就绪"))
        assertTrue(!activity.binding.btnFactoryOpusStartSession.isEnabled)
    }

    @Test
    fun theThfyScreenSendsTheAssetsPcmInChunks() {
        val activity = Robolectric.buildActivity(ThfyAssetsPcmBroadcastTestActivity::class.java).setup().get()
        tap(activity.binding.btnThfyAssetsPcmStartSession)
        waitFor { earbuds.calls.contains("enterWelnoVel") }
        assertTrue(earbuds.calls.contains("enterWelnoVel"))
        tap(activity.binding.btnThfyAssetsPcmSendData)
        waitFor { activity.binding.tvStatus.text.contains("本轮传数完成") }
        assertEquals(32000, earbuds.pcm.sum())
        assertEquals(2560, earbuds.pcm.first())
    }

    @Test
    fun theYspfyScreenEntersAudioVideoTranslationAndSendsThePcm() {
        val activity = Robolectric.buildActivity(YspfyAssetsPcmBroadcastTestActivity::class.java).setup().get()
        tap(activity.binding.btnYspfyAssetsPcmStartSession)
        waitFor { activity.sessionActive }
        assertEquals(listOf("enterAudioVideo", "startRecording"), earbuds.calls.takeLast(2))
        assertTrue(activity.sessionActive)
        tap(activity.binding.btnYspfyAssetsPcmSendData)
        waitFor { activity.binding.tvYspfyAssetsPcmStatus.text.contains("本轮传数完成") }
        assertEquals(10, earbuds.pcm.size)
        assertEquals(32000, earbuds.pcm.sum())
    }

    @Test
    fun theCallRecordingScreenOpensTheSoundRecorder() {
        val activity = Robolectric.buildActivity(CallRecordingActivity::class.java).setup().get()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        val menu = findMenu(content)!!
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        menu.getChildAt(0).performClick()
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

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        }
    }
}
