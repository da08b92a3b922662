/*
 * Drives AnswerActivity under Robolectric against a BackendStandIn that setUp starts for the app
 * and tearDown stops. The decline test only checks that the hang-up button finishes the screen.
 * The answer test first signs in a user whose membership order is paid. It then follows the answer
 * button to the ConferenceMainActivity it starts, and on to the room's fragment, room id and user
 * count. Both tests run the main looper for a simulated second before clicking.
 */
package com.galtavo.transaient.ui.trtc

import android.content.Intent
import backend.BackendStandIn
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity
import com.tencent.cloud.tuikit.roomkit.manager.ConferenceController
import com.tencent.cloud.tuikit.roomkit.view.main.ConferenceFragment
import com.tencent.cloud.tuikit.roomkit.view.main.ConferenceMainViewModel
import com.tencent.qcloud.tuicore.TUILogin
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The conference answer job: the incoming-call screen for an invite closes once the call is declined, and a member
 * who answers it enters the room.
 */
@RunWith(RobolectricTestRunner::class)
class AnswerActivityTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own back end.
     */
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun decliningTheInviteClosesTheCallScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AnswerActivity::class.java).putExtra("roomId", "room-1")
        val activity = Robolectric.buildActivity(AnswerActivity::class.java, intent).setup().get()
        // The screen must still be open before the click, or the isFinishing check after it would
        // prove nothing.
        assertFalse(activity.isFinishing)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
        activity.binding.activityConferenceAnswerHangUp.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMemberAnsweringTheInviteEntersTheRoom() {
        val app = RuntimeEnvironment.getApplication()
        // The order created and marked paid on the back end inside this block is what the
        // isVipUser check below relies on.
        signInUserForApp(backend, "13800000039") {
            // a membership bought: its order, paid
            val order = runBlocking { ServiceHub.getHttp().pay().createOrder("1").getOrThrow() }
            backend.markPaid(order.orderId, "Alipay") // the billing service's confirmation, which only a test gives
        }
        assertTrue(ServiceHub.user.isVipUser)
        TUILogin.logout(null)

        val intent = Intent(app, AnswerActivity::class.java).putExtra("roomId", "room-39")
        val answer = Robolectric.buildActivity(AnswerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
        val hangOn = answer.binding.activityConferenceAnswerHangOn
        // isShown is true only when the button and all its ancestors are visible, so this checks
        // that the member sees an enabled answer button.
        assertTrue(hangOn.isShown && hangOn.isEnabled)
        hangOn.performClick()
        assertTrue(answer.isFinishing)

        // The answer screen starts the conference through the application, so the test polls the
        // application's shadow for started activities until one targets ConferenceMainActivity.
        // Robolectric does not launch it, so the next line builds it from that intent.
        val opened = waitForStarted({ shadowOf(app).nextStartedActivity }) { it.component?.className == ConferenceMainActivity::class.java.name }
        val room = Robolectric.buildActivity(ConferenceMainActivity::class.java, opened).setup()
        waitFor { room.get().supportFragmentManager.fragments.any { it is ConferenceFragment && it.isAdded && !it.isHidden } }
        assertEquals("room-39", room.get().getScopeViewModel(room.get(), ConferenceMainViewModel::class.java).roomId)
        // A count of 1 means the member alone is in the room once joining completes.
        waitFor { ConferenceController.sharedInstance().conferenceState.totalUserCount == 1 }
        room.get().finish()
    }
}
