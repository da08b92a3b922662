package com.galtavo.transaient.ui.transcription.online

import android.app.Application
import android.view.View
import app.callrecording.OnlineCallStateListener
import app.router.RouteRegistry
import com.blankj.utilcode.util.Utils
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The online_call_recording job: the route opens the call recording page, which waits for the call's
 * session with its record control hidden; the recorder's states show the control, pause it and drive its
 * time; back leaves a page that recorded nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnlineCallRecordingActivityTest {
    private var page: ActivityController<OnlineCallRecordingActivity>? = null

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @After
    fun tearDown() {
        page?.let { runCatching { it.pause().stop().destroy() } }
        ShadowLooper.idleMainLooper()
    }

    private fun open(): OnlineCallRecordingActivity {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/online_call_recording").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(OnlineCallRecordingActivity::class.java.name, intent.component?.className)
        page = Robolectric.buildActivity(OnlineCallRecordingActivity::class.java, intent).setup()
        return page!!.get()
    }

    @Test
    fun theRouteOpensThePageWhichWaitsForTheSessionAndBackLeavesIt() {
        val activity = open()
        assertTrue(activity.binding.onlineCallTitleTv.text.startsWith("Call recording "))
        assertEquals(View.GONE, activity.binding.onlineCallBottomContainer.visibility)
        assertFalse(activity.sessionReady)

        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theRecordersStatesShowTheControlPauseItAndDriveItsTime() {
        val activity = open()
        val listener = OnlineCallStateListener(activity)
        val control = activity.binding.onlineCallRecordControl

        listener.onStarryState(StarrySkyState.RecordState(RecorderState.RECORDING))
        assertTrue(activity.sessionReady)
        assertEquals(View.VISIBLE, activity.binding.onlineCallBottomContainer.visibility)
        assertFalse(activity.binding.onlineCallLangIv.isSelected) // the language is locked while recording

        listener.onStarryState(StarrySkyState.RecordTimeElapsedInMillis(3_725_000))
        assertEquals("01:02:05", control.getBinding().g.text.toString())

        listener.onStarryState(StarrySkyState.RecordState(RecorderState.PAUSE))
        assertTrue(activity.isPaused)
        assertTrue(activity.binding.onlineCallLangIv.isSelected)
    }
}
