package com.galtavo.transaient.ui.function

import android.app.Application
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.view.TransaientToolbar
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The record_sound screen: it opens with its toolbar, and the toolbar's back button closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class SoundRecordActivityTest {
    @Test
    fun theToolbarsBackButtonClosesTheScreen() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        val activity = Robolectric.buildActivity(SoundRecordActivity::class.java).setup().get()

        // The back button drops a click within 200 ms of the last one, and the clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<TransaientToolbar>(com.galtavo.transaient.R.id.toolbar)!!.mBackView.performClick()

        assertTrue(activity.isFinishing)
    }
}
