package com.galtavo.transaient.ui.main.my

import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.router.RouteRegistry
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The "my" tab: a visitor's rows open their screens by route, and the account area sends a visitor to sign in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class MyFragmentTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        RouteRegistry.registerRoutes()
        val url = backend.start()
        ServiceHub.webInterface.applyRemoteDomain(url, url)
        ServiceHub.http.init()
        ServiceHub.user.switchVisitor() // a test before may have signed in
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun rowsOpenTheirScreensAndAVisitorIsSentToSignIn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MyFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle

        fragment.binding.itemViewContactUs.performClick()
        assertEquals("com.galtavo.transaient.ui.set.ContactUsActivity",
            shadowOf(activity).nextStartedActivity.component?.className)

        fragment.binding.textViewUsername.performClick()
        assertEquals("com.galtavo.transaient.ui.login.login.LoginActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
    }
}
