package com.galtavo.transaient.ui.device.set.set

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The headset settings job: the screen opens on the earbuds' state, and its switches write to the earbuds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeadsetSetActivityTest {

    /** Earbuds that are connected and keep the low-latency setting they are sent. */
    private class ConnectedEarbuds : EmptyDeviceManager() {
        val lowLatency = ArrayList<Boolean>()
        override fun isEarphoneConnected(): Boolean = true
        override suspend fun saveSmartLowDelay(selected: Boolean): Boolean {
            lowLatency.add(selected)
            return true
        }
    }

    private val earbuds = ConnectedEarbuds()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        TheRouter.addServiceProvider(IDeviceManager::class.java, earbuds)
    }

    @After
    fun tearDown() {
        // Later tests find the manager that answers when no earbuds are bound.
        TheRouter.addServiceProvider(IDeviceManager::class.java, EmptyDeviceManager())
        IDeviceManager.get()
    }

    @Test
    fun theLowLatencySwitchSavesItsNewStateOnTheEarbudsAndShowsIt() {
        val activity = Robolectric.buildActivity(HeadsetSetActivity::class.java).setup().get()
        val switch = activity.binding.switchSmartLowLatency
        assertTrue(!switch.selectImageView.isSelected)

        switch.performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!switch.selectImageView.isSelected && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf(true), earbuds.lowLatency)
        assertTrue(switch.selectImageView.isSelected)
    }
}
