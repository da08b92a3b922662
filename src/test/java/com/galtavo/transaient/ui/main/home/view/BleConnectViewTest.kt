/*
 * Checks the home screen's connect view in isolation, without a back end. setUp prepares the
 * utility context and the ServiceHub cache, then registers routes. The test builds the view inside
 * a plain FragmentActivity, gives it the activity as lifecycle owner, refreshes it and idles the
 * main looper. It then compares the shown title with AdaptationManager's own display title. Each
 * click is checked by the class name of the next activity started.
 */
package com.galtavo.transaient.ui.main.home.view

import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.device.adaptation.AdaptationManager
import app.router.RouteRegistry
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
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

/**
 * The home screen's connect view: it shows the device title, its title opens the device list and its
 * settings row opens the earbud settings, both by route.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BleConnectViewTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The cache accessor is set first because the cache interface on the next line is built
        // from it.
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        // Without registered routes, the title and settings clicks would have no activity to open.
        RouteRegistry.registerRoutes()
    }

    @Test
    fun showsTheDeviceAndOpensTheDeviceListAndTheSettings() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = BleConnectView(activity)
        activity.setContentView(view)
        view.lifecycleOwner = activity
        view.refreshConnectView()
        // The focus change is delivered by hand, and idling then runs any work the view posted
        // before the text is read.
        view.onWindowFocusChanged(true)
        ShadowLooper.idleMainLooper()

        // The expected text comes from the same static AdaptationManager, so the check holds
        // whatever device state it carries.
        assertEquals(AdaptationManager.getDisplayTitle(), view.binding.layoutBleConnectTv.text.toString())

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        view.binding.layoutBleConnectTv.performClick()
        assertEquals("com.galtavo.transaient.ui.device.list.DeviceListActivity",
            shadowOf(activity).nextStartedActivity.component?.className)

        // Each nextStartedActivity read takes one started intent, so this one sees only the
        // settings page.
        view.binding.setContainer.performClick()
        assertEquals("com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
    }
}
