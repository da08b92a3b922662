package com.galtavo.transaient.ui.transcription.offline

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.zenderex.atmosphere.headset.EmptyDeviceManager
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.OfflineCallRecordingStatus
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The offline call recording job: the page counts the earbuds' recording time, and stopping it (after the confirm) stops the earbuds and closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineCallRecordingActivityTest {

    /** Earbuds that are recording a call offline. */
    private class RecordingEarbuds : EmptyDeviceManager() {
        var stops = 0
        override suspend fun isHeadsetInCallRecordingMode(): Boolean = true
        override suspend fun queryOfflineCallRecordingStatus(): Result<OfflineCallRecordingStatus> =
            Result.success(OfflineCallRecordingStatus(true, 0, "", 0))
        override suspend fun stopOfflineCallRecording(): Result<Unit> {
            stops++
            return Result.success(Unit)
        }
    }

    private val earbuds = RecordingEarbuds()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        TheRouter.addServiceProvider(IDeviceManager::class.java, earbuds)
    }

    @After
    fun tearDown() {
        TheRouter.addServiceProvider(IDeviceManager::class.java, EmptyDeviceManager())
        IDeviceManager.get()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun theTimerRunsAndStoppingStopsTheEarbudsAndClosesThePage() {
        val activity = Robolectric.buildActivity(OfflineCallRecordingActivity::class.java).setup().get()
        waitFor { activity.binding.offlineCallRemainingTime.text.isNotEmpty() }
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS)
        assertTrue(activity.elapsedSec in 64..65)
        assertEquals("58 minutes of recording left", activity.binding.offlineCallRemainingTime.text.toString())

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.offlineCallStopBtn.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmMessageDialog
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        dialog.binding.dialogConfirmBtn.performClick()
        waitFor { earbuds.stops == 1 }
        assertEquals(1, earbuds.stops)
        assertTrue(activity.isFinishing)
    }
}
