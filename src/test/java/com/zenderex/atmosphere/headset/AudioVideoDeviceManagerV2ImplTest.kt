/*
 * Tests AudioVideoDeviceManagerV2Impl under Robolectric, with ServiceHub's cache rebuilt before
 * each test because the first test reads its result back from that cache. The first hands two
 * earbud playback modes to the manager and reads them back through the cache interface and
 * AvPlaybackModeCache. The second starts collecting the manager's event flow, then calls
 * pauseRecordCapture on a manager that never started recording, and checks the failed result, the
 * event emitted and that the capture state stays IDLE.
 */
package com.zenderex.atmosphere.headset

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import com.zenderex.mmkv.CacheAccessorImpl
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The headset's audio/video device manager: what the earbuds report becomes the app's state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioVideoDeviceManagerV2ImplTest {

    @Before
    fun setUp() {
        // Utils must know the application before Utils.getApp is read on the next line.
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        // The cache interface wraps the accessor assigned just above, so the order of the two
        // assignments matters.
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun theEarbudsPlaybackModesBecomeTheAppsBroadcastSettings() {
        val manager = AudioVideoDeviceManagerV2Impl()

        // ORIGIN_AND_TRANSLATED from the earbuds is expected back from the cache as the
        // TranslationAndOriginal broadcast source.
        manager.applyWelnoVelPlaybackModeFromEarphoneState(EarphoneWelnoVelPlaybackModeValue.ORIGIN_AND_TRANSLATED)
        // The same mode value is expected back unchanged from AvPlaybackModeCache.
        manager.applyAudioVideoTranslationPlaybackModeToCache(EarphoneAvTranslationPlaybackModeValue.AUTO_BROADCAST_OFF)

        assertEquals(
            AudioVideoTranslationBroadcastSource.TranslationAndOriginal,
            ServiceHub.getCacheInterface().getWelnoVelLocalBroadcastSource(),
        )
        assertEquals(
            EarphoneAvTranslationPlaybackModeValue.AUTO_BROADCAST_OFF,
            AvPlaybackModeCache.resolveAvTranslationPlaybackModeFromCache(),
        )
    }

    @Test
    fun pausingBeforeRecordingStartsFailsAndTellsTheObservers() = runBlocking {
        val manager = AudioVideoDeviceManagerV2Impl()
        // UNDISPATCHED runs the coroutine at once up to its first suspension, so collection has
        // begun before the pause is tried; first ends the collection at the first event.
        val event = async(start = CoroutineStart.UNDISPATCHED) { manager.observeHeadsetAudioVideoEvents().first() }

        // A new manager has no recording under way, so there is nothing to pause.
        val result = manager.pauseRecordCapture()

        assertTrue(result.isFailure)
        // await gives that first event, which must be RecordingPauseFailed.
        assertTrue(event.await() is RecordingPauseFailed)
        // The failed pause leaves the capture state unchanged at IDLE.
        assertEquals(RecordingCaptureState.IDLE, manager.recordingCaptureState)
    }
}
