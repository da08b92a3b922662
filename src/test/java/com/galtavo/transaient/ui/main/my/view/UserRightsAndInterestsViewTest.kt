package com.galtavo.transaient.ui.main.my.view

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import earbuds.EarbudsStandIn
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.IAppInterfaceImpl
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.main.my.MyFragment
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.therouter.TheRouter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The my tab's rights card: with the earbuds' activation pending, its button activates them at the back end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRightsAndInterestsViewTest {
    private lateinit var earbuds: EarbudsStandIn
    private val backend = BackendStandIn()
    private var page: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        page?.pause()?.stop()?.destroy()
        if (::earbuds.isInitialized) HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        backend.stop()
    }

    @Test
    fun thePendingActivationIsClaimedByTheButton() {
        startBackendForApp(backend)
        ServiceHub.configuration = ConfigurationImpl() // App makes it; the user's refresh asks it
        signInForApp(backend, "13800000072")
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
        // The earbuds connect once signed in: once App's user-switch listener is on the process-wide user service (an
        // earlier test's start leaves it there), the switch to the visitor above drops a link made before it.
        ShadowLooper.idleMainLooper()
        earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        HeadsetDeviceManagerTest.connectCase(earbuds) // the app connects their case too: each call carries its MAC from then on
        // the app's interface, which App registers: the MACs that each call to the back end carries come from it
        TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterfaceImpl())
        ServiceHub.cacheInterface.saveDeviceActivationPending(true)

        page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = MyFragment()
        page!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val button = fragment.binding.viewUserRights.binding.deviceBuyBt
        waitFor { button.text.toString() == "Invitation" }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle

        button.performClick()
        waitFor { latestToast() == "Membership successfully claimed" }
        assertFalse(ServiceHub.cacheInterface.isDeviceActivationPending())
        assertEquals("Open now", button.text.toString())
        // the back end holds the set activated: its check offers the activation no more
        assertEquals(false, runBlocking { ServiceHub.http.general().macCheck() }.getOrNull()?.needActivationPopup)
    }

    private fun latestToast() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
