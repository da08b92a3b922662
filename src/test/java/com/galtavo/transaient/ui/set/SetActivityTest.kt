/*
 * Builds SetActivity without any backend. setUp initialises Utils, puts a cache accessor and a
 * cache interface that wraps it into ServiceHub, and registers the routes that the rows start. The
 * single test taps the delete-account row and then the log-out row, and checks each started
 * activity by its class name.
 */
package com.galtavo.transaient.ui.set

import android.app.Application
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The account and security job: deleting the account opens the log-off flow, logging out signs in again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class SetActivityTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The accessor is created first because the cache interface on the next line wraps it;
        // both are set on ServiceHub.
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        // The routes are registered so each row's route resolves to an activity class.
        RouteRegistry.registerRoutes()
    }

    @Test
    fun deleteAccountOpensLogOffAndLogOutOpensLogin() {
        val activity = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle

        activity.binding.itemViewLogoutAccount.performClick()
        // The log-off page is started from the activity, so its intent is read from the activity's
        // own shadow.
        assertEquals("com.galtavo.transaient.ui.login.logOff.LogOffActivity",
            shadowOf(activity).nextStartedActivity.component?.className)

        activity.binding.itemViewLogoutLogout.performClick()
        // Log-out starts the login page through the application, so the application's queue is
        // checked instead.
        assertEquals("com.galtavo.transaient.ui.login.login.LoginActivity",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }
}
