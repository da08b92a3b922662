package com.galtavo.transaient.ui.call_translation

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The call translation job: a call that ends while the session runs ends the page's session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelnoVelActivityTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun callEndingAfterTheSessionStartedClosesThePageWhenNothingWasSaid() {
        val activity = Robolectric.buildActivity(WelnoVelActivity::class.java).setup().get()
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        activity.markCallSessionReady()
        activity.startSystemPhoneEndMonitor()

        audio.mode = AudioManager.MODE_IN_CALL
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertFalse(activity.isFinishing)

        audio.mode = AudioManager.MODE_NORMAL
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertTrue(activity.bluetoothDisconnectAutoSaveHandled)
        assertTrue(activity.isFinishing)
    }
}
