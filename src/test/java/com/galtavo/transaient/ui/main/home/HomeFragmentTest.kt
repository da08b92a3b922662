package com.galtavo.transaient.ui.main.home

import android.app.Application
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ble.connect.DeviceHelper
import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import app.router.RouteRegistry
import device.carryover.CarryOverDevice
import backend.BackendStandIn
import com.galtavo.transaient.R
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity
import com.tencent.cloud.tuikit.roomkit.view.main.ConferenceFragment
import com.tencent.cloud.tuikit.roomkit.view.main.language.LanguageFragment
import com.tencent.qcloud.tuicore.TUILogin
import dialog.DialogManager
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The home tab: with no scenes from the server it shows the five default scene cards, and a card opens its screen
 * by route (a member's "Video call" card the conference, where a room starts); with earbuds connected it shows the
 * scenes that the global configuration gives for their model.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App's onCreate would set up Recovery for the tests after
class HomeFragmentTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        RouteRegistry.registerRoutes()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun showsTheSceneCardsAndACardOpensItsScreen() {
        // A phone that has known no earbuds: earbuds of an earlier test stay carried over (a static), and their
        // disconnect hint's late global configuration read would give their scenes.
        AdaptationManager.stateFlow.value =
            AdaptationState(CarryOverDevice(null), null, null, 0, null, DeviceHelper.createBlackTheme())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        val rows = fragment.binding.functionView.findViewById<ViewGroup>(R.id.ll_home_list)!!
        // Two rows, 2 + 3 cards, with a spacer between the cards of a row.
        assertEquals(2, rows.childCount)
        assertEquals(3, (rows.getChildAt(0) as ViewGroup).childCount)
        assertEquals(5, (rows.getChildAt(1) as ViewGroup).childCount)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        (rows.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals("com.galtavo.transaient.ui.main_audio.AudioFunSelectActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aMemberStartsARoomFromTheRtcChatCard() {
        val app = RuntimeEnvironment.getApplication()
        DialogManager.setFactory(null, BaseLoadingDialogFactory()) // the loading dialog that App sets
        signInUserForApp(backend, "13800000040") {
            // a membership bought: its order, paid
            val order = runBlocking { ServiceHub.getHttp().pay().createOrder("1").getOrThrow() }
            backend.markPaid(order.orderId, "Alipay") // the billing service's confirmation, which only a test gives
        }
        TUILogin.logout(null)
        AdaptationManager.stateFlow.value =
            AdaptationState(CarryOverDevice(null), null, null, 0, null, DeviceHelper.createBlackTheme())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        // the video call's card, the first of the second row
        val rows = fragment.binding.functionView.findViewById<ViewGroup>(R.id.ll_home_list)!!
        val card = (rows.getChildAt(1) as ViewGroup).getChildAt(0)
        assertEquals(app.getString(com.galtavo.string.R.string.rtc_chat), card.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        assertTrue(card.isShown && card.isEnabled)
        card.performClick()
        val opened = waitForStarted({ shadowOf(activity).nextStartedActivity }) { it.component?.className == ConferenceMainActivity::class.java.name }
        val conference = Robolectric.buildActivity(ConferenceMainActivity::class.java, opened).setup()
        val shown = { conference.get().supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden } }
        waitFor { shown().any { it is LanguageFragment } }
        val start = (shown().first { it is LanguageFragment } as LanguageFragment).binding.startVideo
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the button's tap throttle
        assertTrue(start.isShown && start.isEnabled)
        start.performClick()
        waitFor { shown().any { it is ConferenceFragment } }
        conference.get().finish()
    }

    @Test
    fun withEarbudsConnectedTheCardsAreTheScenesThatTheConfigurationGivesForTheirModel() {
        val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        try {
            runBlocking { ServiceHub.http.general().global(false) } // the global configuration, as the start fetches it
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val fragment = HomeFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            ShadowLooper.idleMainLooper()

            val view = fragment.binding.functionView
            assertEquals("Translate and transcribe with your Nordvale Air 1S",
                view.findViewById<TextView>(R.id.tv_home_list_desc)!!.text.toString())
            val rows = view.findViewById<ViewGroup>(R.id.ll_home_list)!!
            // Six scenes: two rows of three cards, with spacers between them.
            assertEquals(2, rows.childCount)
            assertEquals(5, (rows.getChildAt(0) as ViewGroup).childCount)
            assertEquals(5, (rows.getChildAt(1) as ViewGroup).childCount)
            val first = (rows.getChildAt(0) as ViewGroup).getChildAt(0)
            assertEquals("Recording transcription", first.findViewById<TextView>(R.id.tv_title)!!.text.toString())
            // The earbuds card above the scenes names them (it has no battery levels; the link page shows those).
            val card = fragment.binding.bleConnectView
            waitFor { card.binding.layoutBleConnectTv.text.contains(earbuds.name) }
            assertTrue(card.binding.layoutBleConnectTv.isShown)
        } finally {
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        }
    }
}
