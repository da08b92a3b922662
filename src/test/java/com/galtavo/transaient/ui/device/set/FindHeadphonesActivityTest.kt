package com.galtavo.transaient.ui.device.set

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The find-headphones job: the screen reads the earbuds' find state and shows each side that is ringing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FindHeadphonesActivityTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun bothSidesThatTheDeviceReportsFindingShowStop() {
        // With no earbuds bound, the device manager answers that both sides are ringing.
        val activity = Robolectric.buildActivity(FindHeadphonesActivity::class.java).setup().get()
        val stop = RuntimeEnvironment.getApplication().getString(R.string.stop)
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.binding.tvRightTitle.text != stop && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(activity.leftFinding && activity.rightFinding)
        assertEquals(stop, activity.binding.tvLeftTitle.text.toString())
        assertEquals(stop, activity.binding.tvRightTitle.text.toString())
        assertTrue(activity.binding.layoutLeftEarphone.isSelected)
    }
}
