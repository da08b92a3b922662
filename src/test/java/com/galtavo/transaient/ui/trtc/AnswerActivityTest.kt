package com.galtavo.transaient.ui.trtc

import android.app.Application
import android.content.Intent
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The conference answer job: the incoming-call screen for an invite closes once the call is declined. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class AnswerActivityTest {

    @Test
    fun decliningTheInviteClosesTheCallScreen() {
        Utils.init(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), AnswerActivity::class.java).putExtra("roomId", "room-1")
        val activity = Robolectric.buildActivity(AnswerActivity::class.java, intent).setup().get()
        assertFalse(activity.isFinishing)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
        activity.binding.activityConferenceAnswerHangUp.performClick()
        assertTrue(activity.isFinishing)
    }
}
